package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.IMap;

/**
 * Событийный ассоциативный массив с доступом к элементам по уникальным ключам.
 *
 * @param <K> - тип ключей коллекции
 * @param <E> - Класс, экземпляры которого сохраняются в коллекции
 */
public interface INotifyerMap<K, E>
    extends IMap<K, E>, ITsNotifyerKeyedCollection<K, E> {

}
