package ru.miverex.s5.utils.indexes;

/**
 * Бинарный индекс с ключами типа long и значениями произвольного типа.
 *
 * @param <V> тип значения
 */
public interface ILongElemIndex<V>
    extends ILongKey, IS5IndexRandomAccess<Long, V>, IS5IndexSearch<Long, V> {

  /**
   * Возвращает значение ключа.
   *
   * @param aKey long ключ
   * @return V значение; null, если ключ не найден
   */
  V findValue( long aKey );

  /**
   * Возвращает значение ключа.
   *
   * @param aKey long ключ
   * @return V значение
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException ключ не найден
   */
  V getValue( long aKey );
}
