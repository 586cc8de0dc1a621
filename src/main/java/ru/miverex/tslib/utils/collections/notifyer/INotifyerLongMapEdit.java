package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.ILongMapEdit;

/**
 * Редактируемый интерфейс событийного отображения с ключами типа long.
 *
 * @param <E> - Класс, экземпляры которого сохраняются в коллекции
 */
public interface INotifyerLongMapEdit<E>
    extends ILongMapEdit<E>, INotifyerLongMap<E> {

}
