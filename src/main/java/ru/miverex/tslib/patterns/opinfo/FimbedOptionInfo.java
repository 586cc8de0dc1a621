package ru.miverex.tslib.patterns.opinfo;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSetUtils;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Описание параметра встраивания (т.е., значением параметра является встраемый тип, тип экземплляр которого
 * представляется в текстовом виде).
 *
 * @param <T> класс значения опции
 */
public final class FimbedOptionInfo<T>
    extends AbstractOptionInfo<T>
    implements IFimbedOptionInfo<T> {

  /**
   * Converts values to and from IAtomicValue. Every non-NULL value stored in or read from an
   * option set goes through it.
   */
  private final IEntityKeeper<T> keeper;
  private final boolean          mandatory;

  /**
   * Конструктор
   *
   * @param aId - строковый идентификатор
   * @param aDescription - расширенное описание
   * @param aName - нименование
   * @param aFimbedClass - класс тип значения параметра
   * @param aKeeper - хранитель значения параметра
   * @param aDefaultValue - значение параметра по умолчанию
   * @param aIsMandatory - флаг обязательности параметра
   */
  public FimbedOptionInfo( String aId, String aDescription, String aName, Class<T> aFimbedClass,
      IEntityKeeper<T> aKeeper, T aDefaultValue, boolean aIsMandatory ) {
    super( aId, aDescription, aName, aFimbedClass );
    // aFimbedClass has already been checked in super(). Only aKeeper is first checked here.
    TsNullArgumentRtException.checkNulls( aFimbedClass, aKeeper );
    keeper = aKeeper;
    // The default may be null. A mandatory option with a null default then throws when its value
    // is absent.
    defaultValue = aDefaultValue;
    mandatory = aIsMandatory;
  }

  /**
   * Создание нового описания параметра перечисления
   *
   * @param aId - строковый идентификатор
   * @param aDescription - расширенное описание
   * @param aName - нименование
   * @param aEnumClass - класс перечисления
   * @param aKeeper - хранитель значения параметра
   * @param aDefaultValue - значение параметра по умолчанию
   * @param aIsMandatory - флаг обязательности параметра
   * @return {@link FimbedOptionInfo} - описание параметра встраивания
   * @param <E> класс - параметр дженерика встраиваемого класса
   * @throws TsNullArgumentRtException aDefaultValue = null
   */
  public static <E extends Enum<E>> FimbedOptionInfo<E> createEnum( String aId, String aDescription, String aName,
      Class<E> aEnumClass, IEntityKeeper<E> aKeeper, E aDefaultValue, boolean aIsMandatory ) {
    // Unlike the constructor, the enum factory rejects a null default.
    TsNullArgumentRtException.checkNull( aDefaultValue );
    FimbedOptionInfo<E> info =
        new FimbedOptionInfo<>( aId, aDescription, aName, aEnumClass, aKeeper, aDefaultValue, aIsMandatory );
    // The allowed values are all enum constants, in declaration order. For an enum class,
    // getEnumConstants() is never null.
    info.setAllowedValues( new ElemArrayList<>( aEnumClass.getEnumConstants() ) );
    return info;
  }

  /**
   * Создание не обязательного параметра с помощью методы
   * {@link OptionSetUtils#createOpSet(Object)}.
   *
   * @param aId - строковый идентификатор
   * @param aDescription - расширенное описание
   * @param aName - нименование
   * @param aFimbedClass - класс тип значения параметра
   * @param aKeeper - хранитель значения параметра
   * @param aDefaultValue - значение параметра по умолчанию
   * @param aNamesAndValues - массив чередующихся имен и значений опций набора,
   *          {@link OptionSetUtils#createOpSet(Object)}
   * @throws TsNullArgumentRtException aFimbedClass = null или aKeeper = null
   */
  public static <T> FimbedOptionInfo<T> createNonMandatory( String aId, String aDescription, String aName,
      Class<T> aFimbedClass, IEntityKeeper<T> aKeeper, T aDefaultValue, Object... aNamesAndValues ) {
    FimbedOptionInfo<T> op = new FimbedOptionInfo<>( aId, aDescription, aName, aFimbedClass, aKeeper, aDefaultValue, false );
    // Extra options come as alternating names and values and are added after construction.
    op.extraParams().addOpSet( OptionSetUtils.createOpSet( aNamesAndValues ) );
    return op;
  }

  /**
   * Создание обязательного параметра с помощью методы
   * {@link OptionSetUtils#createOpSet(Object)}.
   *
   * @param aId - строковый идентификатор
   * @param aDescription - расширенное описание
   * @param aName - нименование
   * @param aFimbedClass - класс тип значения параметра
   * @param aKeeper - хранитель значения параметра
   * @param aDefaultValue - значение параметра по умолчанию
   * @param aNamesAndValues - массив чередующихся имен и значений опций набора,
   *          {@link OptionSetUtils#createOpSet(Object)}
   * @throws TsNullArgumentRtException aFimbedClass = null или aKeeper = null
   */
  public static <T> FimbedOptionInfo<T> createMandatory( String aId, String aDescription, String aName,
      Class<T> aFimbedClass, IEntityKeeper<T> aKeeper, T aDefaultValue, Object... aNamesAndValues ) {
    FimbedOptionInfo<T> op = new FimbedOptionInfo<>( aId, aDescription, aName, aFimbedClass, aKeeper, aDefaultValue, true );
    op.extraParams().addOpSet( OptionSetUtils.createOpSet( aNamesAndValues ) );
    return op;
  }

  // ------------------------------------------------------------------------------------
  // Реализация IOptionInfo
  //

  @Override
  public EOptionKind kind() {
    return EOptionKind.FIMBED;
  }

  @Override
  public boolean isMandatory() {
    return mandatory;
  }

  @Override
  public T getValue( IOptionSet aOptions ) {
    TsNullArgumentRtException.checkNull( aOptions );
    IAtomicValue av = aOptions.findValue( id() );
    if( av == null ) {
      // A missing value throws only for a mandatory option with a null default. Otherwise the
      // default, possibly null, is returned.
      if( isMandatory() && defaultValue == null ) {
        throw new TsItemNotFoundRtException( "Отсутствует обязательный параметр %s", id() ); //$NON-NLS-1$
      }
      return defaultValue;
    }
    // An explicitly stored NULL reads back as Java null without calling the keeper. This differs
    // from a missing key, which yields the default.
    if( av == IAtomicValue.NULL ) {
      return null;
    }
    return keeper.fromAv( av );
  }

  @Override
  public void setValue( IOptionSetEdit aOptions, T aValue ) {
    TsNullArgumentRtException.checkNull( aOptions );
    IAtomicValue av = IAtomicValue.NULL;
    // Null is written as IAtomicValue.NULL, which getValue turns back into null.
    if( aValue != null ) {
      av = keeper.toAv( aValue );
    }
    aOptions.setValue( id(), av );
  }

  @Override
  public IEntityKeeper<T> keeper() {
    return keeper;
  }

}
