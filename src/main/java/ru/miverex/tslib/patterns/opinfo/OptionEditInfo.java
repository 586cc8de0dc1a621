package ru.miverex.tslib.patterns.opinfo;

import static ru.miverex.tslib.datavalue.impl.DvUtils.*;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.strids.stridable.impl.NameableBase2;
import ru.miverex.tslib.utils.IItemNameProvider;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedBundleList;

/**
 * The {@link IOptionEditInfo} implementation.
 *
 * @param <T> the option value class
 */
public final class OptionEditInfo<T>
    extends NameableBase2
    implements IOptionEditInfo<T> {

  private final Class<T>         valueClass;
  private final IEntityKeeper<T> keeper;

  /**
   * This list is mutable and is handed out by allowedValues(). Callers fill it in place.
   */
  private final IListEdit<T> allowedValues = new ElemLinkedBundleList<>();
  /**
   * The anonymous provider overrides nothing, so all naming comes from the interface defaults.
   */
  private IItemNameProvider<T> nameProvider = new IItemNameProvider<T>() {};

  private T       defaultValue = null;
  private T       noneValue    = null;
  private boolean noneAllowed  = false;
  private boolean mandatory    = false;

  /**
   * Holds copies of the name, description and none-allowed flag. These must be refreshed whenever
   * the source value changes.
   */
  private IOptionSetEdit extraParams = new OptionSet();

  /**
   * Constructor for creator classes.
   * <p>
   * Caution must be given that the keeper is really a keeper of assigned value class.
   *
   * @param aId String - option id
   * @param aName String - option name
   * @param aDescription String - option description
   * @param aValueClass {@link Class}&lt;T&gt; - option value class
   * @param aKeeper {@link IEntityKeeper}&lt;T&gt; - keeper of option value class
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  public OptionEditInfo( String aId, String aName, String aDescription, Class<T> aValueClass,
      IEntityKeeper<T> aKeeper ) {
    // Any null argument is rejected before the fields are assigned.
    super( aId, aDescription, aName );
    TsNullArgumentRtException.checkNulls( aValueClass, aKeeper );
    valueClass = aValueClass;
    keeper = aKeeper;
    // The mirrors are seeded here because consumers read them from extraParams, not from the
    // getters. noneAllowed is still false at this point.
    OptionInfoUtils.EXPRM_NAME.setValue( extraParams, avStr( nmName() ) );
    OptionInfoUtils.EXPRM_DESCRIPTION.setValue( extraParams, avStr( description() ) );
    OptionInfoUtils.EXPRM_IS_NONE_ALLOWED.setValue( extraParams(), avBool( isNoneAllowed() ) );
  }

  // ------------------------------------------------------------------------------------
  // Модифицируемое API: в дополнение к базовому

  @Override
  public void setName( String aName ) {
    super.setName( aName );
    // Keeps EXPRM_NAME in step with nmName(). Without it, extraParams would keep showing the old
    // name.
    OptionInfoUtils.EXPRM_NAME.setValue( extraParams, avStr( nmName() ) );
  }

  @Override
  public void setDescription( String aDescription ) {
    super.setDescription( aDescription );
    // Keeps EXPRM_DESCRIPTION in step with description().
    OptionInfoUtils.EXPRM_DESCRIPTION.setValue( extraParams, avStr( description() ) );
  }

  /**
   * Sets the value names provider.
   *
   * @param aNameProvider {@link IItemNameProvider} - the provider
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public void setNameProvider( IItemNameProvider<T> aNameProvider ) {
    TsNullArgumentRtException.checkNull( aNameProvider );
    nameProvider = aNameProvider;
  }

  /**
   * Sets the default value.
   *
   * @param aDefaultValue T - the default value
   */
  public void setDefaultValue( T aDefaultValue ) {
    // A null default is rejected. defaultValue() therefore returns null only until this setter has
    // been called.
    TsNullArgumentRtException.checkNull( aDefaultValue );
    defaultValue = aDefaultValue;
  }

  /**
   * Sets the "non value" option value.
   * <p>
   * Has sense for options, that has a "none value" value.
   *
   * @param aNoneValue T - the "none value" value
   */
  public void setNoneValue( T aNoneValue ) {
    // A null is rejected. noneValue() stays null only while this setter has never been called.
    TsNullArgumentRtException.checkNull( aNoneValue );
    noneValue = aNoneValue;
  }

  /**
   * Sets the flag that the "none value" value is allowed.
   *
   * @param aNoneAllowed boolean - flag that the "none value" value is allowed
   */
  public void setNoneAllowed( boolean aNoneAllowed ) {
    noneAllowed = aNoneAllowed;
    // The mirror is updated after the field, because it reads the new value through
    // isNoneAllowed().
    OptionInfoUtils.EXPRM_IS_NONE_ALLOWED.setValue( extraParams, avBool( isNoneAllowed() ) );
  }

  /**
   * Sets the flag value that option is mandatory.
   * <p>
   * Mandatory option must be passed in the set.
   *
   * @param aMandatory boolean - flag value that option is mandatory
   */
  public void setMandatory( boolean aMandatory ) {
    // The mandatory flag has no copy in extraParams; it is read only through isMandatory().
    mandatory = aMandatory;
  }

  // ------------------------------------------------------------------------------------
  // IOptionEditInfo
  //

  @Override
  public IListEdit<T> allowedValues() {
    // Returns the live list. Any change a caller makes affects this option info directly.
    return allowedValues;
  }

  @Override
  public IItemNameProvider<T> nameProvider() {
    return nameProvider;
  }

  @Override
  public Class<T> valueClass() {
    return valueClass;
  }

  @Override
  public T defaultValue() {
    return defaultValue;
  }

  @Override
  public T noneValue() {
    return noneValue;
  }

  @Override
  public boolean isNoneAllowed() {
    return noneAllowed;
  }

  @Override
  public boolean isMandatory() {
    return mandatory;
  }

  @Override
  public IEntityKeeper<T> keeper() {
    return keeper;
  }

  @Override
  public IOptionSetEdit extraParams() {
    return extraParams;
  }

  // ------------------------------------------------------------------------------------
  // Object
  //

  @Override
  public String toString() {
    // Gives output such as "OptionEditInfo: myOption".
    return new StringBuilder( getClass().getSimpleName() ).append( ": " ).append( id() ).toString();
  }

}
