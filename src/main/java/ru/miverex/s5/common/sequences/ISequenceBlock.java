package ru.miverex.s5.common.sequences;

import ru.miverex.tslib.utils.time.ITemporal;

/**
 * Временной блок объекта информации (оператиный кэш).
 * <p>
 * Блоки используются для хранения данных в памяти сервера. Блок отставляет собой время, упорядоченную, конечную
 * последовательность значений одного типа.
 *
 * @param <V> - тип значений, хранимых в блоке
 */
public interface ISequenceBlock<V extends ITemporal<?>> {

  /**
   * Пустой блок
   */
  ISequenceBlock<?> NULL = new InternalNullDataValue();

  /**
   * Возвращает источник событий, к которому идентфицирует данный кэш.
   *
   * @return long - источник событий
   */
  long infoId();

  /**
   * Признак синхронности блока
   *
   * @return true - блок синхронный
   */
  boolean isSync();

  /**
   * Возвращает количество значений.
   *
   * @return int - количество значений.
   */
  int size();

  /**
   * Возвращает временную отметку значения.
   * <p>
   * Временная отметка по ее индексу.
   *
   * @param aIndex - индекс значения
   *
   * @return long - временная отметка значения
   */
  long timestamp( int aIndex );

  /**
   * Возвращает значение по его индексу.
   *
   * @param aIndex - индекс значения
   *
   * @return T - Значение
   */
  V getValue( int aIndex );

  /**
   * Возвращает начальную временную отметку блока.
   *
   * @return long - начальное время блока
   */
  long startTime();

  /**
   * Возвращает конечную временную отметку блока.
   *
   * @return long - конечное время блока
   */
  long endTime();

  /**
   * Возвращает индекс первого значения не меньше заданной временной отметки.
   *
   * @param aTimestamp - искомое время
   *
   * @return - индекс
   */
  int firstByTime( long aTimestamp );

  /**
   * Возвращает индекс последнего значения не больше заданной временной отметки см. {@link #firstByTime(long)}.
   *
   * @param aTimestamp - искомое время
   *
   * @return - индекс
   */
  int lastByTime( long aTimestamp );

}
