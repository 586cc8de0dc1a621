package ru.miverex.s5.utils.indexes;

/**
 * Доступ к ключам и значениям бинарного индекса по номеру ячейки.
 * <p>
 * Ключи отсортированы по возрастанию в ячейках [0, {@link #watermark()}).
 *
 * @param <K> тип ключа
 * @param <V> тип значения
 */
public interface IS5IndexRandomAccess<K, V> {

  /**
   * @return int емкость индекса (максимальное количество ключей)
   */
  int capacity();

  /**
   * @return int количество заполненных ячеек
   */
  int watermark();

  /**
   * Возвращает ключ ячейки.
   *
   * @param aIndex int номер ячейки в [0, watermark)
   * @return K ключ
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException номер за границами
   */
  K key( int aIndex );

  /**
   * Возвращает значение ячейки.
   *
   * @param aIndex int номер ячейки в [0, watermark)
   * @return V значение
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException номер за границами
   */
  V value( int aIndex );
}
