package ru.miverex.tslib.strids.stridable;

import ru.miverex.tslib.utils.collections.notifyer.INotifyerListEdit;

/**
 * {@link IStridablesListEdit} which notifies listeners about changes.
 *
 * @param <E> - type of elements
 */
public interface INotifyerStridablesListEdit<E extends IStridable>
    extends IStridablesListEdit<E>, INotifyerListEdit<E> {
  // nop
}
