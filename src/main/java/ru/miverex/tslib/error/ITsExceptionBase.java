package ru.miverex.tslib.error;

/**
 * Поситит, что создаваемые исключения будут иметь отметку времени создания. Время в формате System.currentTimeMillis().
 *
 * @see System#currentTimeMillis()
 */
public interface ITsExceptionBase {

  /**
   * Возвращает время создания исключения в милисекундах с 01/01/1970 в формате System.currentTimeMillis().
   *
   * @return long - время создания исключения
   * @see System#currentTimeMillis()
   */
  long getTimeStamp();

}
