package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Интерфейс слушателя изменений коллекций.
 */
public interface ITsCollectionChangeListener {

  /**
   * Вызывается при изменении коллекции.
   *
   * @param aSource {@link Object} - источник событий, т.е. собственно коллекция
   * @param aOp - {@link ECrudOperation} - вид изменения коллекции
   * @param aItem - {@link Object} - измененный элемент или ключ коллекции
   */
  void onCollectionChanged( Object aSource, ECrudOperation aOp, Object aItem );

}
