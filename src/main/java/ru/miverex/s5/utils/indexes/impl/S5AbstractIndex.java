package ru.miverex.s5.utils.indexes.impl;

import java.io.Serializable;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;

/**
 * Базовый класс бинарных индексов: отсортированный массив ключей с параллельным массивом значений постоянной
 * емкости.
 *
 * @param <K> тип ключа
 * @param <V> тип значения
 */
abstract class S5AbstractIndex<K, V>
    implements Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * <b>true</b> ключи уникальны: добавление существующего ключа заменяет его значение; <b>false</b> равные ключи
   * хранятся подряд.
   */
  protected final boolean unique;

  /**
   * Количество заполненных ячеек [0, watermark).
   */
  protected int watermark;

  /**
   * Конструктор.
   *
   * @param aUnique boolean признак уникального индекса
   * @param aWatermark int количество уже заполненных ячеек
   */
  S5AbstractIndex( boolean aUnique, int aWatermark ) {
    unique = aUnique;
    watermark = aWatermark;
  }

  // ------------------------------------------------------------------------------------
  // API наследников
  //
  /**
   * @return int емкость индекса (максимальное количество ключей)
   */
  public abstract int capacity();

  /**
   * Проверяет порядок ключей в заполненных ячейках.
   *
   * @throws ru.miverex.tslib.error.TsIllegalStateRtException нарушен порядок ключей
   */
  public abstract void check();

  /**
   * @return int количество заполненных ячеек
   */
  public int watermark() {
    return watermark;
  }

  /**
   * Устанавливает количество заполненных ячеек.
   *
   * @param aWatermark int количество заполненных ячеек в [0, capacity]
   * @throws TsIllegalArgumentRtException недопустимое значение
   */
  public void setWatermark( int aWatermark ) {
    if( aWatermark < 0 || aWatermark > capacity() ) {
      throw new TsIllegalArgumentRtException( "watermark = %d, capacity = %d", //$NON-NLS-1$
          Integer.valueOf( aWatermark ), Integer.valueOf( capacity() ) );
    }
    watermark = aWatermark;
  }

  /**
   * Удаляет все ключи. Массивы не очищаются: следующие добавления перезаписывают ячейки.
   */
  public void clear() {
    watermark = 0;
  }

  /**
   * Проверяет, что количество ключей равно количеству значений.
   *
   * @param aKeysLength int количество ключей
   * @param aValuesLength int количество значений
   * @throws TsIllegalArgumentRtException количества разные
   */
  protected static void checkSize( int aKeysLength, int aValuesLength ) {
    if( aKeysLength != aValuesLength ) {
      throw new TsIllegalArgumentRtException( "keys.length = %d, values.length = %d", //$NON-NLS-1$
          Integer.valueOf( aKeysLength ), Integer.valueOf( aValuesLength ) );
    }
  }
}
