/*
 * Holds one structure value: its struct type plus one editable field per field type, kept in type
 * order. The structure is built either from a type, creating each field through
 * DvStructUtils.createField, or as a copy of another structure, field by field. Fields are then
 * read or edited by index or by name through the same list.
 */
package ru.miverex.tslib.datavalue.struct.impl;

import java.io.Serializable;

import ru.miverex.tslib.datavalue.struct.IField;
import ru.miverex.tslib.datavalue.struct.IFieldEdit;
import ru.miverex.tslib.datavalue.struct.IFieldType;
import ru.miverex.tslib.datavalue.struct.IStructType;
import ru.miverex.tslib.datavalue.struct.IStructValue;
import ru.miverex.tslib.datavalue.struct.IStructValueEdit;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;

/**
 * Struct implementation.
 *
 */
public class StructValue
    implements IStructValueEdit, Serializable {

  private static final long             serialVersionUID = 157157L;

  private final IStructType             structType;
  private final IStridablesListEdit<IFieldEdit> fields           = new StridablesList<>();

  /**
   * Конструктор с освоением описателя структуры данных.
   *
   * @param aStructType {@link IStructType} - описатель структуры данных
   * @throws TsNullArgumentRtException если аргумент = null
   */
  StructValue( IStructType aStructType ) {
    structType = TsNullArgumentRtException.checkNull( aStructType );
    IStridablesList<IFieldType> fTypes = aStructType.fieldTypes();
    int n = fTypes.size();
    for( int i = 0; i < n; i++ ) {
      // createField picks the single or array, simple or struct field class from the type's
      // isStruct and isArray, so index i here matches fieldTypes() index i.
      fields.add( DvStructUtils.createField( fTypes.getItem( i ) ) );
    }
  }

  /**
   * Конструктор копии исходной структуры данных.<br>
   * Полная копия данных.
   *
   * @param aSrc {@link IStructValue} - исходная структура данных
   * @throws TsNullArgumentRtException если аргумент = null
   */
  StructValue( IStructValue aSrc ) {
    TsNullArgumentRtException.checkNull( aSrc );
    // The source's type object is reused as is; only the fields are copied.
    structType = aSrc.structType();
    int n = structType.fieldTypes().size();
    for( int i = 0; i < n; i++ ) {
      // The field count comes from the source's type, so the source must expose a field for each
      // of its field types.
      fields.add( DvStructUtils.createField( aSrc.field( i ) ) );
    }
  }

  // ----------------------------------------------------------------------------------
  // Реализация IStructValue
  //

  @Override
  public IStructType structType() {
    return structType;
  }

  @Override
  public IFieldEdit eField( int aIndex ) {
    // eField and field return the same stored field object; only the declared return type differs.
    return fields.getItem( aIndex );
  }

  @Override
  public IFieldEdit field( String aFieldName ) {
    return fields.getItem( aFieldName );
  }

  @Override
  public IField field( int aIndex ) {
    return fields.getItem( aIndex );
  }

  @Override
  public IFieldEdit eField( String aFieldName ) {
    return fields.getItem( aFieldName );
  }

}
