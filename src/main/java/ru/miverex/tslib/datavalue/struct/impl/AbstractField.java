package ru.miverex.tslib.datavalue.struct.impl;

import java.io.Serializable;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.errors.DvTypeCastRtException;
import ru.miverex.tslib.datavalue.struct.IFieldEdit;
import ru.miverex.tslib.datavalue.struct.IFieldType;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Base of the field implementations, identifier and description are those of the field type.
 */
abstract class AbstractField
    implements IFieldEdit, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * The field type.
   */
  protected final IFieldType fieldType;

  /**
   * Constructor.
   *
   * @param aFieldType {@link IFieldType} - the field type
   * @throws TsNullArgumentRtException argument = null
   */
  protected AbstractField( IFieldType aFieldType ) {
    fieldType = TsNullArgumentRtException.checkNull( aFieldType );
  }

  /**
   * Checks that the value may be stored in the field of the specified atomic type.
   *
   * @param aValue {@link IAtomicValue} - the value
   * @param aAtomicType {@link EAtomicType} - atomic type of the field
   * @return {@link IAtomicValue} - the argument
   * @throws TsNullArgumentRtException aValue = null
   * @throws DvTypeCastRtException the value type can not be assigned to the field type
   */
  protected IAtomicValue checkAvType( IAtomicValue aValue, EAtomicType aAtomicType ) {
    TsNullArgumentRtException.checkNull( aValue );
    DvTypeCastRtException.checkCanAssign( aAtomicType, aValue.atomicType() );
    return aValue;
  }

  @Override
  public IFieldType fieldType() {
    return fieldType;
  }

  @Override
  public String id() {
    return fieldType.id();
  }

  @Override
  public String description() {
    return fieldType.description();
  }

}
