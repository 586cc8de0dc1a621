package ru.miverex.s5.utils.indexes;

import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.ILongList;

/**
 * Редактируемый бинарный индекс с ключами типа int и значениями типа long.
 */
public interface IIntLongIndexEdit
    extends IS5IndexRandomAccess<Integer, Long>, IS5IndexSearch<Integer, Long>, IS5IndexUpdate<Integer, Long> {

  /**
   * Возвращает ключ ячейки.
   *
   * @param aIndex int номер ячейки в [0, watermark)
   * @return int ключ
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException номер за границами
   */
  int intKey( int aIndex );

  /**
   * Нестрогий поиск: возвращает ячейку первого равного ключа, а если его нет, то ближайшую ячейку.
   *
   * @param aKey int ключ
   * @return int номер ячейки; -1: индекс пуст
   */
  int findIndex( int aKey );

  /**
   * Возвращает ячейку ключа (первую из равных).
   *
   * @param aKey int ключ
   * @return int номер ячейки
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException ключ не найден
   */
  int getIndex( int aKey );

  /**
   * Возвращает значение ячейки.
   *
   * @param aIndex int номер ячейки в [0, watermark)
   * @return long значение
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException номер за границами
   */
  long longValue( int aIndex );

  /**
   * Возвращает значение ключа.
   *
   * @param aKey int ключ
   * @return long значение; Long.MIN_VALUE, если ключ не найден
   */
  long findValue( int aKey );

  /**
   * Возвращает значение ключа.
   *
   * @param aKey int ключ
   * @return long значение
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException ключ не найден
   */
  long getValue( int aKey );

  /**
   * Добавляет ключ со значением, сохраняя порядок ключей.
   *
   * @param aKey int ключ
   * @param aValue long значение
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( int aKey, long aValue );

  /**
   * Добавляет ключи со значениями.
   *
   * @param aKeys int[] ключи
   * @param aValues long[] значения
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException разные размеры ключей и значений
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( int[] aKeys, long[] aValues );

  /**
   * Добавляет ключи со значениями.
   *
   * @param aKeys {@link IIntList} ключи
   * @param aValues {@link ILongList} значения
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException разные размеры ключей и значений
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( IIntList aKeys, ILongList aValues );
}
