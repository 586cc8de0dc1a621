package ru.miverex.tslib.datavalue.struct;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.strids.stridable.IStridable;

/**
 * The field of the structure value {@link IStructValue}.
 * <p>
 * Identifier and description are those of the field type.
 */
public interface IField
    extends IStridable {

  /**
   * Returns the field type.
   *
   * @return {@link IFieldType} - the field type
   */
  IFieldType fieldType();

  /**
   * Returns the number of values in the field, 1 for single value fields.
   *
   * @return int - the number of values
   */
  int arrayLength();

  /**
   * Returns the value of the simple single field.
   *
   * @return {@link IAtomicValue} - the value
   */
  IAtomicValue singleValue();

  /**
   * Returns the value of the simple field by index.
   *
   * @param aIndex int - the index
   * @return {@link IAtomicValue} - the value
   */
  IAtomicValue singleValue( int aIndex );

  /**
   * Returns the value of the structure single field.
   *
   * @return {@link IStructValue} - the value
   */
  IStructValue structValue();

  /**
   * Returns the value of the structure field by index.
   *
   * @param aIndex int - the index
   * @return {@link IStructValue} - the value
   */
  IStructValue structValue( int aIndex );

}
