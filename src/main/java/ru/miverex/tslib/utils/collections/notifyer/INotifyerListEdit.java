package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.IListEdit;

/**
 * Интерфейс редактирования событийного списка с нумерованными элементами.
 *
 * @param <E> - Класс, экземпляры которого сохраняются в коллекции
 */
public interface INotifyerListEdit<E>
    extends IListEdit<E>, INotifyerListBasicEdit<E>, ITsNotifyerLinearCollectionEdit<E> {

  /**
   * Пустой список.
   */
  @SuppressWarnings( { "rawtypes", "javadoc" } )
  INotifyerListEdit EMPTY = new InternalNullNotifyerListEdit<>();
}
