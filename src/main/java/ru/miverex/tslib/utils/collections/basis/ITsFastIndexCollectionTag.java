package ru.miverex.tslib.utils.collections.basis;

/**
 * "Маркирующий" интерфейс, означающий, что используемая последовательность элементов имеет "быстрый" индексный доступ.
 * <p>
 * Под "быстрым" предлагается понимать константное, не зависящее от размера коллекции (то есть O(1)) время доступа к произвольному элементу по индексу.
 *
 */
public interface ITsFastIndexCollectionTag<E>
    extends ITsLinearReferenceCollection<E> {
}
