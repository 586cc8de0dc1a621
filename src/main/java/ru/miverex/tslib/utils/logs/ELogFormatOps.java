package ru.miverex.tslib.utils.logs;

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
 * Options for {@link LogMessageFormatter}.
 */
public enum ELogFormatOps
    implements IAtomicOptionInfo {

  /**
   * Prints timestamp on the each line of the message.
   * <p>
   * Default value = <code>false</code>.
   */
  TIMESTAMP_ON_EVERY_LINE( //
      "TimestampOnEveryLine", //
      "Признак вывода метки времени в начале каждой строки", //
      DvUtils.dvBool( false ) //
  ),
  /**
   * Indent message lines as if the timestamp was printed.
   * <p>
   * Default value = <code>true</code>.
   */
  INDENT_AS_TIMESTAMP( //
      "IndentAsTimestamp", //
      "Признак выравнивания как будкто есть метка времени", //
      DvUtils.dvBool( true ) //
  ),
  /**
   * Indent width (in characters) of the level when formatting exception messages.
   * <p>
   * Default value = 4.
   */
  EX_STACK_INDENT_WIDTH( //
      "ExStackIndentWidth", //
      "Ширина (в символах) отступа уровня при форматировании сообщений об ошибках", //
      DvUtils.dvInt( 4 ) //
  ),

  /**
   * All current constants use the three-argument constructor. So every option is non-mandatory,
   * has an empty short name, and takes its atomic type from the default value.
   */
  ;

  /**
   * Built by asOptionSet on first use and kept afterwards. It holds only the default values.
   */
  private static IOptionSet optionSet = null;

  private final String          id;
  private final IDataType       dataType;
  private final IAtomicValue defaultValue;

  /**
   * The only constructor that takes a mandatory flag; the other full constructor always passes
   * false.
   */
  ELogFormatOps( String aId, String aDescr, String aName, EAtomicType aAtomicType, IAtomicValue aDefaultValue,
      boolean aIsMandatory ) {
    id = aId;
    dataType = OptionSetUtils.createOptionDataType( aDescr, aName, aAtomicType, aDefaultValue, aIsMandatory );
    defaultValue = DvUtils.dv( aDefaultValue, dataType );
  }

  /**
   * Конструктор.
   *
   * @param aId String - идентификатор (справочник опций)
   * @param aDescr String - описание параметра
   * @param aName String - краткое имя
   * @param aAtomicType EAtomicType - аьомарный тип данных значения
   * @param aDefaultValue {@link IAtomicValue} - значение по умолчанию
   */
  ELogFormatOps( String aId, String aDescr, String aName, EAtomicType aAtomicType, IAtomicValue aDefaultValue ) {
    id = aId;
    dataType = OptionSetUtils.createOptionDataType( aDescr, aName, aAtomicType, aDefaultValue, false );
    defaultValue = DvUtils.dv( aDefaultValue, dataType );
  }

  ELogFormatOps( String aId, String aDescr, String aName, IAtomicValue aDefaultValue ) {
    id = aId;
    // Rejects IAtomicValue.NULL, because the atomic type is taken from the default value itself.
    TsIllegalArgumentRtException.checkTrue( aDefaultValue == IAtomicValue.NULL );
    dataType = OptionSetUtils.createOptionDataType( aDescr, aName, aDefaultValue.atomicType(), aDefaultValue, false );
    defaultValue = DvUtils.dv( aDefaultValue, dataType );
  }

  ELogFormatOps( String aId, String aDescr, IAtomicValue aDefaultValue ) {
    id = aId;
    // Same rule as the constructor above. The short name is set to an empty string here.
    TsIllegalArgumentRtException.checkTrue( aDefaultValue == IAtomicValue.NULL );
    dataType = OptionSetUtils.createOptionDataType( aDescr, StringUtils.EMPTY_STRING, aDefaultValue.atomicType(),
        aDefaultValue, false );
    defaultValue = DvUtils.dv( aDefaultValue, dataType );
  }

  /**
   * Copies the id and data type from another option. Unlike the other constructors, it converts
   * the default value without the data type.
   */
  ELogFormatOps( IAtomicOptionInfo aSrc ) {
    TsNullArgumentRtException.checkNull( aSrc );
    id = aSrc.id();
    dataType = aSrc.dataType();
    defaultValue = DvUtils.dv( aSrc.defaultValue() );
  }

  /**
   * The set is filled once from the defaults of all constants. The same instance is returned on
   * every later call.
   */
  public static IOptionSet asOptionSet() {
    if( optionSet == null ) {
      IOptionSetEdit dvs = new OptionSet();
      for( IAtomicOptionInfo op : values() ) {
        dvs.setValue( op.id(), op.defaultValue() );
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
    // The description and the name are read back from the data type constraints, not from fields
    // of their own.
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

  /**
   * Checks is the requested identifier belong to any item in this enumeration.
   *
   * @param aId String - identifier to find
   * @return boolean - <code>true</code> item with such ID exists; false - no such item
   */
  public static boolean isItemById( String aId ) {
    // A null id throws from findByIdOrNull rather than returning false.
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Checks is the requested description belong to any item in this enumeration.
   *
   * @param aDescription String - description
   * @return boolean - <code>true</code> item with such description exists; false - no such item
   */
  public static boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Checks is the requested name belong to any item in this enumeration.
   *
   * @param aName String - the name to find
   * @return boolean - <code>true</code> item with such name exists; false - no such item
   */
  public static boolean isItemByName( String aName ) {
    if( findByNameOrNull( aName ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Returns the item with specified identifier.
   *
   * @param aId String - the item identifier to find
   * @return {@link ELogFormatOps} - found item or <code>null</code>
   * @throws TsNullArgumentRtException argument = null
   */
  public static ELogFormatOps findByIdOrNull( String aId ) {
    // A linear scan over values(). Ids are compared exactly and the first match wins.
    TsNullArgumentRtException.checkNull( aId );
    for( ELogFormatOps item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Returns the item with specified identifier.
   *
   * @param aId String - the item identifier to find
   * @return {@link ELogFormatOps} - found item
   * @throws TsNullArgumentRtException argument = null
   * @throws TsItemNotFoundRtException no such item
   */
  public static ELogFormatOps findById( String aId ) {
    // Throws TsItemNotFoundRtException instead of returning null.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Returns the item with specified description.
   *
   * @param aDescription String - the item description to find
   * @return {@link ELogFormatOps} - found item or <code>null</code>
   * @throws TsNullArgumentRtException argument = null
   */
  public static ELogFormatOps findByDescriptionOrNull( String aDescription ) {
    TsNullArgumentRtException.checkNull( aDescription );
    for( ELogFormatOps item : values() ) {
      // Matches the description stored in the data type, compared exactly.
      if( item.description().equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Returns the item with specified description.
   *
   * @param aDescription String - the item description to find
   * @return {@link ELogFormatOps} - found item
   * @throws TsNullArgumentRtException argument = null
   * @throws TsItemNotFoundRtException no such item
   */
  public static ELogFormatOps findByDescription( String aDescription ) {
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

  /**
   * Returns the item with specified name.
   *
   * @param aName String the item name to find
   * @return {@link ELogFormatOps} - found item or <code>null</code>
   * @throws TsNullArgumentRtException argument = null
   */
  public static ELogFormatOps findByNameOrNull( String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    for( ELogFormatOps item : values() ) {
      // The name also comes from the data type. The current constants were all built with an empty
      // short name.
      if( item.nmName().equals( aName ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Returns the item with specified name.
   *
   * @param aName String the item name to find
   * @return {@link ELogFormatOps} - found item
   * @throws TsNullArgumentRtException argument = null
   * @throws TsItemNotFoundRtException no such item
   */
  public static ELogFormatOps findByName( String aName ) {
    return TsItemNotFoundRtException.checkNull( findByNameOrNull( aName ) );
  }

}
