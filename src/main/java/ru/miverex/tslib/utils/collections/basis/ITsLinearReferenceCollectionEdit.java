package ru.miverex.tslib.utils.collections.basis;

/**
 * Расширяемая и модифицируемая коллекция с линейным доступом.
 *
 */
public interface ITsLinearReferenceCollectionEdit<E>
    extends ITsLinearReferenceCollection<E>, ITsClearableCollection, ITsGrowableCollection<E> {

}
