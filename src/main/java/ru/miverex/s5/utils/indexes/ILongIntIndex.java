package ru.miverex.s5.utils.indexes;

/**
 * Бинарный индекс с ключами типа long и значениями типа int.
 */
public interface ILongIntIndex
    extends ILongKey, IS5IndexRandomAccess<Long, Integer>, IS5IndexSearch<Long, Integer> {

  /**
   * Возвращает значение ячейки.
   *
   * @param aIndex int номер ячейки в [0, watermark)
   * @return int значение
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException номер за границами
   */
  int intValue( int aIndex );

  /**
   * Возвращает значение ключа.
   *
   * @param aKey long ключ
   * @return int значение; Integer.MIN_VALUE, если ключ не найден
   */
  int findValue( long aKey );

  /**
   * Возвращает значение ключа.
   *
   * @param aKey long ключ
   * @return int значение
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException ключ не найден
   */
  int getValue( long aKey );
}
