package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.IIntMapEdit;

/**
 * Редактируемый интерфейс событийного отображения с ключами типа int.
 *
 * @param <E> - Класс, экземпляры которого сохраняются в коллекции
 */
public interface INotifyerIntMapEdit<E>
    extends IIntMapEdit<E>, INotifyerIntMap<E> {

}
