package ru.miverex.tslib.plugins;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opinfo.IAtomicOptionInfo;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.patterns.opset.OptionSetUtils;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Перечисление возможных опций менеджера плагинов.
 *
 */
public enum EPluginManagerOps
    implements IAtomicOptionInfo {

  /**
   * Идентификатор типа плагинов, обрабатываемых менеджером плагинов.
   */
  PLUGIN_TYPE_ID( "PluginManager.pluginTypeID", //$NON-NLS-1$
      "Тип плагинов, обрабатываемых компонентой", "Тип плагинов", //
      EAtomicType.STRING, DvUtils.avStr( "foo" ), //
      true //
  ),
  /**
   * Интервал времени (милисекунды) между проверками директория на обновление плагинов.
   */
  DIR_CHECK_INTERVAL( "PluginManager.dirCheckInterval", //$NON-NLS-1$
      "Интервал времени (мсек) между проверками директория на обновление плагинов", "Интервал проверки (мсек)", //
      EAtomicType.INTEGER, DvUtils.avInt( 300_000 ) //
  );

  /**
   * Внутренний набор опций со значениями по умолчанию.
   */
  private static IOptionSet optionSet = null;

  /**
   * Only the id is kept as a field. The description and name are stored as constraints of dataType
   * and read back from there.
   */
  private final String            id;
  private final IDataType         dataType;
  private final IAtomicValue      defaultValue;

  /**
   * This is the main constructor. Constants declared without the flag get false for aIsMandatory
   * through the next constructor.
   */
  EPluginManagerOps( String aId, String aDescr, String aName, EAtomicType aAtomicType, IAtomicValue aDefaultValue,
      boolean aIsMandatory ) {
    id = aId;
    dataType = OptionSetUtils.createOptionDataType( aDescr, aName, aAtomicType, aDefaultValue, aIsMandatory );
    // The stored default is produced by DvUtils.dv from the given value and the data type built
    // above.
    defaultValue = DvUtils.dv( aDefaultValue, dataType );
  }

  EPluginManagerOps( String aId, String aDescr, String aName, EAtomicType aAtomicType, IAtomicValue aDefaultValue ) {
    this( aId, aDescr, aName, aAtomicType, aDefaultValue, false );
  }

  EPluginManagerOps( String aId, String aDescr, String aName, IAtomicValue aDefaultValue ) {
    id = aId;
    TsIllegalArgumentRtException.checkTrue( aDefaultValue == IAtomicValue.NULL );
    dataType = OptionSetUtils.createOptionDataType( aDescr, aName, aDefaultValue.atomicType(), aDefaultValue, false );
    defaultValue = DvUtils.dv( aDefaultValue, dataType );
  }

  /**
   * Same as the previous constructor, but with an empty name. The atomic type is taken from the
   * default value itself.
   */
  EPluginManagerOps( String aId, String aDescr, IAtomicValue aDefaultValue ) {
    id = aId;
    TsIllegalArgumentRtException.checkTrue( aDefaultValue == IAtomicValue.NULL );
    dataType = OptionSetUtils.createOptionDataType( aDescr, StringUtils.EMPTY_STRING, aDefaultValue.atomicType(),
        aDefaultValue, false );
    defaultValue = DvUtils.dv( aDefaultValue, dataType );
  }

  /**
   * Copies the id and data type from another option description. The default goes through
   * DvUtils.dv without a type argument.
   */
  EPluginManagerOps( IAtomicOptionInfo aSrc ) {
    TsNullArgumentRtException.checkNull( aSrc );
    id = aSrc.id();
    dataType = aSrc.dataType();
    defaultValue = DvUtils.dv( aSrc.defaultValue() );
  }

  /**
   * Возвращает {@link IOptionSet} с полным набором опций со значениями по умолчанию.
   *
   * @return {@link IOptionSet} - опции со значениями по умолчанию
   */
  public static IOptionSet asOptionSet() {
    // The set is built on the first call and cached. Later calls return that same instance.
    if( optionSet == null ) {
      IOptionSetEdit dvs = new OptionSet();
      // Every constant is added with its own default, so the set always covers all options of the
      // enum.
      for( IAtomicOptionInfo op : values() ) {
        dvs.setValue( op, op.defaultValue() );
      }
      optionSet = dvs;
    }
    return optionSet;
  }

  // ------------------------------------------------------------------------------------
  // IAtomicOptionInfo
  //

  @Override
  public String id() {
    return id;
  }

  @Override
  public String description() {
    return dataType.typeConstraints().getStr( ETsConstraintNames.DESCRIPTION );
  }

  @Override
  public String nmName() {
    return dataType.typeConstraints().getStr( ETsConstraintNames.NAME );
  }

  @Override
  public IDataType dataType() {
    return dataType;
  }

  @Override
  public IAtomicValue defaultValue() {
    return defaultValue;
  }

  // ------------------------------------------------------------------------------------
  // API для работы с энумом
  //

  /**
   * Проверяет является ли атомарная настройка по указаному идентификатору опцией
   * {@link EPluginManagerOps#values()}.
   *
   * @param aId String - идентификатор проверяемой опции
   * @return boolean - признак того, что атомарная настройка является опцией {@link EPluginManagerOps#values()}
   * @see EPluginManagerOps#asOptionSet()
   */
  public static boolean isItemById( String aId ) {
    // A null id throws TsNullArgumentRtException through findByIdOrNull instead of returning
    // false.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет является ли атомарная настройка по указаному описанию опцией {@link EPluginManagerOps#values()}.
   *
   * @param aDescription String - описание проверяемой опции
   * @return boolean - признак того, что атомарная настройка является опцией {@link EPluginManagerOps#values()}
   * @see EPluginManagerOps#asOptionSet()
   */
  public static boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Проверяет является ли атомарная настройка по указаному имени опцией {@link EPluginManagerOps#values()}.
   *
   * @param aName String - имя проверяемой опции
   * @return boolean - признак того, что атомарная настройка является опцией {@link EPluginManagerOps#values()}
   * @see EPluginManagerOps#asOptionSet()
   */
  public static boolean isItemByName( String aName ) {
    if( findByNameOrNull( aName ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Возвращает перечислимый тип, соответствующий идентификатору или <code>null</code>, если тип не найден (имеет другой
   * идентификатор).
   *
   * @param aId String - идентификатор искомого типа
   * @return {@link EPluginManagerOps} - искомый тип или <code>null</code>
   * @throws TsNullArgumentRtException идентификатор = null
   * @see #isItemById(String)
   */
  public static EPluginManagerOps findByIdOrNull( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    // Linear scan over values(). The first constant in declaration order that matches is returned.
    for( EPluginManagerOps item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает перечислимый тип, соответствующий идентификатору.
   * <p>
   * В случае ошибки генерит исключительную ситуацию {@link TsItemNotFoundRtException} вместо возврата
   * <code>null</code>.
   *
   * @param aId String - идентификатор искомого типа
   * @return {@link EPluginManagerOps} - искомый тип
   * @throws TsNullArgumentRtException идентификатор = null
   * @throws TsItemNotFoundRtException ни один тип перечисления не соответствует аргументу
   */
  public static EPluginManagerOps findById( String aId ) {
    // A miss becomes TsItemNotFoundRtException. A null argument still gives
    // TsNullArgumentRtException from findByIdOrNull.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Возвращает перечислимый тип, соответствующий описанию или <code>null</code>, если тип не найден (имеет другое
   * описание).
   *
   * @param aDescription String - описание искомого типа
   * @return {@link EPluginManagerOps} - искомый тип или <code>null</code>
   * @throws TsNullArgumentRtException описание = null
   * @see #isItemByDescription(String)
   */
  public static EPluginManagerOps findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( EPluginManagerOps item : values() ) {
      // The description is read from the data type constraints on each comparison. If two options
      // share a description, the one declared first wins.
      if( item.description().equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает перечислимый тип, соответствующий описанию.
   * <p>
   * В случае ошибки генерит исключительную ситуацию {@link TsItemNotFoundRtException} вместо возврата
   * <code>null</code>.
   *
   * @param aDescription String - описание искомого типа
   * @return {@link EPluginManagerOps} - искомый тип
   * @throws TsNullArgumentRtException описание = null
   * @throws TsItemNotFoundRtException ни один тип перечисления не соответствует аргументу
   */
  public static EPluginManagerOps findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

  /**
   * Возвращает перечислимый тип, соответствующий имени или <code>null</code>, если тип не найден (имеет другое имя).
   *
   * @param aName String - имя искомого типа
   * @return {@link EPluginManagerOps} - искомый тип или <code>null</code>
   * @throws TsNullArgumentRtException имя = null
   * @see #isItemByName(String)
   */
  public static EPluginManagerOps findByNameOrNull( String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    for( EPluginManagerOps item : values() ) {
      // Names are compared exactly as stored in the NAME constraint. As with descriptions, the
      // first match in declaration order is returned.
      if( item.nmName().equals( aName ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Возвращает перечислимый тип, соответствующий имени.
   * <p>
   * В случае ошибки генерит исключительную ситуацию {@link TsItemNotFoundRtException} вместо возврата
   * <code>null</code>.
   *
   * @param aName String - имя искомого типа
   * @return {@link EPluginManagerOps} - искомый тип
   * @throws TsNullArgumentRtException имя = null
   * @throws TsItemNotFoundRtException ни один тип перечисления не соответствует аргументу
   */
  public static EPluginManagerOps findByName( String aName ) {
    return TsItemNotFoundRtException.checkNull( findByNameOrNull( aName ) );
  }

}
