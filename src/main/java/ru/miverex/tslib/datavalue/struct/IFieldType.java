package ru.miverex.tslib.datavalue.struct;

import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.strids.stridable.IStridable;

/**
 * Type of the field in the structure type {@link IStructType}.
 * <p>
 * The field holds either simple values ({@link #simpleType()}) or structures ({@link #structType()}), as single value
 * or as array of fixed or variable length.
 */
public interface IFieldType
    extends IStridable {

  /**
   * Determines if the field holds structures.
   *
   * @return boolean - <b>true</b> structure field, {@link #structType()} is defined;<br>
   *         <b>false</b> simple field, {@link #simpleType()} is defined
   */
  boolean isStruct();

  /**
   * Determines if the field is an array.
   *
   * @return boolean - <b>true</b> array of values; <b>false</b> single value
   */
  boolean isArray();

  /**
   * Determines if the array has fixed length, applicable to arrays only.
   *
   * @return boolean - <b>true</b> fixed length array; <b>false</b> variable length array
   */
  boolean isFixedLength();

  /**
   * Returns the array length: -1 single value, 0 variable length array, &gt;0 length of fixed array.
   *
   * @return int - the array length
   */
  int fixedArrayLength();

  /**
   * Returns the type of the simple field.
   *
   * @return {@link IDataType} - the data type of field values
   */
  IDataType simpleType();

  /**
   * Returns the type of the structure field.
   *
   * @return {@link IStructType} - the structure type of field values
   */
  IStructType structType();

}
