package ru.miverex.tslib.utils.time;

import ru.miverex.tslib.utils.collections.IListBasicEdit;

/**
 * Editable {@link ITimedList}.
 *
 * @param <T> - the element type
 */
public interface ITimedListEdit<T extends ITimestampable>
    extends ITimedList<T>, IListBasicEdit<T> {

  // nop

}
