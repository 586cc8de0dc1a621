package ru.miverex.tslib.datavalue.struct.impl;

import java.util.ArrayList;
import java.util.Collections;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.struct.IField;
import ru.miverex.tslib.datavalue.struct.IFieldType;
import ru.miverex.tslib.datavalue.struct.IStructValue;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;

/**
 * {@link IField} holding an array of simple values.
 * <p>
 * A fixed length array is created filled with {@link IAtomicValue#NULL} and can not change its length.
 */
class ArraySimpleFieldImpl
    extends AbstractField {

  private static final long serialVersionUID = 157157L;

  private final ArrayList<IAtomicValue> values = new ArrayList<>();

  /**
   * Constructor of the field with NULL values.
   *
   * @param aFieldType {@link IFieldType} - the field type
   * @throws TsInternalErrorRtException the type is not an array of simple values
   */
  ArraySimpleFieldImpl( IFieldType aFieldType ) {
    super( aFieldType );
    TsInternalErrorRtException.checkTrue( fieldType.isStruct() || !fieldType.isArray() );
    if( fieldType.isFixedLength() ) {
      values.addAll( Collections.nCopies( fieldType.fixedArrayLength(), IAtomicValue.NULL ) );
    }
  }

  /**
   * Constructor of the copy.
   *
   * @param aSrc {@link IField} - the source field
   * @throws TsInternalErrorRtException the type is not an array of simple values
   */
  ArraySimpleFieldImpl( IField aSrc ) {
    super( aSrc.fieldType() );
    TsInternalErrorRtException.checkTrue( fieldType.isStruct() || !fieldType.isArray() );
    for( int i = 0, n = aSrc.arrayLength(); i < n; i++ ) {
      values.add( aSrc.singleValue( i ) );
    }
  }

  private IAtomicValue checkAv( IAtomicValue aValue ) {
    return checkAvType( aValue, fieldType.simpleType().atomicType() );
  }

  private void checkVarLength() {
    TsIllegalStateRtException.checkTrue( fieldType.isFixedLength() );
  }

  // ------------------------------------------------------------------------------------
  // IField
  //

  @Override
  public int arrayLength() {
    return values.size();
  }

  @Override
  public IAtomicValue singleValue() {
    throw new TsIllegalStateRtException();
  }

  @Override
  public IAtomicValue singleValue( int aIndex ) {
    return values.get( aIndex );
  }

  @Override
  public IStructValue structValue() {
    throw new TsIllegalStateRtException();
  }

  @Override
  public IStructValue structValue( int aIndex ) {
    throw new TsIllegalStateRtException();
  }

  // ------------------------------------------------------------------------------------
  // IFieldEdit
  //

  @Override
  public void set( IAtomicValue aFieldValue ) {
    throw new TsIllegalStateRtException();
  }

  @Override
  public void set( IStructValue aFieldValue ) {
    throw new TsIllegalStateRtException();
  }

  @Override
  public void set( int aIndex, IAtomicValue aElemValue ) {
    values.set( aIndex, checkAv( aElemValue ) );
  }

  @Override
  public void set( int aIndex, IStructValue aElemValue ) {
    throw new TsIllegalStateRtException();
  }

  @Override
  public void add( IAtomicValue aElemValue ) {
    checkVarLength();
    values.add( checkAv( aElemValue ) );
  }

  @Override
  public void add( IStructValue aElemValue ) {
    throw new TsIllegalStateRtException();
  }

  @Override
  public void insert( int aIndex, IAtomicValue aElemValue ) {
    checkVarLength();
    values.add( aIndex, checkAv( aElemValue ) );
  }

  @Override
  public void insert( int aIndex, IStructValue aElemValue ) {
    throw new TsIllegalStateRtException();
  }

  @Override
  public void remove( int aIndex ) {
    checkVarLength();
    values.remove( aIndex );
  }

  @Override
  public void setLength( int aNewLength ) {
    checkVarLength();
    while( values.size() > aNewLength ) {
      values.remove( values.size() - 1 );
    }
    while( values.size() < aNewLength ) {
      values.add( IAtomicValue.NULL );
    }
  }

}
