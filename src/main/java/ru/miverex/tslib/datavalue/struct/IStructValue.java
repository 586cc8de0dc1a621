package ru.miverex.tslib.datavalue.struct;

/**
 * Value of the structure type: the fields in the order of {@link IStructType#fieldTypes()}.
 */
public interface IStructValue {

  /**
   * The structure value of type {@link IStructType#NULL}, without fields.
   */
  IStructValue NULL = new InternalNullStructValue();

  /**
   * Returns the structure type.
   *
   * @return {@link IStructType} - the structure type
   */
  IStructType structType();

  /**
   * Returns the field by index.
   *
   * @param aIndex int - the field index
   * @return {@link IField} - the field
   */
  IField field( int aIndex );

  /**
   * Returns the field by identifier.
   *
   * @param aFieldName String - the field identifier
   * @return {@link IField} - the field
   */
  IField field( String aFieldName );

}
