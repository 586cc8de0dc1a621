package ru.miverex.tslib.datavalue;

import ru.miverex.tslib.datavalue.struct.IStructType;
import ru.miverex.tslib.datavalue.struct.IStructValue;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.rw.IStridReader;

/**
 * Читатель значений.
 * <p>
 * Обеспечивает последовательное чтение типов данных и их значений.
 */
public interface IDvReader {

  /**
   * Читатель идентификаторов значений, на которых основывается способ хранения.
   *
   * @return IStridReader читатель идентификаторов для чтения
   */
  IStridReader stridReader();

  /**
   * Устанавливает читатель идентификаторов, на которых основывается способ хранения.
   *
   * @param aStridReader IStridReader новый читатель идентификаторов для текущего класса
   */
  void setStridReader( IStridReader aStridReader );

  /**
   * Читает идентификатор атомарного типа.
   *
   * @return {@link EAtomicType} прочитанный идентификатор атомарного типа
   */
  EAtomicType readAtomicType();

  /**
   * Читает ограничения типа данных.
   *
   * @return {@link IOptionSet} набор ограничений
   */
  IOptionSet readTypeConstraints();

  /**
   * Чтение типа данных.
   *
   * @return {@link IDataType} прочитанный тип данных
   */
  IDataType readDataType();

  /**
   * Читает из текущей позиции в потоке значение указанного атомарного типа.
   *
   * @param aType {@link EAtomicType} атомарный тип считываемого значения
   * @return {@link IAtomicValue} прочитанное значение
   */
  IAtomicValue readAtomicValue( EAtomicType aType );

  /**
   * Читает из текущей позиции в потоке значение атомарного типа.
   *
   * @return {@link IAtomicValue} прочитанное значение, возможно {@link IAtomicValue#NULL}.
   */
  IAtomicValue readAtomicValue();

  /**
   * Читает значение или строку из текущей позиции в потоке до указанной строки (как разделителя).
   *
   * @param aTerminator String строка-разделитель
   * @return {@link IAtomicValue} прочитанное значение, возможно {@link IAtomicValue#NULL}.
   */
  IAtomicValue readAtomicValueOrStringUntil( String aTerminator );

  /**
   * Чтение значения указанного типа данных.
   *
   * @param aType {@link IDataType} тип данных значения
   * @return {@link IDataValue} прочитанное значение
   */
  IDataValue readDataValue( IDataType aType );

  /**
   * Чтение значения типа данных.
   *
   * @return {@link IDataValue} прочитанное значение
   */
  IDataValue readDataValue();

  /**
   * Reads a struct type in the same sequential order the writer produced it. The result is what
   * readStructValue() takes as its argument.
   */
  IStructType readStructType();

  /**
   * The caller must supply the struct type, usually one read earlier with readStructType(); the
   * value itself is read under that type.
   */
  IStructValue readStructValue( IStructType aType );
}
