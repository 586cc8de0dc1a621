package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.IList;

/**
 * Событийный список с нумерованными элементами.
 *
 * @param <E> - Класс, экземпляры которого сохраняются в коллекции
 */
public interface INotifyerList<E>
    extends IList<E>, ITsNotifyerLinearCollection<E> {

}
