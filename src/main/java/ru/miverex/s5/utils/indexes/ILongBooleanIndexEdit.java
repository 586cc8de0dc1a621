package ru.miverex.s5.utils.indexes;

/**
 * Редактируемый бинарный индекс с ключами типа long и значениями типа boolean.
 */
public interface ILongBooleanIndexEdit
    extends ILongKey, IS5IndexRandomAccess<Long, Boolean>, IS5IndexSearch<Long, Boolean>, IS5IndexUpdate<Long, Boolean> {

  /**
   * Возвращает значение ячейки.
   *
   * @param aIndex int номер ячейки в [0, watermark)
   * @return boolean значение
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException номер за границами
   */
  boolean booleanValue( int aIndex );

  /**
   * Возвращает значение ключа.
   *
   * @param aKey long ключ
   * @return boolean значение; false, если ключ не найден
   */
  boolean findValue( long aKey );

  /**
   * Возвращает значение ключа.
   *
   * @param aKey long ключ
   * @return boolean значение
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException ключ не найден
   */
  boolean getValue( long aKey );

  /**
   * Добавляет ключ со значением, сохраняя порядок ключей.
   *
   * @param aKey long ключ
   * @param aValue boolean значение
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( long aKey, boolean aValue );

  /**
   * Добавляет ключи со значениями.
   *
   * @param aKeys long[] ключи
   * @param aValues boolean[] значения
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException разные размеры ключей и значений
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( long[] aKeys, boolean[] aValues );
}
