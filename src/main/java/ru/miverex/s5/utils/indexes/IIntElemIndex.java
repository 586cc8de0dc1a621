package ru.miverex.s5.utils.indexes;

/**
 * Бинарный индекс с ключами типа int и значениями произвольного типа.
 *
 * @param <V> тип значения
 */
public interface IIntElemIndex<V>
    extends IS5IndexRandomAccess<Integer, V>, IS5IndexSearch<Integer, V> {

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
   * Возвращает значение ключа.
   *
   * @param aKey int ключ
   * @return V значение; null, если ключ не найден
   */
  V findValue( int aKey );

  /**
   * Возвращает значение ключа.
   *
   * @param aKey int ключ
   * @return V значение
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException ключ не найден
   */
  V getValue( int aKey );
}
