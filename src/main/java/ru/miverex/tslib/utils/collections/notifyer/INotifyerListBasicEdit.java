package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.IListBasicEdit;

/**
 * Интерфейс базового редактирования событийного списка с нумерованными элементами.
 *
 * @param <E> - Класс, экземпляры которого сохраняются в коллекции
 */
public interface INotifyerListBasicEdit<E>
    extends IListBasicEdit<E>, INotifyerList<E>, ITsNotifyerLinearCollectionBasicEdit<E> {

}
