package ru.miverex.tslib.utils.collections.basis;

/**
 * Коллекции, чей максимальный размер может быть конечен и известен.
 *
 */
public interface ITsSizeRestrictableCollection {

  /**
   * Проверка на ограничение размера при добавлении.
   *
   * @return - true если размер ограничен
   */
  public boolean isSizeRestricted();

  /**
   * Получение максимально допустимого размера коллекции.
   *
   * @return int - максимально допустимый размер
   */
  public int maxSize();

}
