package ru.miverex.s5.utils.indexes;

/**
 * Изменение бинарного индекса.
 *
 * @param <K> тип ключа
 * @param <V> тип значения
 */
public interface IS5IndexUpdate<K, V> {

  /**
   * Добавляет ключ со значением, сохраняя порядок ключей. В уникальном индексе значение существующего ключа
   * заменяется; в неуникальном равный ключ добавляется после равных.
   *
   * @param aKey K ключ
   * @param aValue V значение
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( K aKey, V aValue );

  /**
   * Устанавливает количество заполненных ячеек: ячейки за новой границей считаются свободными.
   *
   * @param aWatermark int количество заполненных ячеек в [0, capacity]
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException недопустимое значение
   */
  void setWatermark( int aWatermark );

  /**
   * Удаляет все ключи (устанавливает watermark = 0).
   */
  void clear();
}
