package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.IStringMapEdit;

/**
 * Редактируемый интерфейс событийного отображения со строковыми ключами.
 *
 * @param <E> - Класс, экземпляры которого сохраняются в коллекции
 */
public interface INotifyerStringMapEdit<E>
    extends INotifyerStringMap<E>, IStringMapEdit<E> {

}
