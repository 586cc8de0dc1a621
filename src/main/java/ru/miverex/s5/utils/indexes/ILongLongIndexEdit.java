package ru.miverex.s5.utils.indexes;

import ru.miverex.tslib.utils.collections.ILongList;

/**
 * Редактируемый бинарный индекс с ключами типа long и значениями типа long.
 */
public interface ILongLongIndexEdit
    extends ILongKey, IS5IndexRandomAccess<Long, Long>, IS5IndexSearch<Long, Long>, IS5IndexUpdate<Long, Long> {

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
   * @param aKey long ключ
   * @return long значение; Long.MIN_VALUE, если ключ не найден
   */
  long findValue( long aKey );

  /**
   * Возвращает значение ключа.
   *
   * @param aKey long ключ
   * @return long значение
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException ключ не найден
   */
  long getValue( long aKey );

  /**
   * Добавляет ключ со значением, сохраняя порядок ключей.
   *
   * @param aKey long ключ
   * @param aValue long значение
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( long aKey, long aValue );

  /**
   * Добавляет ключи со значениями.
   *
   * @param aKeys long[] ключи
   * @param aValues long[] значения
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException разные размеры ключей и значений
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( long[] aKeys, long[] aValues );

  /**
   * Добавляет ключи со значениями.
   *
   * @param aKeys {@link ILongList} ключи
   * @param aValues {@link ILongList} значения
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException разные размеры ключей и значений
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( ILongList aKeys, ILongList aValues );
}
