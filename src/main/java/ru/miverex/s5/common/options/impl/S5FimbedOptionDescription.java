/*
 * Describes an option whose value is an object handled by an entity keeper, and stores only the
 * keeper's class name. The default is written to text with the option info's keeper and read back
 * by S5OptionUtils, which finds the keeper by that name through its public static KEEPER field.
 */
package ru.miverex.s5.common.options.impl;

import ru.miverex.s5.common.options.IFimbedOptionDescription;
import ru.miverex.tslib.patterns.opinfo.IFimbedOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IOptionInfo;

/**
 * Дескриптор опции с объектным значением.
 */
public class S5FimbedOptionDescription
    extends S5AbstractOptionDescription
    implements IFimbedOptionDescription {

  private static final long serialVersionUID = 157157L;

  private final String keeperClassName;

  /**
   * Конструктор
   *
   * @param aOptionInfo {@link IFimbedOptionInfo} описатель опции
   */
  public S5FimbedOptionDescription( IFimbedOptionInfo<?> aOptionInfo ) {
    super( aOptionInfo );
    // This field is still null while the superclass constructor runs doValueToString, so that
    // method uses the keeper from the option info.
    keeperClassName = aOptionInfo.keeper().getClass().getName();
  }

  @Override
  public String keeperClassName() {
    return keeperClassName;
  }

  @SuppressWarnings( "unchecked" )
  @Override
  protected <T> T doStringToValue( String aValue ) {
    if( aValue == null ) {
      return null;
    }
    return (T)S5OptionUtils.fimbedFromString( keeperClassName, aValue );
  }

  @SuppressWarnings( "unchecked" )
  @Override
  protected String doValueToString( IOptionInfo<?> aOptionInfo ) {
    Object value = aOptionInfo.defaultValue();
    if( value == null ) {
      return null;
    }
    IFimbedOptionInfo<Object> optionInfo = (IFimbedOptionInfo<Object>)aOptionInfo;
    return optionInfo.keeper().toStr( value );
  }

}
