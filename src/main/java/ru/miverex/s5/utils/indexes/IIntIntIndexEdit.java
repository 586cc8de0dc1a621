package ru.miverex.s5.utils.indexes;

import ru.miverex.tslib.utils.collections.IIntList;

/**
 * Редактируемый бинарный индекс с ключами типа int и значениями типа int.
 */
public interface IIntIntIndexEdit
    extends IIntIntIndex, IS5IndexUpdate<Integer, Integer> {

  /**
   * Добавляет ключ со значением, сохраняя порядок ключей.
   *
   * @param aKey int ключ
   * @param aValue int значение
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( int aKey, int aValue );

  /**
   * Добавляет ключи со значениями.
   *
   * @param aKeys int[] ключи
   * @param aValues int[] значения
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException разные размеры ключей и значений
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( int[] aKeys, int[] aValues );

  /**
   * Добавляет ключи со значениями.
   *
   * @param aKeys {@link IIntList} ключи
   * @param aValues {@link IIntList} значения
   * @throws ru.miverex.tslib.error.TsIllegalArgumentRtException разные размеры ключей и значений
   * @throws ru.miverex.tslib.error.TsInternalErrorRtException индекс заполнен
   */
  void add( IIntList aKeys, IIntList aValues );
}
