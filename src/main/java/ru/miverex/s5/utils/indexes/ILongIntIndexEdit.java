package ru.miverex.s5.utils.indexes;

import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.ILongList;

/**
 * Редактируемый бинарный индекс с ключами типа long и значениями типа int.
 */
public interface ILongIntIndexEdit
    extends ILongIntIndex, IS5IndexUpdate<Long, Integer> {

  /**
   * Добавляет ключ со значением, сохраняя порядок ключей.
   *
   * @param aKey long ключ
   * @param aValue int значение
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( long aKey, int aValue );

  /**
   * Добавляет ключи со значениями.
   *
   * @param aKeys long[] ключи
   * @param aValues int[] значения
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException разные размеры ключей и значений
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( long[] aKeys, int[] aValues );

  /**
   * Добавляет ключи со значениями.
   *
   * @param aKeys {@link ILongList} ключи
   * @param aValues {@link IIntList} значения
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException разные размеры ключей и значений
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( ILongList aKeys, IIntList aValues );
}
