package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.basis.ITsClearableCollection;
import ru.miverex.tslib.utils.collections.basis.ITsGrowableCollection;

/**
 * Интерфейс редактирования линейной событийной коллекции: добавление и очистка.
 *
 * @param <E> - Класс, экземпляры которого сохраняются в коллекции
 */
public interface ITsNotifyerLinearCollectionEdit<E>
    extends ITsNotifyerLinearCollection<E>, ITsGrowableCollection<E>, ITsClearableCollection {

}
