package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Событийное отображение со строковыми ключами.
 *
 * @param <E> - Класс, экземпляры которого сохраняются в коллекции
 */
public interface INotifyerStringMap<E>
    extends IStringMap<E>, ITsNotifyerKeyedCollection<String, E> {

}
