package ru.miverex.s5.utils.indexes;

/**
 * Редактируемый бинарный индекс с ключами типа long и значениями типа byte.
 */
public interface ILongByteIndexEdit
    extends ILongKey, IS5IndexRandomAccess<Long, Byte>, IS5IndexSearch<Long, Byte>, IS5IndexUpdate<Long, Byte> {

  /**
   * Возвращает значение ячейки.
   *
   * @param aIndex int номер ячейки в [0, watermark)
   * @return byte значение
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException номер за границами
   */
  byte byteValue( int aIndex );

  /**
   * Возвращает значение ключа.
   *
   * @param aKey long ключ
   * @return byte значение; Byte.MIN_VALUE, если ключ не найден
   */
  byte findValue( long aKey );

  /**
   * Возвращает значение ключа.
   *
   * @param aKey long ключ
   * @return byte значение
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException ключ не найден
   */
  byte getValue( long aKey );

  /**
   * Добавляет ключ со значением, сохраняя порядок ключей.
   *
   * @param aKey long ключ
   * @param aValue byte значение
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( long aKey, byte aValue );

  /**
   * Добавляет ключи со значениями.
   *
   * @param aKeys long[] ключи
   * @param aValues byte[] значения
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException разные размеры ключей и значений
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( long[] aKeys, byte[] aValues );
}
