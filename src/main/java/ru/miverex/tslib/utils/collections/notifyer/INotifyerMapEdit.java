package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.IMapEdit;

/**
 * Редактируемый событийный ассоциативный массив с доступом к элементам по уникальным ключам.
 *
 * @param <K> - тип ключей коллекции
 * @param <E> - Класс, экземпляры которого сохраняются в коллекции
 */
public interface INotifyerMapEdit<K, E>
    extends IMapEdit<K, E>, INotifyerMap<K, E> {

}
