/*
 * Gives default behaviour for an option whose value is an atomic value; only dataType() has no
 * body here. getValue() reads the value from an option set by id() and falls back to
 * defaultValue(). setValue() writes it back, storing IAtomicValue.NULL in place of null.
 * isMandatory() is derived from the data type's constraints.
 */
package ru.miverex.tslib.patterns.opinfo;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;

/**
 * Описание параметра, значение которого имеет атомарный тип.
 */
public interface IAtomicOptionInfo
    extends IOptionInfo<IAtomicValue> {

  /**
   * Возвращает тип данных значения данного параметра
   *
   * @return {@link IDataType} - тип данных значения опции
   */
  IDataType dataType();

  // ------------------------------------------------------------------------------------
  // Реализация IOptionInfo
  //

  @Override
  default EOptionKind kind() {
    return EOptionKind.ATOMIC;
  }

  @Override
  default Class<IAtomicValue> valueClass() {
    return IAtomicValue.class;
  }

  @Override
  default IAtomicValue getValue( IOptionSet aOptions ) {
    TsNullArgumentRtException.checkNull( aOptions );
    IAtomicValue av = aOptions.findValue( id() );
    if( av == null ) {
      // A missing value is an error only when the option is mandatory and the default is Java
      // null; any non-null default is returned instead.
      if( isMandatory() && defaultValue() == null ) {
        throw new TsItemNotFoundRtException( "Отсутствует обязательный параметр %s", id() ); //$NON-NLS-1$
      }
      return defaultValue();
    }
    return av;
  }

  @Override
  default boolean isMandatory() {
    // IS_NULL_ALLOWED defaults to false, so a type without that constraint makes the option
    // mandatory.
    return !dataType().typeConstraints().getBool( ETsConstraintNames.IS_NULL_ALLOWED, false );
  }

  @Override
  default void setValue( IOptionSetEdit aOptions, IAtomicValue aValue ) {
    TsNullArgumentRtException.checkNull( aOptions );
    IAtomicValue value = aValue;
    // Null is never passed to the set; it is replaced with the NULL atomic value.
    if( value == null ) {
      value = IAtomicValue.NULL;
    }
    aOptions.setValue( id(), value );
  }

  @Override
  default IAtomicValue noneValue() {
    return IAtomicValue.NULL;
  }

}
