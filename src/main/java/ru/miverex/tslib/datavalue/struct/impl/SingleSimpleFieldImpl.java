package ru.miverex.tslib.datavalue.struct.impl;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.struct.IField;
import ru.miverex.tslib.datavalue.struct.IFieldType;
import ru.miverex.tslib.datavalue.struct.IStructValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;

/**
 * {@link IField} в котором хранится только одно базовое значение.
 * <p>
 * При выполнении методов требующий контроля типов {@link IFieldType} будет а проверять что поле имеет фиксированный
 * размер равный 1. И в случае несоответствия {@link TsIllegalArgumentRtException}.
 *
 */
class SingleSimpleFieldImpl
    extends AbstractField {

  private static final long serialVersionUID = 157157L;

  /**
   * Holds IAtomicValue.NULL until a value is set.
   */
  private IAtomicValue value;

  /**
   * Конструктор создает неинициализированное значение.
   *
   * @param aFieldType {@link IFieldType} - тип поля
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsInternalErrorRtException аргумент не может относится к структуре
   */
  SingleSimpleFieldImpl( IFieldType aFieldType ) {
    super( aFieldType );
    // Struct field types are refused here; createField() sends them to the struct implementations.
    TsInternalErrorRtException.checkTrue( aFieldType.isStruct() );
    value = IAtomicValue.NULL;
  }

  /**
   * Конструктор создает полную копию данных из указанного значения.
   *
   * @param aSrc {@link IField} - исходные данные поля
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsInternalErrorRtException аргумент не может относится к структуре
   */
  SingleSimpleFieldImpl( IField aSrc ) {
    super( aSrc.fieldType() );
    TsInternalErrorRtException.checkTrue( fieldType.isStruct() );
    // Stores whatever the source's singleValue() returns; no further copy is made here.
    value = aSrc.singleValue();
  }

  // ------------------------------------------------------------------------------------
  // Реализация интерфейса IField
  //

  @Override
  public int arrayLength() {
    // Always one, even though this field is not an array.
    return 1;
  }

  @Override
  public IAtomicValue singleValue() {
    return value;
  }

  @Override
  public IAtomicValue singleValue( int aIndex ) {
    // Only index 0 is valid; any other index throws.
    TsIllegalArgumentRtException.checkTrue( aIndex != 0 );
    return value;
  }

  @Override
  public IStructValue structValue() {
    // A simple field has no struct value, so both struct accessors throw.
    throw new TsIllegalStateRtException();
  }

  @Override
  public IStructValue structValue( int aIndex ) {
    throw new TsIllegalStateRtException();
  }

  // ------------------------------------------------------------------------------------
  // Реализация интерфейса IFieldEdit
  //

  @Override
  public void add( IAtomicValue aElemValue ) {
    // The size is fixed at one, so add, insert, remove and setLength all throw.
    throw new TsIllegalStateRtException();
  }

  @Override
  public void add( IStructValue aElemValue ) {
    throw new TsIllegalStateRtException();
  }

  @Override
  public void insert( int aIndex, IAtomicValue aElemValue ) {
    throw new TsIllegalStateRtException();
  }

  @Override
  public void insert( int aIndex, IStructValue aElemValue ) {
    throw new TsIllegalStateRtException();
  }

  @Override
  public void remove( int aIndex ) {
    throw new TsIllegalStateRtException();
  }

  @Override
  public void set( IAtomicValue aFieldValue ) {
    // The value goes through checkAvType against the atomic type of the field's simple type before
    // it replaces the current one.
    value = checkAvType( aFieldValue, fieldType.simpleType().atomicType() );
  }

  @Override
  public void set( int aIndex, IAtomicValue aElemValue ) {
    TsIllegalArgumentRtException.checkTrue( aIndex != 0 );
    value = checkAvType( aElemValue, fieldType.simpleType().atomicType() );
  }

  @Override
  public void set( IStructValue aFieldValue ) {
    throw new TsIllegalStateRtException();
  }

  @Override
  public void set( int aIndex, IStructValue aElemValue ) {
    throw new TsIllegalStateRtException();
  }

  @Override
  public void setLength( int aNewLength ) {
    throw new TsIllegalStateRtException();
  }

}
