package ru.miverex.tslib.datavalue.struct;

/**
 * Editable structure value.
 */
public interface IStructValueEdit
    extends IStructValue {

  /**
   * Returns the editable field by index.
   *
   * @param aIndex int - the field index
   * @return {@link IFieldEdit} - the field
   */
  IFieldEdit eField( int aIndex );

  /**
   * Returns the editable field by identifier.
   *
   * @param aFieldName String - the field identifier
   * @return {@link IFieldEdit} - the field
   */
  IFieldEdit eField( String aFieldName );

}
