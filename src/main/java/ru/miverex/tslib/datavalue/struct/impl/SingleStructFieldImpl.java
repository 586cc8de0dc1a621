package ru.miverex.tslib.datavalue.struct.impl;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.struct.IField;
import ru.miverex.tslib.datavalue.struct.IFieldType;
import ru.miverex.tslib.datavalue.struct.IStructValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * {@link IField} в котором хранится только одно структурное значение.
 * <p>
 * При выполнении методов требующий контроля типов {@link IFieldType} будет а проверять что поле имеет фиксированный
 * размер равный 1. И в случае несоответствия {@link TsIllegalArgumentRtException}.
 *
 */
class SingleStructFieldImpl
    extends AbstractField {

  /**
   * Same value as the other classes of this package; changing it makes previously serialized
   * instances unreadable.
   */
  private static final long serialVersionUID = 157157L;

  // ------------------------------------------------------------------------------------
  // Attributes
  //

  private IStructValue value;

  // ------------------------------------------------------------------------------------
  // Конструкторы
  //

  /**
   * Конструктор создает неинициализированное значение.
   *
   * @param aFieldType {@link IFieldType} - тип поля
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsInternalErrorRtException аргумент должен относиться к структуре
   */
  SingleStructFieldImpl( IFieldType aFieldType ) {
    super( aFieldType );
    // Simple field types are refused; checkFalse throws when the field type is not a struct.
    TsInternalErrorRtException.checkFalse( fieldType.isStruct() );
    // An unset field holds IStructValue.NULL rather than null.
    value = IStructValue.NULL;
  }

  /**
   * Конструктор создает полную копию данных из указанного значения.
   *
   * @param aSrc {@link IField} - исходные данные поля
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsInternalErrorRtException аргумент должен относиться к структуре
   */
  SingleStructFieldImpl( IField aSrc ) {
    super( aSrc.fieldType() );
    TsInternalErrorRtException.checkFalse( fieldType.isStruct() );
    // Keeps the object returned by the source's structValue(), so the new field and the source
    // refer to the same struct value.
    value = aSrc.structValue();
  }

  // ------------------------------------------------------------------------------------
  // Реализация интерфейса IField
  //

  @Override
  public int arrayLength() {
    // Always one, because this field holds exactly one struct value.
    return 1;
  }

  @Override
  public IAtomicValue singleValue() {
    // A struct field has no atomic value, so the atomic accessors and setters all throw.
    throw new TsIllegalStateRtException();
  }

  @Override
  public IAtomicValue singleValue( int aIndex ) {
    throw new TsIllegalStateRtException();
  }

  @Override
  public IStructValue structValue() {
    return value;
  }

  @Override
  public IStructValue structValue( int aIndex ) {
    // Only index 0 is valid; any other index throws.
    TsIllegalArgumentRtException.checkTrue( aIndex != 0 );
    return value;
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
    throw new TsIllegalStateRtException();
  }

  @Override
  public void set( int aIndex, IAtomicValue aElemValue ) {
    throw new TsIllegalStateRtException();
  }

  @Override
  public void set( IStructValue aFieldValue ) {
    // Null is rejected, so IStructValue.NULL must be used to clear the field. The new value's
    // struct type is not checked against the field type here.
    value = TsNullArgumentRtException.checkNull( aFieldValue );
  }

  @Override
  public void set( int aIndex, IStructValue aElemValue ) {
    TsIllegalArgumentRtException.checkTrue( aIndex != 0 );
    value = TsNullArgumentRtException.checkNull( aElemValue );
  }

  @Override
  public void setLength( int aNewLength ) {
    throw new TsIllegalStateRtException();
  }

}
