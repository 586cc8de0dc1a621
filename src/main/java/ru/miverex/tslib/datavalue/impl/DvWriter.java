/*
 * Serializes atomic types, type constraints, data types, atomic values, struct types and struct
 * values as text through one replaceable IStridWriter. Each public write method rejects null with
 * TsNullArgumentRtException and then calls a private out method. The out methods recurse: a data
 * type writes its atomic type and its constraint set, whose values go through outAv. A struct type
 * writes each field type, which holds either a nested struct type or a data type. A struct value
 * writes each field as nested struct values or atomic values. These methods write the braces,
 * brackets, commas and semicolons, and the strid writer formats each token.
 */
package ru.miverex.tslib.datavalue.impl;

import java.io.Serializable;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.IDataValue;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.datavalue.struct.IField;
import ru.miverex.tslib.datavalue.struct.IFieldType;
import ru.miverex.tslib.datavalue.struct.IStructType;
import ru.miverex.tslib.datavalue.struct.IStructValue;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.rw.IStridWriter;

/**
 * Реализация записи древовидных данных.
 *
 */
public class DvWriter
    implements IDvWriter, Serializable {

  private static final long serialVersionUID = 157157L;

  static final char CHAR_SEMICOLON = ';';
  static final char CHAR_EQUAL     = '=';

  /**
   * All output goes here; after setStridWriter swaps it, later calls write to the new writer.
   */
  private IStridWriter sw = null;

  /**
   * Конструктор.
   *
   * @param aStridWriter IStridWriter - writer internal strings
   * @throws TsNullArgumentRtException аргумент = null
   */
  public DvWriter( IStridWriter aStridWriter ) {
    sw = TsNullArgumentRtException.checkNull( aStridWriter );
  }

  private final void outAt( EAtomicType aAtomicType ) {
    // The type id is written unquoted, as a bare token.
    sw.writeAsIs( aAtomicType.id() );
  }

  private final void outOpSet( IOptionSet aOpSet ) {
    sw.writeChar( '{' );
    // Produces {name=value,...} with commas only between pairs, e.g. names a and b give
    // {a=<v1>,b=<v2>}, and an empty set gives {}.
    for( int i = 0, n = aOpSet.listNames().size(); i < n; i++ ) {
      String tcName = aOpSet.listNames().get( i );
      sw.writeAsIs( tcName );
      sw.writeChar( '=' );
      outAv( aOpSet.getValue( tcName ) );
      if( i < n - 1 ) {
        sw.writeChar( ',' );
      }
    }
    sw.writeChar( '}' );
  }

  private final void outDt( IDataType aDataType ) {
    // The form is {typeId,{constraints}}, so the constraint set always sits nested inside the data
    // type's own braces.
    sw.writeChar( '{' );
    outAt( aDataType.atomicType() );
    sw.writeChar( ',' );
    outOpSet( aDataType.typeConstraints() );
    sw.writeChar( '}' );
  }

  @SuppressWarnings( "nls" )
  private final void outAv( IAtomicValue aSv ) {
    // Each case chooses the writer call for the value's atomic type. TIMESTAMP reads the value as
    // a long but writes it through writeTimestamp. MIME writes the bare word MIME before the
    // quoted binary string. An enum constant not listed here throws TsNotAllEnumsUsedRtException.
    switch( aSv.atomicType() ) {
      case NONE:
        sw.writeAsIs( EAtomicType.NONE.id() );
        break;
      case BOOLEAN:
        sw.writeBoolean( aSv.asBool() );
        break;
      case INTEGER:
        sw.writeLong( aSv.asLong() );
        break;
      case FLOATING:
        sw.writeDouble( aSv.asDouble() );
        break;
      case STRING:
        sw.writeQuotedString( aSv.asString() );
        break;
      case TIMESTAMP:
        sw.writeTimestamp( aSv.asLong() );
        break;
      case MIME:
        sw.writeAsIs( "MIME" );
        sw.writeQuotedString( aSv.asBinaryString() );
        break;
      default:
        throw new TsNotAllEnumsUsedRtException();
    }

  }

  private final void outFt( IFieldType aFt ) {
    sw.writeAsIs( aFt.id() );
    // Array fields get brackets after the id, with a length only when fixed, e.g. id[3] or id[].
    if( aFt.isArray() ) {
      sw.writeChar( '[' );
      if( aFt.isFixedLength() ) {
        sw.writeInt( aFt.fixedArrayLength() );
      }
      sw.writeChar( ']' );
    }
    // The space separates the id or closing bracket from the type that follows, and every field
    // type ends with ';'.
    sw.writeSpace();
    if( aFt.isStruct() ) {
      outSt( aFt.structType() );
    }
    else {
      outDt( aFt.simpleType() );
    }
    sw.writeChar( ';' );
  }

  private final void outSt( IStructType aSt ) {
    sw.writeChar( '{' );
    // No separator goes between fields because each one already ends in ';', e.g. {a {...};b[]
    // {...};}.
    for( int i = 0, n = aSt.fieldTypes().size(); i < n; i++ ) {
      outFt( aSt.fieldTypes().getItem( i ) );
    }
    sw.writeChar( '}' );
  }

  private final void outFv( IField aField ) {
    IFieldType ft = aField.fieldType();
    // Array values become [v1,v2,...] up to arrayLength, so an empty array gives []. The field
    // type, not the element, decides struct or atomic. Field ids are not written, so only position
    // ties a value to its field.
    if( ft.isArray() ) {
      sw.writeChar( '[' );
      int n = aField.arrayLength();
      for( int i = 0; i < n; i++ ) {
        if( ft.isStruct() ) {
          outSv( aField.structValue( i ) );
        }
        else {
          outAv( aField.singleValue( i ) );
        }
        if( i < n - 1 ) {
          sw.writeChar( ',' );
        }
      }
      sw.writeChar( ']' );
      return;
    }
    if( ft.isStruct() ) {
      outSv( aField.structValue() );
    }
    else {
      outAv( aField.singleValue() );
    }
  }

  private final void outSv( IStructValue aSv ) {
    sw.writeChar( '{' );
    // The field count comes from the struct type, and values are separated by commas, unlike the
    // ';'-terminated struct type.
    for( int i = 0, n = aSv.structType().fieldTypes().size(); i < n; i++ ) {
      outFv( aSv.field( i ) );
      if( i < n - 1 ) {
        sw.writeChar( ',' );
      }
    }
    sw.writeChar( '}' );
  }

  // ------------------------------------------------------------------------------------
  // IDvWriter
  //

  /**
   * Возвращает internal strings writer.
   *
   * @return IStridWriter - writer internal strings
   */
  @Override
  public IStridWriter stridWriter() {
    return sw;
  }

  /**
   * Задает internal strings writer.
   *
   * @param aStridWriter IStridWriter - писатель строк-индентификаторов
   * @throws TsNullArgumentRtException аргумент = null
   */
  @Override
  public void setStridWriter( IStridWriter aStridWriter ) {
    sw = TsNullArgumentRtException.checkNull( aStridWriter );
  }

  @Override
  public void writeAtomicType( EAtomicType aAtomicType ) {
    TsNullArgumentRtException.checkNull( aAtomicType );
    outAt( aAtomicType );
  }

  @Override
  public void writeTypeConstraints( IOptionSet aTypeConstraints ) {
    TsNullArgumentRtException.checkNull( aTypeConstraints );
    outOpSet( aTypeConstraints );
  }

  @Override
  public void writeDataType( IDataType aDataType ) {
    TsNullArgumentRtException.checkNull( aDataType );
    outDt( aDataType );
  }

  @Override
  public void writeAtomicValue( IAtomicValue aAtomicValue ) {
    TsNullArgumentRtException.checkNull( aAtomicValue );
    outAv( aAtomicValue );
  }

  @Override
  public void writeDataValue( IDataValue aDataValue ) {
    TsNullArgumentRtException.checkNull( aDataValue );
    // The data value goes straight to outAv, so it is written exactly like an atomic value.
    outAv( aDataValue );
  }

  @Override
  public void writeStructType( IStructType aStructType ) {
    TsNullArgumentRtException.checkNull( aStructType );
    outSt( aStructType );
  }

  @Override
  public void writeStructValue( IStructValue aStructValue ) {
    TsNullArgumentRtException.checkNull( aStructValue );
    outSv( aStructValue );
  }

}
