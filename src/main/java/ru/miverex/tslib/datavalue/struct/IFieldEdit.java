package ru.miverex.tslib.datavalue.struct;

import ru.miverex.tslib.datavalue.IAtomicValue;

/**
 * Editable field of the structure value.
 * <p>
 * Methods not applicable to the field kind (simple/structure, single/array, fixed/variable length) throw an
 * exception.
 */
public interface IFieldEdit
    extends IField {

  /**
   * Sets the value of the simple single field.
   *
   * @param aFieldValue {@link IAtomicValue} - the value
   */
  void set( IAtomicValue aFieldValue );

  /**
   * Sets the value of the structure single field.
   *
   * @param aFieldValue {@link IStructValue} - the value
   */
  void set( IStructValue aFieldValue );

  /**
   * Sets the value of the simple field by index.
   *
   * @param aIndex int - the index
   * @param aElemValue {@link IAtomicValue} - the value
   */
  void set( int aIndex, IAtomicValue aElemValue );

  /**
   * Sets the value of the structure field by index.
   *
   * @param aIndex int - the index
   * @param aElemValue {@link IStructValue} - the value
   */
  void set( int aIndex, IStructValue aElemValue );

  /**
   * Appends the value to the simple variable length array.
   *
   * @param aElemValue {@link IAtomicValue} - the value
   */
  void add( IAtomicValue aElemValue );

  /**
   * Appends the value to the structure variable length array.
   *
   * @param aElemValue {@link IStructValue} - the value
   */
  void add( IStructValue aElemValue );

  /**
   * Inserts the value into the simple variable length array.
   *
   * @param aIndex int - the index
   * @param aElemValue {@link IAtomicValue} - the value
   */
  void insert( int aIndex, IAtomicValue aElemValue );

  /**
   * Inserts the value into the structure variable length array.
   *
   * @param aIndex int - the index
   * @param aElemValue {@link IStructValue} - the value
   */
  void insert( int aIndex, IStructValue aElemValue );

  /**
   * Removes the value from the variable length array.
   *
   * @param aIndex int - the index
   */
  void remove( int aIndex );

  /**
   * Changes the length of the variable length array, new elements are NULL values.
   *
   * @param aNewLength int - the new length
   */
  void setLength( int aNewLength );

}
