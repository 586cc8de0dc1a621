package ru.miverex.s5.common.sequences;

import ru.miverex.tslib.datavalue.plexy.IPlexyType;

/**
 * Описание хранимой последовательности.
 *
 */
public interface ISequenceInfo {

  /**
   * Пустая информация.
   */
  ISequenceInfo NULL = new InternalNullInfo();

  /**
   * Уникальный идентификатор последовательности.
   *
   * @return {@link Long} - уникальный идентификатор последовательности
   */
  Long id();

  /**
   * Возвращает идентификатор объекта.
   *
   * @return long - идентификатор объекта
   */
  long objId();

  /**
   * Возвращает идентификатор типа данных.
   *
   * @return String - идентификатор типа данных
   */
  String dataId();

  /**
   * Возвращает тип значений.
   *
   * @return {@link IPlexyType} - тип значений
   */
  IPlexyType type();

  /**
   * Признак сиронизации блока.
   *
   * @return boolean - признак синхронизации
   */
  boolean isSync();

  /**
   * Захардкоженная дельта между по времени между точками для синхронных блоков.
   *
   * @return long - millisec, дельта времени
   */
  long syncDataDelta();

  /**
   * Максимальное число значений в блоке.
   *
   * @return int - размер блока
   */
  int blockSizeMax();

  /**
   * Размер одного значения в байтах.
   *
   * @return int - размер значения
   */
  int valueSizeMax();

  /**
   * Ожидаемое количество значений.
   *
   * @return int - ожидаемое количество значений
   */
  int expectedValuesCount();

}
