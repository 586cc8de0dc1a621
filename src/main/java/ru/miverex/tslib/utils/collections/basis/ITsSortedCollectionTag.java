package ru.miverex.tslib.utils.collections.basis;

/**
 * "Маркирующий" интерфейс, означающий, что используемая последовательность элементов содержит в себе набор элементов,
 * расположенных последовательно с учетом какого-то признака сортировки.
 *
 */
public interface ITsSortedCollectionTag {
}
