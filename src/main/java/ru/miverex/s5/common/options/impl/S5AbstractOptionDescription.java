package ru.miverex.s5.common.options.impl;

import ru.miverex.s5.common.options.IOptionDescription;
import ru.miverex.tslib.patterns.opinfo.EOptionKind;
import ru.miverex.tslib.patterns.opinfo.IOptionInfo;
import ru.miverex.tslib.strids.stridable.impl.NameableBase;

/**
 * Суперкласс дескрипторов опций.
 */
public abstract class S5AbstractOptionDescription
    extends NameableBase
    implements IOptionDescription {

  private static final long serialVersionUID = 157157L;

  private final String    valueClassName;

  private final EOptionKind kind;

  private final String    defaultValueString;

  private final boolean   mandatory;

  /**
   * Конструктор
   *
   * @param aOptionInfo {@link IOptionInfo} описатель опции
   */
  protected S5AbstractOptionDescription( IOptionInfo<?> aOptionInfo ) {
    super( aOptionInfo );
    // Only the class name is stored, not the Class object. The default value is likewise kept only
    // as a string.
    valueClassName = aOptionInfo.valueClass().getName();
    kind = aOptionInfo.kind();
    // This runs inside the superclass constructor, before subclass fields are assigned. So
    // doValueToString may rely only on aOptionInfo, never on subclass state.
    defaultValueString = doValueToString( aOptionInfo );
    mandatory = aOptionInfo.isMandatory();
  }

  @Override
  final public String valueClassName() {
    return valueClassName;
  }

  @Override
  public EOptionKind kind() {
    return kind;
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public <T> T defaultValue() {
    // The default is rebuilt from the stored string on every call. The cast to T is unchecked, so
    // a wrong T fails only where the caller uses the result.
    return (T)doStringToValue( defaultValueString );
  }

  @Override
  public boolean isMandatory() {
    return mandatory;
  }

  /**
   * Конвертация представления значений из строкового формата в конкретное
   *
   * @param <T> - тип итогового значения
   * @param aValue String - значение в строковом формате
   * @return &lt;T&gt; - значение
   */
  protected abstract <T> T doStringToValue( String aValue );

  /**
   * Конвертация представления значений из конкретного формата в строку
   *
   * @param aOptionInfo {@link IOptionInfo} описатель опции
   * @return String - представление значение в строковом формате
   */
  protected abstract String doValueToString( IOptionInfo<?> aOptionInfo );

}
