package ru.miverex.tslib.datavalue;

import ru.miverex.tslib.datavalue.struct.IStructType;
import ru.miverex.tslib.datavalue.struct.IStructValue;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.rw.IStridWriter;

/**
 * Писатель значений.
 */
public interface IDvWriter {

  /**
   * Писатель идентификаторов значений, на которых основывается способ хранения.
   *
   * @return IStridWriter писатель идентификаторов для записи данных
   */
  IStridWriter stridWriter();

  /**
   * Устанавливает писатель идентификаторов, на которых основывается способ хранения.
   *
   * @param aStridWriter IStridWriter новый писатель идентификаторов для текущего класса
   */
  void setStridWriter( IStridWriter aStridWriter );

  /**
   * Записвает идентификатор атомарного типа.
   *
   * @param aType {@link EAtomicType} записываемый идентификатор атомарного типа
   */
  void writeAtomicType( EAtomicType aType );

  /**
   * Записвает ограничения типа.
   *
   * @param aConstraints {@link IOptionSet} набор ограничений типа
   */
  void writeTypeConstraints( IOptionSet aConstraints );

  /**
   * Запись типа данных.
   *
   * @param aType {@link IDataType} записываемый тип данных
   */
  void writeDataType( IDataType aType );

  /**
   * Записывает указанное атомарное значение.
   *
   * @param aValue {@link IAtomicValue} записываемое значение
   */
  void writeAtomicValue( IAtomicValue aValue );

  /**
   * Запись значения простого типа данных.
   *
   * @param aValue {@link IDataValue} записываемое значение
   */
  void writeDataValue( IDataValue aValue );

  /**
   * Counterpart of IDvReader.readStructType(); the order of writes must match the order of reads.
   */
  void writeStructType( IStructType aValue );

  /**
   * The matching read needs the IStructType passed in, so the type must be available to the reader
   * before this value is read.
   */
  void writeStructValue( IStructValue aValue );

}
