package ru.miverex.s5.utils.indexes;

import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Редактируемый бинарный индекс с ключами типа int и значениями произвольного типа.
 *
 * @param <V> тип значения
 */
public interface IIntElemIndexEdit<V>
    extends IIntElemIndex<V>, IS5IndexUpdate<Integer, V> {

  /**
   * Добавляет ключ со значением, сохраняя порядок ключей.
   *
   * @param aKey int ключ
   * @param aValue V значение
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( int aKey, V aValue );

  /**
   * Добавляет ключи со значениями.
   *
   * @param aKeys int[] ключи
   * @param aValues V[] значения
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException разные размеры ключей и значений
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( int[] aKeys, V[] aValues );

  /**
   * Добавляет ключи со значениями.
   *
   * @param aKeys {@link IIntList} ключи
   * @param aValues {@link IList} значения
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException разные размеры ключей и значений
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( IIntList aKeys, IList<V> aValues );
}
