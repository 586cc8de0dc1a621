package ru.miverex.s5.utils.indexes;

import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;

/**
 * Редактируемый бинарный индекс с ключами типа long и значениями произвольного типа.
 *
 * @param <V> тип значения
 */
public interface ILongElemIndexEdit<V>
    extends ILongElemIndex<V>, IS5IndexUpdate<Long, V> {

  /**
   * Добавляет ключ со значением, сохраняя порядок ключей.
   *
   * @param aKey long ключ
   * @param aValue V значение
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( long aKey, V aValue );

  /**
   * Добавляет ключи со значениями.
   *
   * @param aKeys long[] ключи
   * @param aValues V[] значения
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException разные размеры ключей и значений
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( long[] aKeys, V[] aValues );

  /**
   * Добавляет ключи со значениями.
   *
   * @param aKeys {@link ILongList} ключи
   * @param aValues {@link IList} значения
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException разные размеры ключей и значений
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( ILongList aKeys, IList<V> aValues );
}
