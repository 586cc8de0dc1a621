package ru.miverex.tslib.patterns.keepers.holder;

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
 * Set of parameters values which are used in {@link AbstractEntityFileHolder} implementations
 *
 */
public enum EEntityFileHolderOp
    implements IAtomicOptionInfo {

  /**
   * The flag of backups auto creating.
   * <p>
   * If the flag is <code>false</code> backup file don't create otherwise it is created before file of
   * {@link AbstractEntityFileHolder} save operation.
   */
  IS_AUTO_BACKUPS_ENABLED( //
      "IsAutoBackupsEnabled", // id //$NON-NLS-1$
      ITsLibResources.E_D_IS_AUTO_BACKUPS_ENABLED, //
      ITsLibResources.E_N_IS_AUTO_BACKUPS_ENABLED, //
      DvUtils.avBool( true ) //
  ),

  /**
   * The name of subdirectory where backup files of {@link AbstractEntityFileHolder} objects are created.
   * <p>
   * If this parameter is not empty the backup file of {@link AbstractEntityFileHolder} saves into the subdirectory with
   * this name, else - to the directory where source file is placed.
   */
  BACKUP_FILES_SUBDIR_NAME( //
      "BakupFilesSubdirName", // id //$NON-NLS-1$
      ITsLibResources.E_D_BACKUP_FILES_SUBDIR_NAME, //
      ITsLibResources.E_N_BACKUP_FILES_SUBDIR_NAME, //
      DvUtils.avStr( "backups" ) //$NON-NLS-1$
  ),

  /**
   * Extension of the backup file name.
   */
  BACKUP_FILE_EXT( //
      "BackupFileExt", // id //$NON-NLS-1$
      ITsLibResources.E_D_BACKUP_FILE_EXT, //
      ITsLibResources.E_N_BACKUP_FILE_EXT, //
      DvUtils.avStr( "~" ) //$NON-NLS-1$
  );

  /**
   * Built on the first call to asOptionSet() and reused afterwards, so every later caller gets the
   * same instance.
   */
  private static IOptionSet optionSet = null;

  /**
   * This is the key compared by findByIdOrNull, so changing an id string changes which lookups
   * succeed.
   */
  private final String            id;
  private final IDataType         dataType;
  private final IAtomicValue      defaultValue;

  /**
   * Constructs enum item with mandatory param
   *
   * @param aId String - enum item identifier
   * @param aDescr String - enum item description localization ID
   * @param aName String - enum item name localization ID
   * @param aAtomicType {@link EAtomicType} - type of enum item
   * @param aDefaultValue {@link IAtomicValue} - defalt value
   * @param aIsMandatory boolean - mandatory flag
   */
  private EEntityFileHolderOp( String aId, String aDescr, String aName, EAtomicType aAtomicType,
      IAtomicValue aDefaultValue, boolean aIsMandatory ) {
    id = aId;
    // Description and name are stored as constraints of the data type. description() and nmName()
    // read them back from there.
    dataType = OptionSetUtils.createOptionDataType( aDescr, aName, aAtomicType, aDefaultValue, aIsMandatory );
    defaultValue = DvUtils.dv( aDefaultValue, dataType );
  }

  /**
   * Constructs enum item. Mandatory param is not specified and is set to <code>false</code>.
   * <p>
   *
   * @param aId String - enum item identifier
   * @param aDescr String - enum item description localization ID
   * @param aName String - enum item name localization ID
   * @param aAtomicType {@link EAtomicType} - type of enum item
   * @param aDefaultValue {@link IAtomicValue} - defalt value
   */
  private EEntityFileHolderOp( String aId, String aDescr, String aName, EAtomicType aAtomicType,
      IAtomicValue aDefaultValue ) {
    id = aId;
    dataType = OptionSetUtils.createOptionDataType( aDescr, aName, aAtomicType, aDefaultValue, false );
    // A NULL default is stored as it is instead of being passed through DvUtils.dv.
    if( aDefaultValue != IAtomicValue.NULL ) {
      defaultValue = DvUtils.dv( aDefaultValue, dataType );
    }
    else {
      defaultValue = IAtomicValue.NULL;
    }
  }

  /**
   * Constructs enum item. The type and the value are defined by valueDefaultValue. Mandatory param is not specified and
   * is set to <code>false</code>.
   * <p>
   *
   * @param aId String - enum item identifier
   * @param aDescr String - enum item description localization ID
   * @param aName String - enum item name localization ID
   * @param aDefaultValue {@link IAtomicValue} - defalt value
   */
  private EEntityFileHolderOp( String aId, String aDescr, String aName, IAtomicValue aDefaultValue ) {
    // The atomic type is taken from the default value itself. The enum items use this form, e.g.
    // avBool(true) makes IS_AUTO_BACKUPS_ENABLED a boolean option and avStr("backups") makes the
    // subdirectory a string option.
    id = aId;
    TsIllegalArgumentRtException.checkTrue( aDefaultValue == IAtomicValue.NULL );
    dataType =
        OptionSetUtils.createOptionDataType( aDescr, aName, aDefaultValue.atomicType(), aDefaultValue, false );
    if( aDefaultValue != IAtomicValue.NULL ) {
      defaultValue = DvUtils.dv( aDefaultValue, dataType );
    }
    else {
      defaultValue = IAtomicValue.NULL;
    }
  }

  /**
   * Constructs enum item. The type and the value are defined by valueDefaultValue. Mandatory param is not specified and
   * is set to <code>false</code>. Empty name will be set for the enum item.
   * <p>
   *
   * @param aId String - enum item identifier
   * @param aDescr String - enum item description localization ID
   * @param aDefaultValue {@link IAtomicValue} - defalt value
   */
  private EEntityFileHolderOp( String aId, String aDescr, IAtomicValue aDefaultValue ) {
    id = aId;
    TsIllegalArgumentRtException.checkTrue( aDefaultValue == IAtomicValue.NULL );
    dataType = OptionSetUtils.createOptionDataType( aDescr, StringUtils.EMPTY_STRING, aDefaultValue.atomicType(),
        aDefaultValue, false );
    if( aDefaultValue != IAtomicValue.NULL ) {
      defaultValue = DvUtils.dv( aDefaultValue, dataType );
    }
    else {
      defaultValue = IAtomicValue.NULL;
    }
  }

  /**
   * Constructs enum item from other one.
   *
   * @param aSrc {@link IAtomicOptionInfo} - the info about atomic type option
   */
  EEntityFileHolderOp( IAtomicOptionInfo aSrc ) {
    // This package-private form copies the id, type and default from another option description.
    // The source must not be null.
    TsNullArgumentRtException.checkNull( aSrc );
    id = aSrc.id();
    dataType = aSrc.dataType();
    defaultValue = DvUtils.dv( aSrc.defaultValue() );
  }

  /**
   * Returns the set of all enum items defined in this enum Default values of all enum items are defined as valid values
   * in this set
   * <p>
   *
   * @return {@link IOptionSet} - set of all enum items defined in this enum
   */
  public static IOptionSet asOptionSet() {
    // Each option is put with its own default. An unchanged set therefore gives backups enabled,
    // subdirectory "backups" and extension "~".
    if( optionSet == null ) {
      IOptionSetEdit dvs = new OptionSet();
      for( IAtomicOptionInfo op : values() ) {
        dvs.setValue( op, op.defaultValue() );
      }
      optionSet = dvs;
    }
    return optionSet;
  }

  /**
   * Returns enum item identifier
   * <p>
   *
   * @return String - enum item identifier
   */
  @Override
  public String id() {
    return id;
  }

  /**
   * Returns enum item description
   * <p>
   *
   * @return String - enum item description
   */
  @Override
  public String description() {
    // Reads the DESCRIPTION constraint that the constructor filled from its description argument.
    return dataType.typeConstraints().getStr( ETsConstraintNames.DESCRIPTION );
  }

  /**
   * Returns enum item name
   * <p>
   *
   * @return String - enum item name
   */
  @Override
  public String nmName() {
    // Reads the NAME constraint, which is empty when the item was built without a name.
    return dataType.typeConstraints().getStr( ETsConstraintNames.NAME );
  }

  /**
   * Returns type of enum item
   * <p>
   *
   * @return {@link IDataType} - type of enum item
   */
  @Override
  public IDataType dataType() {
    return dataType;
  }

  /**
   * Returns default value of enum item
   *
   * @return {@link IAtomicValue} - default value of enum item
   */
  @Override
  public IAtomicValue defaultValue() {
    return defaultValue;
  }

  /**
   * Checks if the item with the specified ID exists.
   *
   * @param aId String - ID of the item to be searched
   * @return boolean - result of search
   *         <ul>
   *         <li>true - item with the specified ID exists in this enum</li>
   *         <li>false - item with the specified ID not exists in this enum</li>
   *         </ul>
   */
  public static boolean isItemById( String aId ) {
    if( findByIdOrNull( aId ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Checks if the item with the specified description exists.
   *
   * @param aDescription String - description of the item to be searched
   * @return boolean - result of search
   *         <ul>
   *         <li>true - item with the specified description exists in this enum</li>
   *         <li>false - item with the specified description not exists in this enum</li>
   *         </ul>
   */
  public static boolean isItemByDescription( String aDescription ) {
    if( findByDescriptionOrNull( aDescription ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Checks if the item with the specified name exists.
   *
   * @param aName String - name of the item to be searched
   * @return boolean - result of search.
   *         <ul>
   *         <li>true - item with the specified name exists in this enum</li>
   *         <li>false - item with the specified name not exists in this enum</li>
   *         </ul>
   */
  public static boolean isItemByName( String aName ) {
    if( findByNameOrNull( aName ) != null ) {
      return true;
    }
    return false;
  }

  /**
   * Finds the item with the specified identifier. If such item does not exist, null is returned
   * <p>
   *
   * @param aId String - identifier of the required item
   * @return {@link EEntityFileHolderOp} - found item or null
   */
  public static EEntityFileHolderOp findByIdOrNull( String aId ) {
    // Null is rejected instead of being reported as not found. The id must match exactly, case
    // included.
    TsNullArgumentRtException.checkNull( aId );
    for( EEntityFileHolderOp item : values() ) {
      if( item.id.equals( aId ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Finds the item with the specified identifier. If such item does not exist, exception will be fired
   * <p>
   *
   * @param aId String - identifier of the required item
   * @return {@link EEntityFileHolderOp} - found item
   * @throws TsItemNotFoundRtException item does not exist
   */
  public static EEntityFileHolderOp findById( String aId ) {
    // Same search as findByIdOrNull, but a missing item throws TsItemNotFoundRtException instead
    // of returning null.
    return TsItemNotFoundRtException.checkNull( findByIdOrNull( aId ) );
  }

  /**
   * Finds the item with the specified description. If such item does not exist, null is returned
   * <p>
   *
   * @param aDescription String - description of the required item
   * @return {@link EEntityFileHolderOp} - found item or null
   */
  public static EEntityFileHolderOp findByDescriptionOrNull( String aDescription ) {
    // Compares against the stored description text with equals, so only an exact match is found.
    // Null is rejected.
    TsNullArgumentRtException.checkNull( aDescription );
    for( EEntityFileHolderOp item : values() ) {
      if( item.description().equals( aDescription ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Finds the item with the specified description. If such item does not exist, exception will be fired
   * <p>
   *
   * @param aDescription String - description of the required item
   * @return {@link EEntityFileHolderOp} - found item
   * @throws TsItemNotFoundRtException item does not exist
   */
  public static EEntityFileHolderOp findByDescription( String aDescription ) {
    // A missing description throws TsItemNotFoundRtException.
    return TsItemNotFoundRtException.checkNull( findByDescriptionOrNull( aDescription ) );
  }

  /**
   * Finds the item with the specified name. If such item does not exist, null is returned
   * <p>
   *
   * @param aName String - name of the required item
   * @return {@link EEntityFileHolderOp} - found item or null
   */
  public static EEntityFileHolderOp findByNameOrNull( String aName ) {
    // Compares against the stored name with equals. An empty search string can match items created
    // with an empty name. Null is rejected.
    TsNullArgumentRtException.checkNull( aName );
    for( EEntityFileHolderOp item : values() ) {
      if( item.nmName().equals( aName ) ) {
        return item;
      }
    }
    return null;
  }

  /**
   * Finds the item with the specified name. If such item does not exist, exception will be fired
   * <p>
   *
   * @param aName String - name of the required item
   * @return {@link EEntityFileHolderOp} - found item
   * @throws TsItemNotFoundRtException item does not exist
   */
  public static EEntityFileHolderOp findByName( String aName ) {
    // A missing name throws TsItemNotFoundRtException.
    return TsItemNotFoundRtException.checkNull( findByNameOrNull( aName ) );
  }

}
