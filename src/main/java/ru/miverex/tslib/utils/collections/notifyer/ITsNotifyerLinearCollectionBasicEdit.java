package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.collections.basis.ITsClearableCollection;
import ru.miverex.tslib.utils.collections.basis.ITsGrowableCollection;

/**
 * Интерфейс базового редактирования линейной событийной коллекции.
 *
 * @param <E> - Класс, экземпляры которого сохраняются в коллекции
 */
public interface ITsNotifyerLinearCollectionBasicEdit<E>
    extends ITsNotifyerLinearCollection<E>, ITsGrowableCollection<E>, ITsClearableCollection {

}
