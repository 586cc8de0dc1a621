/*
 * Describes an option with an atomic value: it keeps the data type and converts the default value
 * to and from text through the shared atomic value keeper. The superclass constructor calls
 * doValueToString before dataType is set, so that conversion must use only its argument.
 */
package ru.miverex.s5.common.options.impl;

import ru.miverex.s5.common.options.IAtomicOptionDescription;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.keepers.AtomicValueKeeper;
import ru.miverex.tslib.patterns.opinfo.IAtomicOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IOptionInfo;

/**
 * Дескриптор опции с атомарным значением.
 */
public class S5AtomicOptionDescription
    extends S5AbstractOptionDescription
    implements IAtomicOptionDescription {

  private static final long serialVersionUID = 157157L;

  private final IDataType dataType;

  /**
   * Конструктор
   *
   * @param aOptionInfo {@link IAtomicOptionInfo} описатель опции
   */
  public S5AtomicOptionDescription( IAtomicOptionInfo aOptionInfo ) {
    super( aOptionInfo );
    dataType = aOptionInfo.dataType();
  }

  @Override
  public IDataType dataType() {
    return dataType;
  }

  @SuppressWarnings( "unchecked" )
  @Override
  protected <T> T doStringToValue( String aValue ) {
    // A missing default is stored as null text, so it maps back to null without parsing.
    if( aValue == null ) {
      return null;
    }
    return (T)AtomicValueKeeper.KEEPER.fromStr( aValue );
  }

  @Override
  protected String doValueToString( IOptionInfo<?> aOptionInfo ) {
    IAtomicValue value = (IAtomicValue)aOptionInfo.defaultValue();
    if( value == null ) {
      return null;
    }
    return AtomicValueKeeper.KEEPER.toStr( value );
  }

}
