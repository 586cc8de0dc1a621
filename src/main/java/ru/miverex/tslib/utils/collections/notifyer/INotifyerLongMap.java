package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.ILongMap;

/**
 * Событийное отображение с ключами типа long.
 *
 * @param <E> - Класс, экземпляры которого сохраняются в коллекции
 */
public interface INotifyerLongMap<E>
    extends ILongMap<E>, ITsNotifyerKeyedCollection<Long, E> {

}
