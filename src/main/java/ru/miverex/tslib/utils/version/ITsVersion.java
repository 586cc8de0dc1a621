package ru.miverex.tslib.utils.version;

/**
 * Версия.
 *
 */
public interface ITsVersion
    extends Comparable<ITsVersion> {

  /**
   * Возвращает старший номер версии
   *
   * @return short - старший номер версии
   */
  short verMajor();

  /**
   * Возвращает младший номер версии
   *
   * @return short - младший номер версии
   */
  short verMinor();

  /**
   * Возвращает дату версии
   *
   * @return long - дата версии
   */
  long verDate();

}
