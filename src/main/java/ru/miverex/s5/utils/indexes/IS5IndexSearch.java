package ru.miverex.s5.utils.indexes;

/**
 * Поиск в бинарном индексе по ключу.
 *
 * @param <K> тип ключа
 * @param <V> тип значения
 */
public interface IS5IndexSearch<K, V> {

  /**
   * Нестрогий поиск: возвращает ячейку первого равного ключа, а если его нет, то ближайшую ячейку. Вызывающий сам
   * сравнивает ключ найденной ячейки.
   *
   * @param aKey K ключ
   * @return int номер ячейки; -1: индекс пуст
   */
  int findIndex( K aKey );

  /**
   * Возвращает ячейку ключа (первую из равных).
   *
   * @param aKey K ключ
   * @return int номер ячейки
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException ключ не найден
   */
  int getIndex( K aKey );

  /**
   * Возвращает значение ключа.
   *
   * @param aKey K ключ
   * @return V значение; для ссылочных значений null, если ключ не найден
   */
  V findValue( K aKey );

  /**
   * Возвращает значение ключа.
   *
   * @param aKey K ключ
   * @return V значение
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException ключ не найден
   */
  V getValue( K aKey );
}
