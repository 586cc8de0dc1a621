package ru.miverex.tslib.utils.collections.basis;

/**
 * Возможность получить размер коллекции.
 *
 */
public interface ITsCountableCollection {

  /**
   * Проверка на пустоту.
   *
   * @return - true eсли коллекция пуста
   */
  public boolean isEmpty();

  /**
   * Получение текущего размера.
   *
   * @return - текущий размер
   */
  public int size();

}
