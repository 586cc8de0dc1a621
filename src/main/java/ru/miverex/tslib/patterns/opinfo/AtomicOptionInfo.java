package ru.miverex.tslib.patterns.opinfo;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.errors.DvTypeCastRtException;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.validator.ITsValidator;
import ru.miverex.tslib.datavalue.validator.av.DefaultAvValidator;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSetUtils;
import ru.miverex.tslib.utils.DefaultAtomicValueItemNameProvider;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Описание параметра, значение которого имеет атомарный тип.
 */
public class AtomicOptionInfo
    extends AbstractOptionInfo<IAtomicValue>
    implements IAtomicOptionInfo {

  /**
   * тип значения параметра
   */
  private final IDataType dataType;
  /**
   * This flag is set by the constructor. It replaces the IAtomicOptionInfo default, which derives
   * the flag from the IS_NULL_ALLOWED constraint.
   */
  private final boolean   isMandatory;

  /**
   * Конструктор
   *
   * @param aId - строковый идентификатор
   * @param aDataType - тип значения параметра
   * @param aIsMandatory - флаг обязательности параметра
   */
  public AtomicOptionInfo( String aId, IDataType aDataType, boolean aIsMandatory ) {
    // Name and description start empty and are filled from the type constraints below.
    super( aId, StringUtils.EMPTY_STRING, StringUtils.EMPTY_STRING, IAtomicValue.class );
    TsNullArgumentRtException.checkNull( aDataType );
    dataType = aDataType;
    // An absent NAME or DESCRIPTION constraint gives an empty string, never null.
    setName( dataType.typeConstraints().getStr( ETsConstraintNames.NAME, StringUtils.EMPTY_STRING ) );
    setDescription( dataType.typeConstraints().getStr( ETsConstraintNames.DESCRIPTION, StringUtils.EMPTY_STRING ) );
    // If there is no DEFAULT_VALUE constraint, the default falls back to DvUtils.defVal of the
    // type's atomic type.
    defaultValue = dataType.typeConstraints().getValue( ETsConstraintNames.DEFAULT_VALUE, DvUtils.defVal( aDataType.atomicType() ) );
    isMandatory = aIsMandatory;
    // This is null when the type has no DEFAULT_FORMAT_STRING constraint, and null is passed on to
    // the provider as is.
    String fmtStr = dataType.typeConstraints().getStr( ETsConstraintNames.DEFAULT_FORMAT_STRING, null );
    // Must follow setDescription so that description() hands the provider the description taken
    // from the constraints.
    setValueNameProvider( new DefaultAtomicValueItemNameProvider( fmtStr, description() ) );
  }

  /**
   * Конструктор
   *
   * @param aId - строковый идентификатор
   * @param aDescr - расширенное описание
   * @param aName - нименование
   * @param aAtomicType - тип (константный класс) значения параметра
   * @param aDefaultValue - значение параметра по умолчанию
   * @param aIsMandatory - флаг обязательности параметра
   */
  public AtomicOptionInfo( String aId, String aDescr, String aName, EAtomicType aAtomicType, IAtomicValue aDefaultValue,
      boolean aIsMandatory ) {
    super( aId, aDescr, aName, IAtomicValue.class );
    // The data type is built from the separate arguments, so description, name, default and the
    // mandatory flag are also recorded in its constraints.
    dataType = OptionSetUtils.createOptionDataType( aDescr, aName, aAtomicType, aDefaultValue, aIsMandatory );
    // The default is taken through DvUtils.dv against the built type, not stored as given.
    defaultValue = DvUtils.dv( aDefaultValue, dataType );
    isMandatory = aIsMandatory;
    // No format string is passed here, unlike the constructors that read DEFAULT_FORMAT_STRING
    // from a given type.
    setValueNameProvider( new DefaultAtomicValueItemNameProvider( null, description() ) );
  }

  /**
   * Конструктор
   *
   * @param aId - строковый идентификатор
   * @param aDescr - расширенное описание
   * @param aName - нименование
   * @param aDataType - тип значения параметра
   * @param aDefaultValue - значение параметра по умолчанию
   * @param aIsMandatory - флаг обязательности параметра
   */
  public AtomicOptionInfo( String aId, String aDescr, String aName, IDataType aDataType, IAtomicValue aDefaultValue,
      boolean aIsMandatory ) {
    super( aId, aDescr, aName, IAtomicValue.class );
    dataType = aDataType;
    defaultValue = DvUtils.dv( aDefaultValue, dataType );
    isMandatory = aIsMandatory;
    // The format string is read from the caller's type. Name and description stay as given and are
    // not replaced from its constraints.
    String fmtStr = dataType.typeConstraints().getStr( ETsConstraintNames.DEFAULT_FORMAT_STRING, null );
    setValueNameProvider( new DefaultAtomicValueItemNameProvider( fmtStr, description() ) );
  }

  /**
   * Создание необязательного параметра с дополнительными параметрами, заданными с помощью метода
   * {@link OptionSetUtils#createOpSet(Object)}.
   *
   * @param aId - строковый идентификатор
   * @param aDescription - расширенное описание
   * @param aName - нименование
   * @param aAtomicType - тип (константный класс) значения параметра
   * @param aDefaultValue - значение параметра по умолчанию
   * @param aNamesAndValues - массив чередующихся имен и значений опций набора, см. {@link OptionSetUtils#createOpSet(Object)}
   * @return {@link AtomicOptionInfo} - созданное описание параметра
   */
  public static AtomicOptionInfo createNonMandatory( String aId, String aDescription, String aName,
      EAtomicType aAtomicType, IAtomicValue aDefaultValue, Object... aNamesAndValues ) {
    AtomicOptionInfo op = new AtomicOptionInfo( aId, aDescription, aName, aAtomicType, aDefaultValue, false );
    // Extra options come as alternating names and values and are merged after the info is
    // constructed.
    op.extraParams().addOpSet( OptionSetUtils.createOpSet( aNamesAndValues ) );
    return op;
  }

  /**
   * Создание обязательного параметра с дополнительными параметрами, заданными с помощью метода
   * {@link OptionSetUtils#createOpSet(Object)}.
   *
   * @param aId - строковый идентификатор
   * @param aDescription - расширенное описание
   * @param aName - нименование
   * @param aAtomicType - тип (константный класс) значения параметра
   * @param aDefaultValue - значение параметра по умолчанию
   * @param aNamesAndValues - массив чередующихся имен и значений опций набора,
   *          см. {@link OptionSetUtils#createOpSet(Object)}
   * @return {@link AtomicOptionInfo} - созданное описание параметра
   */
  public static AtomicOptionInfo createMandatory( String aId, String aDescription, String aName,
      EAtomicType aAtomicType, IAtomicValue aDefaultValue, Object... aNamesAndValues ) {
    AtomicOptionInfo op = new AtomicOptionInfo( aId, aDescription, aName, aAtomicType, aDefaultValue, true );
    op.extraParams().addOpSet( OptionSetUtils.createOpSet( aNamesAndValues ) );
    return op;
  }

  /**
   * Создание необязательного параметра с дополнительными параметрами, заданными с помощью метода
   * {@link OptionSetUtils#createOpSet(Object)}.
   *
   * @param aId - строковый идентификатор
   * @param aDescription - расширенное описание
   * @param aName - нименование
   * @param aDataType - тип значения параметра
   * @param aDefaultValue - значение параметра по умолчанию
   * @param aNamesAndValues - массив чередующихся имен и значений опций набора, см. {@link OptionSetUtils#createOpSet(Object)}
   * @return {@link AtomicOptionInfo} - созданное описание параметра
   */
  public static AtomicOptionInfo createNonMandatory( String aId, String aDescription, String aName,
      IDataType aDataType, IAtomicValue aDefaultValue, Object... aNamesAndValues ) {
    AtomicOptionInfo op = new AtomicOptionInfo( aId, aDescription, aName, aDataType, aDefaultValue, false );
    op.extraParams().addOpSet( OptionSetUtils.createOpSet( aNamesAndValues ) );
    return op;
  }

  /**
   * Создание обязательного параметра с дополнительными параметрами, заданными с помощью метода
   * {@link OptionSetUtils#createOpSet(Object)}.
   *
   * @param aId - строковый идентификатор
   * @param aDescription - расширенное описание
   * @param aName - нименование
   * @param aDataType - тип значения параметра
   * @param aDefaultValue - значение параметра по умолчанию
   * @param aNamesAndValues - массив чередующихся имен и значений опций набора,
   *          см. {@link OptionSetUtils#createOpSet(Object)}
   * @return {@link AtomicOptionInfo} - созданное описание параметра
   */
  public static AtomicOptionInfo createMandatory( String aId, String aDescription, String aName, IDataType aDataType,
      IAtomicValue aDefaultValue, Object... aNamesAndValues ) {
    AtomicOptionInfo op = new AtomicOptionInfo( aId, aDescription, aName, aDataType, aDefaultValue, true );
    op.extraParams().addOpSet( OptionSetUtils.createOpSet( aNamesAndValues ) );
    return op;
  }

  /**
   * Устанавливает значение по умолчанию.
   *
   * @param aDefValue - значение по умолчанию
   * @throws TsNullArgumentRtException aDefValue = null
   * @throws DvTypeCastRtException тип значение не приводим к типу данных параметра
   * @see AbstractOptionInfo#setDefaultValue(Object)
   */
  @Override
  public void setDefaultValue( IAtomicValue aDefValue ) {
    TsNullArgumentRtException.checkNull( aDefValue );
    // The atomic type is checked before the value is stored, so the default always stays
    // assignable to the option's data type.
    DvTypeCastRtException.checkCanAssign( dataType.atomicType(), aDefValue.atomicType() );
    defaultValue = aDefValue;
  }

  // ------------------------------------------------------------------------------------
  // Реализация IOptionInfo
  //

  @Override
  public final EOptionKind kind() {
    // Final, so this class and its subclasses always report ATOMIC.
    return EOptionKind.ATOMIC;
  }

  @Override
  public IAtomicValue getValue( IOptionSet aOptions ) {
    TsNullArgumentRtException.checkNull( aOptions );
    IAtomicValue av = aOptions.findValue( id() );
    if( av == null ) {
      // The identity check is against IAtomicValue.NULL, not Java null. A mandatory option with
      // any real default returns that default when the value is absent. It throws only when the
      // default is NULL.
      if( isMandatory() && defaultValue == IAtomicValue.NULL ) {
        throw new TsItemNotFoundRtException( "Отсутствует обязательный параметр %s", id() ); //$NON-NLS-1$
      }
      return defaultValue;
    }
    return av;
  }

  @Override
  public void setValue( IOptionSetEdit aOptions, IAtomicValue aValue ) {
    TsNullArgumentRtException.checkNull( aOptions );
    IAtomicValue value = aValue;
    // Null is stored as IAtomicValue.NULL, so the set never holds Java null. After that, getValue
    // finds NULL and does not fall back to the default.
    if( value == null ) {
      value = IAtomicValue.NULL;
    }
    aOptions.setValue( id(), value );
  }

  @Override
  public boolean isMandatory() {
    return isMandatory;
  }

  @Override
  public ValidationResult validateValue( Object aValue ) {
    // The base check runs first. Null and the data type checks are applied only when the base
    // result is not an error.
    ValidationResult vr = super.validateValue( aValue );
    if( !vr.isError() ) {
      if( aValue == null ) {
        return ValidationResult.error( "Опция %s: Не допускатеся null в качестве атомарного значения", id() ); //$NON-NLS-1$
      }
      // проверим значение на тип через валидатор значения
      ITsValidator<IAtomicValue> validator = new DefaultAvValidator( dataType );
      vr = ValidationResult.firstNonOk( vr, validator.validate( (IAtomicValue)aValue ) );
    }
    return vr;
  }

  // ------------------------------------------------------------------------------------
  // Реализация IAtomicOptionInfo
  //

  @Override
  public IDataType dataType() {
    return dataType;
  }

}
