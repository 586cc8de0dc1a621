package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.IIntMap;

/**
 * Событийное отображение с ключами типа int.
 *
 * @param <E> - Класс, экземпляры которого сохраняются в коллекции
 */
public interface INotifyerIntMap<E>
    extends IIntMap<E>, ITsNotifyerKeyedCollection<Integer, E> {

}
