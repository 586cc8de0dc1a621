package ru.miverex.tslib.datavalue;

/**
 * Одно значение простого типа данных системы S5.
 * <p>
 * Помимо атомарного значения (тривиального типизированного значения) содержит ссылку на {@link IDataType}.
 */
public interface IDataValue
    extends IAtomicValue {

  /**
   * Возвращает тип данных значения.
   *
   * @return {@link IDataType} тип данных этого значения
   */
  IDataType dataType();

}
