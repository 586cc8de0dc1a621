package ru.miverex.tslib.patterns.opset;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.misc.IdValue;
import ru.miverex.tslib.patterns.opinfo.IAtomicOptionInfo;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.basis.ITsCountableCollection;

/**
 * Value set of options.
 * <p>
 * As a rule, this is the read-only interface of the set. But some implementations may include descendants of the
 * {@link IOptionSetEdit} interface, which allow direct edit operations with the options set.
 * <p>
 * There is a constant {@link #NULL} - null empty set.
 * <p>
 * Options are stored in a part of the values collection associated with the configuration. A part may be empty if an
 * option is configured just by specifying the configuration itself, while the value inherits the default value of such
 * option.
 *
 * @see IOptionSetEdit
 * @see Competence#READER
 */
public interface IOptionSet
    extends ITsCountableCollection, Iterable<IAtomicValue> {

  /**
   * Null empty options set.
   */
  IOptionSetEdit NULL = new InternalNullOptionSetEdit();

  /**
   * Returns the parent options set that contains all option values of this options set as own part.
   * <p>
   * For null empty options set returns null.
   *
   * @return {@link IOptionSet} - the parent options set or <code>null</code>
   */
  IOptionSet parent();

  /**
   * Returns the names of options.
   *
   * @return {@link IStringList} - the defined options values names
   */
  IStringList listNames();

  /**
   * Returns the own names of options.
   *
   * @return {@link IStringList} - the own options values names
   */
  IStringList listOwnNames();

  /**
   * Returns <code>true</code> for names of own options values.
   * <p>
   * Does not throws exceptions.
   * <p>
   * For null empty options set returns <code>false</code>.
   *
   * @param aName String - the option name
   * @return boolean - <code>true</code> for own option names
   */
  boolean isOwner( String aName );

  /**
   * Returns the read-only map for all option values: where the key is the option name, and the value is the {@link IdValue}
   * object.
   *
   * @return {@link IStringMap}&lt;{@link IdValue}&gt; - the map "ID &rarr; option value"
   */
  IStringMap<IdValue> getIdValuesMap();

  /**
   * Checks the existence of the option with specified ID.
   * <p>
   * Call is equivalent to <code>findValue(aOpId)!=null</code>.
   * <p>
   * Does not throws exceptions.
   * <p>
   * For null empty options set returns <code>false</code>.
   *
   * @param aOpId String - the option ID (name)
   * @return boolean - <code>true</code> if the option is found
   */
  boolean hasValue( String aOpId );

  /**
   * Checks the existence of the option specified by the configuration.
   * <p>
   * Call is equivalent to <code>findValue(aCfgOpEnum)!=null</code>.
   * <p>
   * For null empty options set returns <code>false</code>.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @return boolean - <code>true</code> if the option is found
   * @throws TsNullArgumentRtException the option configuration itself is <code>null</code>
   */
  boolean hasValue( IStridable aOpId );

  /**
   * Finds the value of the option by its ID.
   * <p>
   * Does not throws exceptions.
   * <p>
   * If the option value is not found, <code>null</code> is returned. So in order to not confuse a found null-valued
   * option with a not existing one, one of {@link #hasValue(String)} or {@link #hasValue(IStridable)} is called
   * additionally.
   * <p>
   * For null empty options set returns <code>null</code> for any not equal to <code>null</code> ID.
   *
   * @param aOpId String - the option ID (name)
   * @return {@link IAtomicValue} - the option value or <code>null</code>
   * @throws TsNullArgumentRtException requested ID is the <code>null</code> reference
   * @see #findValue(IStridable)
   */
  IAtomicValue findValue( String aOpId );

  /**
   * Finds the value of the option specified by the configuration {@link IStridable}.
   * <p>
   * Analog to the call <code>(IAtomicValue)findValue(aOpId.id())</code>.
   * <p>
   * For null empty options set returns <code>null</code> for any not <code>null</code> <code>aOpId</code>.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @return {@link IAtomicValue} - the option value or <code>null</code>
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference
   * @see #findValue(String)
   */
  IAtomicValue findValue( IStridable aOpId );

  /**
   * Returns the value of a named option.
   * <p>
   * If value was not found, the exception {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aName ) != null ? findValue( aName ) : AV_VOID;
   * </pre>
   * <p>
   * For null empty options set throws exception in any case.
   *
   * @param aName String - the option name
   * @return {@link IAtomicValue} - the value of the option (maybe AV_VOID)
   * @throws TsNullArgumentRtException the name is not specified ( <code>null</code>)
   * @throws TsItemNotFoundRtException the value (option) with such name was not found
   */
  IAtomicValue getValue( String aName );

  /**
   * Returns the value of a named option or the specified default value.
   * <p>
   * The call is equivalent to
   *
   * <pre>
   * findValue( aName ) != null ? findValue( aName ) : aDefaultValue;
   * </pre>
   * <p>
   * For null empty options set returns <code>aDeaultValue</code>.
   *
   * @param aName String - the option name
   * @param aDefaultValue {@link IAtomicValue} - the default option value (maybe AV_VOID)
   * @return {@link IAtomicValue} - the value of the option (maybe AV_VOID)
   * @throws TsNullArgumentRtException any argument is <code>null</code>
   */
  IAtomicValue getValue( String aName, IAtomicValue aDefaultValue );

  /**
   * Returns the value of the option specified by the configuration {@link IStridable}.
   * <p>
   * If value was not found, the exception {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aOpId ) != null ? findValue( aOpId ) : AV_VOID;
   * </pre>
   * <p>
   * For null empty options set throws exception in all cases.
   *
   * @param aOpId {@link IStridable} - the option configuration
   * @return {@link IAtomicValue} - the value of the option (maybe AV_VOID)
   * @throws TsNullArgumentRtException the configuration of the option is not specified ( <code>null</code>)
   * @throws TsItemNotFoundRtException the value (option) with such configuration was not found
   */
  IAtomicValue getValue( IStridable aOpId );

  /**
   * Returns the value of the option specified by the configuration {@link IStridable}.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aOpId ) != null ? findValue( aOpId ) : aDefaultValue;
   * </pre>
   * <p>
   * For null empty options set returns <code>aDeaultValue</code>.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @param aDefaultValue {@link IAtomicValue} - the default option value (maybe AV_VOID)
   * @return {@link IAtomicValue} - the value of the option (maybe AV_VOID)
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference
   */
  IAtomicValue getValue( IStridable aOpId, IAtomicValue aDefaultValue );

  /**
   * Returns the value of the option specified by the configuration {@link IAtomicOptionInfo}.
   * <p>
   * At the same time queried option may not exist in the set of options, i.e. its values may not be modified.
   * </p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aCfgOpEnum ) != null ? findValue( aCfgOpEnum ) : aCfgOpEnum.defaultValue();
   * </pre>
   * <p>
   *
   * @param aCfgOpEnum {@link IAtomicOptionInfo} - the configuration of the option to be queried
   * @return {@link IAtomicValue} - the value of the option (maybe AV_VOID)
   * @throws TsNullArgumentRtException the configuration of the option is <code>null</code>
   */
  IAtomicValue getValue( IAtomicOptionInfo aCfgOpEnum );

  /**
   * Checks if the value (option) is AV_VOID.
   * <p>
   * Call is equivalent to <code>findValue(aName)==AV_VOID</code>.
   * <p>
   * Checks existence of the option and value.
   * <p>
   * For null empty options set returns <code>true</code>.
   *
   * @param aName String - the option name
   * @return boolean - <code>true</code> if value is AV_VOID (including an unknown value)
   * @throws TsNullArgumentRtException the name is not specified ( <code>null</code>)
   */
  boolean isNull( String aName );

  /**
   * Checks if the value of the configuration-specified option is AV_VOID.
   * <p>
   * Call is equivalent to <code>findValue(aOpId)==AV_VOID</code>.
   * <p>
   * Checks existence of the option and value.
   * <p>
   * For null empty options set returns <code>true</code>.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @return boolean - <code>true</code> if value is AV_VOID (including an unknown value)
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference
   */
  boolean isNull( IStridable aOpId );

  /**
   * Returns the logical part of the value of a named option.
   * <p>
   * If value was not found, the exception {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aName ) != null ? findValue( aName ).asBool() : false;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asBool()}.
   * <p>
   * For null empty options set throws exception in any case.
   *
   * @param aName String - the option name
   * @return boolean - the logical part of the value of a named option
   * @throws TsNullArgumentRtException the name is not specified ( <code>null</code>)
   * @throws TsItemNotFoundRtException the value (option) with such name was not found
   */
  boolean getBool( String aName );

  /**
   * Returns a logical part of the value of a named option.
   * <p>
   * If the value was not found, function returns the default value.
   * <p>
   * The call is equivalent to
   *
   * <pre>
   * findValue( aName )!=null ? findValue( aName ).asBool() : aDefaultValue;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asBool()}.
   * <p>
   * For null empty options set returns <code>aDeaultValue</code>.
   *
   * @param aName String - the option name
   * @param aDefaultValue boolean - the default option value
   * @return boolean - the logical part of the value of a named option (or the default value)
   * @throws TsNullArgumentRtException the name is not specified ( <code>null</code>)
   */
  boolean getBool( String aName, boolean aDefaultValue );

  /**
   * Returns the logical part of the value of the configuration-specified option.
   * <p>
   * If value was not found, the exception {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aOpId ) != null ? findValue( aOpId ).asBool() : false;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asBool()}.
   * <p>
   * For null empty options set throws exception in all cases.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @return boolean - the logical part of the value of a configuration-specified option
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference
   * @throws TsItemNotFoundRtException the value (option) with such ID (name) was not found
   */
  boolean getBool( IStridable aOpId );

  /**
   * Returns a logical part of the value of the configuration-specified option.
   * <p>
   * If the value was not found, function returns the default value.
   * <p>
   * The call is equivalent to
   *
   * <pre>
   * findValue( aOpId ) != null ? findValue( aOpId ).asBool() : aDefaultValue;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asBool()}.
   * <p>
   * For null empty options set returns <code>aDeaultValue</code>.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @param aDefaultValue boolean - the default option value
   * @return boolean - the logical part of the value of a configuration-specified option (or the default value)
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference
   */
  boolean getBool( IStridable aOpId, boolean aDefaultValue );

  /**
   * Returns the logical part of the value of the option specified by the configuration {@link IAtomicOptionInfo}.
   * <p>
   * At the same time queried option may not exist in the set of options, i.e. its values may not be modified.
   * </p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aCfgOpEnum ).asBool() : aCfgOpEnum.defaultValue().asBool();
   * </pre>
   * <p>
   * See {@link IAtomicValue#asBool()}.
   *
   * @param aCfgOpEnum {@link IAtomicOptionInfo} - the configuration of the option to be queried
   * @return boolean - the value of the option getting from aCfgOpEnum (maybe AV_VOID)
   * @throws TsNullArgumentRtException the configuration of the option is <code>null</code>
   */
  boolean getBool( IAtomicOptionInfo aCfgOpEnum );

  /**
   * Returns the integer part of the value of a named option.
   * <p>
   * If value was not found, the exception {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aName ) != null ? findValue( aName ).asInt() : 0;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asInt()}.
   * <p>
   * For null empty options set throws exception in any case.
   *
   * @param aName String - the option name
   * @return int - the integer part of the value of a named option
   * @throws TsNullArgumentRtException the name is not specified ( <code>null</code>)
   * @throws TsItemNotFoundRtException the value (option) with such name was not found
   */
  int getInt( String aName );

  /**
   * Returns a integer part of the value of a named option.
   * <p>
   * If the value was not found, function returns the default value.
   * <p>
   * The call is equivalent to
   *
   * <pre>
   * findValue( aName )!=null ? findValue( aName ).asInt() : aDefaultValue;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asInt()}.
   * <p>
   * For null empty options set returns <code>aDeaultValue</code>.
   *
   * @param aName String - the option name
   * @param aDefaultValue int - the default option value
   * @return int - the integer part of the value of a named option (or the default value)
   * @throws TsNullArgumentRtException the name is not specified ( <code>null</code>)
   */
  int getInt( String aName, int aDefaultValue );

  /**
   * Returns the integer part of the value of the configuration-specified option.
   * <p>
   * If value was not found, the exception {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aOpId ) != null ? findValue( aOpId ).asInt() : 0;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asInt()}.
   * <p>
   * For null empty options set throws exception in all cases.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @return int - the integer part of the value of a configuration-specified option
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference
   * @throws TsItemNotFoundRtException the value (option) with such ID (name) was not found
   */
  int getInt( IStridable aOpId );

  /**
   * Returns a integer part of the value of the configuration-specified option.
   * <p>
   * If the value was not found, function returns the default value.
   * <p>
   * The call is equivalent to
   *
   * <pre>
   * findValue( aOpId ) != null ? findValue( aOpId ).asInt() : aDefaultValue;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asInt()}.
   * <p>
   * For null empty options set returns <code>aDeaultValue</code>.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @param aDefaultValue int - the default option value
   * @return int - the integer part of the value of a configuration-specified option (or the default value)
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference
   */
  int getInt( IStridable aOpId, int aDefaultValue );

  /**
   * Returns the integer part of the value of the option specified by the configuration {@link IAtomicOptionInfo}.
   * <p>
   * At the same time queried option may not exist in the set of options, i.e. its values may not be modified.
   * </p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aCfgOpEnum ).asInt() : aCfgOpEnum.defaultValue().asInt();
   * </pre>
   * <p>
   * See {@link IAtomicValue#asInt()}.
   *
   * @param aCfgOpEnum {@link IAtomicOptionInfo} - the configuration of the option to be queried
   * @return int - the value of the option getting from aCfgOpEnum (maybe AV_VOID)
   * @throws TsNullArgumentRtException the configuration of the option is <code>null</code>
   */
  int getInt( IAtomicOptionInfo aCfgOpEnum );

  /**
   * Returns the integer part of the value of a named option.
   * <p>
   * If value was not found, the exception {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aName ) != null ? findValue( aName ).asLong() : 0;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asLong()}.
   * <p>
   * For null empty options set throws exception in any case.
   *
   * @param aName String - the option name
   * @return long - the integer part of the value of a named option
   * @throws TsNullArgumentRtException the name is not specified ( <code>null</code>)
   * @throws TsItemNotFoundRtException the value (option) with such name was not found
   */
  long getLong( String aName );

  /**
   * Returns a integer part of the value of a named option.
   * <p>
   * If the value was not found, function returns the default value.
   * <p>
   * The call is equivalent to
   *
   * <pre>
   * findValue( aName )!=null ? findValue( aName ).asLong() : aDefaultValue;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asLong()}.
   * <p>
   * For null empty options set returns <code>aDeaultValue</code>.
   *
   * @param aName String - the option name
   * @param aDefaultValue long - the default option value
   * @return long - the integer part of the value of a named option (or the default value)
   * @throws TsNullArgumentRtException the name is not specified ( <code>null</code>)
   */
  long getLong( String aName, long aDefaultValue );

  /**
   * Returns the integer part of the value of the configuration-specified option.
   * <p>
   * If value was not found, the exception {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aOpId ) != null ? findValue( aOpId ).asLong() : 0;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asLong()}.
   * <p>
   * For null empty options set throws exception in all cases.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @return long - the integer part of the value of a configuration-specified option
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference
   * @throws TsItemNotFoundRtException the value (option) with such ID (name) was not found
   */
  long getLong( IStridable aOpId );

  /**
   * Returns a integer part of the value of the configuration-specified option.
   * <p>
   * If the value was not found, function returns the default value.
   * <p>
   * The call is equivalent to
   *
   * <pre>
   * findValue( aOpId ) != null ? findValue( aOpId ).asLong() : aDefaultValue;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asLong()}.
   * <p>
   * For null empty options set returns <code>aDeaultValue</code>.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @param aDefaultValue long - the default option value
   * @return long - the integer part of the value of a configuration-specified option (or the default value)
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference
   */
  long getLong( IStridable aOpId, long aDefaultValue );

  /**
   * Returns the integer part of the value of the option specified by the configuration {@link IAtomicOptionInfo}.
   * <p>
   * At the same time queried option may not exist in the set of options, i.e. its values may not be modified.
   * </p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aCfgOpEnum ).asLong() : aCfgOpEnum.defaultValue().asLong();
   * </pre>
   * <p>
   * See {@link IAtomicValue#asLong()}.
   *
   * @param aCfgOpEnum {@link IAtomicOptionInfo} - the configuration of the option to be queried
   * @return long - the value of the option getting from aCfgOpEnum (maybe AV_VOID)
   * @throws TsNullArgumentRtException the configuration of the option is <code>null</code>
   */
  long getLong( IAtomicOptionInfo aCfgOpEnum );

  /**
   * Returns the floating-point value part of the value of a named option.
   * <p>
   * If value was not found, the exception {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aName ) != null ? findValue( aName ).asFloat() : 0.0;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asFloat()}.
   * <p>
   * For null empty options set throws exception in any case.
   *
   * @param aName String - the option name
   * @return float - the floating-point part of the value of a named option
   * @throws TsNullArgumentRtException the name is not specified ( <code>null</code>)
   * @throws TsItemNotFoundRtException the value (option) with such name was not found
   */
  float getFloat( String aName );

  /**
   * Returns a floating-point value part of the value of a named option.
   * <p>
   * If the value was not found, function returns the default value.
   * <p>
   * The call is equivalent to
   *
   * <pre>
   * findValue( aName ) != null ? findValue( aName ).asFloat() : aDefaultValue;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asFloat()}.
   * <p>
   * For null empty options set returns <code>aDeaultValue</code>.
   *
   * @param aName String - the option name
   * @param aDefaultValue float - the default option value
   * @return float - the floating-point part of the value of a named option (or the default value)
   * @throws TsNullArgumentRtException the name is not specified ( <code>null</code>)
   */
  float getFloat( String aName, float aDefaultValue );

  /**
   * Returns the floating-point value part of the value of the configuration-specified option.
   * <p>
   * If value was not found, the exception {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aOpId ) != null ? findValue( aOpId ).asFloat() : 0.0;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asFloat()}.
   * <p>
   * For null empty options set throws exception in all cases.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @return float - the floating-point part of the value of a configuration-specified option
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference
   * @throws TsItemNotFoundRtException the value (option) with such ID (name) was not found
   */
  float getFloat( IStridable aOpId );

  /**
   * Returns a floating-point value part of the value of the configuration-specified option.
   * <p>
   * If the value was not found, function returns the default value.
   * <p>
   * The call is equivalent to
   *
   * <pre>
   * findValue( aOpId ) != null ? findValue( aOpId ).asFloat() : aDefaultValue;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asFloat()}.
   * <p>
   * For null empty options set returns <code>aDeaultValue</code>.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @param aDefaultValue float - the default option value
   * @return float - the floating-point part of the value of a configuration-specified option (or the default value)
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference
   */
  float getFloat( IStridable aOpId, float aDefaultValue );

  /**
   * Returns the floating-point part of the value of the option specified by the configuration {@link IAtomicOptionInfo}.
   * <p>
   * At the same time queried option may not exist in the set of options, i.e. its values may not be modified.
   * </p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aCfgOpEnum ).asFloat() : aCfgOpEnum.defaultValue().asFloat();
   * </pre>
   * <p>
   * See {@link IAtomicValue#asFloat()}.
   *
   * @param aCfgOpEnum {@link IAtomicOptionInfo} - the configuration of the option to be queried
   * @return float - the value of the option getting from aCfgOpEnum (maybe AV_VOID)
   * @throws TsNullArgumentRtException the configuration of the option is <code>null</code>
   */
  float getFloat( IAtomicOptionInfo aCfgOpEnum );

  /**
   * Returns the floating-point value part of the value of a named option.
   * <p>
   * If value was not found, the exception {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aName ) != null ? findValue( aName ).asDouble() : 0.0;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asDouble()}.
   * <p>
   * For null empty options set throws exception in any case.
   *
   * @param aName String - the option name
   * @return double - the floating-point part of the value of a named option
   * @throws TsNullArgumentRtException the name is not specified ( <code>null</code>)
   * @throws TsItemNotFoundRtException the value (option) with such name was not found
   */
  double getDouble( String aName );

  /**
   * Returns a floating-point value part of the value of a named option.
   * <p>
   * If the value was not found, function returns the default value.
   * <p>
   * The call is equivalent to
   *
   * <pre>
   * findValue( aName ) != null ? findValue( aName ).asDouble() : aDefaultValue;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asDouble()}.
   * <p>
   * For null empty options set returns <code>aDeaultValue</code>.
   *
   * @param aName String - the option name
   * @param aDefaultValue double - the default option value
   * @return double - the floating-point part of the value of a named option (or the default value)
   * @throws TsNullArgumentRtException the name is not specified ( <code>null</code>)
   */
  double getDouble( String aName, double aDefaultValue );

  /**
   * Returns the floating-point value part of the value of the configuration-specified option.
   * <p>
   * If value was not found, the exception {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aOpId ) != null ? findValue( aOpId ).asDouble() : 0.0;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asDouble()}.
   * <p>
   * For null empty options set throws exception in all cases.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @return double - the floating-point part of the value of a configuration-specified option
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference
   * @throws TsItemNotFoundRtException the value (option) with such ID (name) was not found
   */
  double getDouble( IStridable aOpId );

  /**
   * Returns a floating-point value part of the value of the configuration-specified option.
   * <p>
   * If the value was not found, function returns the default value.
   * <p>
   * The call is equivalent to
   *
   * <pre>
   * findValue( aOpId ) != null ? findValue( aOpId ).asDouble() : aDefaultValue;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asDouble()}.
   * <p>
   * For null empty options set returns <code>aDeaultValue</code>.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @param aDefaultValue double - the default option value
   * @return double - the floating-point part of the value of a configuration-specified option (or the default value)
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference
   */
  double getDouble( IStridable aOpId, double aDefaultValue );

  /**
   * Returns the floating-point part of the value of the option specified by the configuration {@link IAtomicOptionInfo}.
   * <p>
   * At the same time queried option may not exist in the set of options, i.e. its values may not be modified.
   * </p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aCfgOpEnum ).asDouble() : aCfgOpEnum.defaultValue().asDouble();
   * </pre>
   * <p>
   * See {@link IAtomicValue#asDouble()}.
   *
   * @param aCfgOpEnum {@link IAtomicOptionInfo} - the configuration of the option to be queried
   * @return double - the value of the option getting from aCfgOpEnum (maybe AV_VOID)
   * @throws TsNullArgumentRtException the configuration of the option is <code>null</code>
   */
  double getDouble( IAtomicOptionInfo aCfgOpEnum );

  /**
   * Returns the string value part of the value of a named option.
   * <p>
   * If value was not found, the exception {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * If the option value has a type {@link EAtomicType#NONE} or {@link EAtomicType#BOOLEAN}, exception
   * {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aName ).asString();
   * </pre>
   * <p>
   * See {@link IAtomicValue#asString()}.
   * <p>
   * For null empty options set throws exception in any case.
   *
   * @param aName String - the option name
   * @return String - the string value part of the value of a named option
   * @throws TsNullArgumentRtException the name is not specified ( <code>null</code>)
   * @throws TsItemNotFoundRtException the value (option) with such name was not found
   */
  String getStr( String aName );

  /**
   * Returns a string part of the value of a named option.
   * <p>
   * If the value was not found, function returns the default value.
   * <p>
   * If the option value has a type {@link EAtomicType#NONE} or {@link EAtomicType#BOOLEAN}, function returns the default
   * value.
   * <p>
   * The call is equivalent to
   *
   * <pre>
   * findValue( aName )..asString() : aDefaultValue;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asString()}.
   * <p>
   * For null empty options set returns <code>aDeaultValue</code>.
   *
   * @param aName String - the option name
   * @param aDefaultValue String - the default option value
   * @return String - the string value part of the value of a named option (or the default value)
   * @throws TsNullArgumentRtException the name is not specified ( <code>null</code>) or
   *           <code>aDefaultValue ==null</code>
   */
  String getStr( String aName, String aDefaultValue );

  /**
   * Returns the string value part of the value of the configuration-specified option.
   * <p>
   * If value was not found, the exception {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aOpId ).asString();
   * </pre>
   * <p>
   * See {@link IAtomicValue#asString()}.
   * <p>
   * For null empty options set throws exception in all cases.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @return String - the string value part of the value of a named option
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference
   * @throws TsItemNotFoundRtException the value (option) with such ID (name) was not found
   */
  String getStr( IStridable aOpId );

  /**
   * Returns a string part of the value of a named option.
   * <p>
   * If the value was not found, function returns the default value.
   * <p>
   * If the option value has a type {@link EAtomicType#NONE} or {@link EAtomicType#BOOLEAN}, function returns the default
   * value.
   * <p>
   * The call is equivalent to
   *
   * <pre>
   * findValue( aOpId ) != null ? findValue( aOpId ).asString() : aDefaultValue;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asString()}.
   * <p>
   * For null empty options set returns <code>aDeaultValue</code>.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @param aDefaultValue String - the default option value
   * @return String - the string value part of the value of a named option (or the default value)
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference or
   *           <code>aDefaultValue ==null</code>
   */
  String getStr( IStridable aOpId, String aDefaultValue );

  /**
   * Returns the string part of the value of the option specified by the configuration {@link IAtomicOptionInfo}.
   * <p>
   * At the same time queried option may not exist in the set of options, i.e. its values may not be modified.
   * </p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aCfgOpEnum ).asString() : aCfgOpEnum.defaultValue().asString();
   * </pre>
   * <p>
   * See {@link IAtomicValue#asString()}.
   *
   * @param aCfgOpEnum {@link IAtomicOptionInfo} - the configuration of the option to be queried
   * @return String - the value of the option getting from aCfgOpEnum (maybe AV_VOID)
   * @throws TsNullArgumentRtException the configuration of the option is <code>null</code>
   */
  String getStr( IAtomicOptionInfo aCfgOpEnum );

  /**
   * Returns the binary string part of the value of a named option.
   * <p>
   * If value was not found, the exception {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * If the option value has a type {@link EAtomicType#NONE} or {@link EAtomicType#BOOLEAN}, exception
   * {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aName ).asBinaryString();
   * </pre>
   * <p>
   * See {@link IAtomicValue#asBinaryString()}.
   * <p>
   * For null empty options set throws exception in any case.
   *
   * @param aName String - the option name
   * @return String - the binary string part of the value of a named option
   * @throws TsNullArgumentRtException the name is not specified ( <code>null</code>)
   * @throws TsItemNotFoundRtException the value (option) with such name was not found
   */
  String getMimeBinStr( String aName );

  /**
   * Returns the binary part of the value of a named option.
   * <p>
   * If the value was not found, function returns the default value.
   * <p>
   * If the option value has a type {@link EAtomicType#NONE} or {@link EAtomicType#BOOLEAN}, function returns the default
   * value.
   * <p>
   * The call is equivalent to
   *
   * <pre>
   * findValue( aName ) != null ? findValue( aName ).asBinaryString() : aDefaultValue;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asBinaryString()}.
   * <p>
   * For null empty options set returns <code>aDeaultValue</code>.
   *
   * @param aName String - the option name
   * @param aDefaultValue String - the default option value
   * @return String - the string value part of the value of a named option (or the default value)
   * @throws TsNullArgumentRtException the name is not specified ( <code>null</code>) or
   *           <code>aDefaultValue ==null</code>
   */
  String getMimeBinStr( String aName, String aDefaultValue );

  /**
   * Returns the binary string part of the value of the configuration-specified option.
   * <p>
   * If value was not found, the exception {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aOpId ).asBinaryString();
   * </pre>
   * <p>
   * See {@link IAtomicValue#asBinaryString()}.
   * <p>
   * For null empty options set throws exception in any case.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @return String - the binary string part of the value of a configuration-specified option
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference
   * @throws TsItemNotFoundRtException the value (option) with such ID (name) was not found
   */
  String getMimeBinStr( IStridable aOpId );

  /**
   * Returns a binary part of the value of the configuration-specified option.
   * <p>
   * If the value was not found, function returns the default value.
   * <p>
   * If the option value has a type {@link EAtomicType#NONE} or {@link EAtomicType#BOOLEAN}, function returns the default
   * value.
   * <p>
   * The call is equivalent to
   *
   * <pre>
   * findValue( aOpId ) != null ? findValue( aOpId ).asBinaryString() : aDefaultValue;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asBinaryString()}.
   * <p>
   * For null empty options set returns <code>aDeaultValue</code>.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @param aDefaultValue String - the default option value
   * @return String - the binary string part of the value of a configuration-specified option (or the default value)
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference or
   *           <code>aDefaultValue ==null</code>
   */
  String getMimeBinStr( IStridable aOpId, String aDefaultValue );

  /**
   * Returns the binary string part of the value of the option specified by the configuration {@link IAtomicOptionInfo}.
   * <p>
   * At the same time queried option may not exist in the set of options, i.e. its values may not be modified.
   * </p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aCfgOpEnum ).asBinaryString() : aCfgOpEnum.defaultValue().asBinaryString();
   * </pre>
   * <p>
   * See {@link IAtomicValue#asBinaryString()}.
   *
   * @param aCfgOpEnum {@link IAtomicOptionInfo} - the configuration of the option to be queried
   * @return String - the value of the option getting from aCfgOpEnum (maybe AV_VOID)
   * @throws TsNullArgumentRtException the configuration of the option is <code>null</code>
   */
  String getMimeBinStr( IAtomicOptionInfo aCfgOpEnum );

  /**
   * Returns the timestamp value part a named option.
   * <p>
   * If value was not found, the exception {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * If the option value has a type {@link EAtomicType#NONE} or {@link EAtomicType#BOOLEAN}, exception
   * {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aName ).asTime();
   * </pre>
   * <p>
   * See {@link IAtomicValue#asTime()}.
   * <p>
   * For null empty options set throws exception in any case.
   *
   * @param aName String - the option name
   * @return long - the timestamp value of the value of a named option
   * @throws TsNullArgumentRtException the name is not specified ( <code>null</code>)
   * @throws TsItemNotFoundRtException the value (option) with such name was not found
   */
  long getTime( String aName );

  /**
   * Returns a timestamp value of a named option.
   * <p>
   * If the value was not found, function returns the default value.
   * <p>
   * If the option value has a type {@link EAtomicType#NONE} or {@link EAtomicType#BOOLEAN}, function returns the default
   * value.
   * <p>
   * The call is equivalent to
   *
   * <pre>
   * findValue( aName ) != null ? findValue( aName ).asTime() : aDefaultValue;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asTime()}.
   * <p>
   * For null empty options set returns <code>aDeaultValue</code>.
   *
   * @param aName String - the option name
   * @param aDefaultValue long - the default option value
   * @return long - the timestamp value of the value of a named option (or the default value)
   * @throws TsNullArgumentRtException the name is not specified ( <code>null</code>)
   */
  long getTime( String aName, long aDefaultValue );

  /**
   * Returns the timestamp part of the value of the configuration-specified option.
   * <p>
   * If value was not found, the exception {@link TsItemNotFoundRtException} is thrown.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aOpId ).asTime();
   * </pre>
   * <p>
   * See {@link IAtomicValue#asTime()}.
   * <p>
   * For null empty options set throws exception in any case.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @return long - the timestamp value of the value of a configuration-specified option
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference
   * @throws TsItemNotFoundRtException the value (option) with such ID (name) was not found
   */
  long getTime( IStridable aOpId );

  /**
   * Returns a timestamp part of the value of the configuration-specified option.
   * <p>
   * If the value was not found, function returns the default value.
   * <p>
   * If the option value has a type {@link EAtomicType#NONE} or {@link EAtomicType#BOOLEAN}, function returns the default
   * value.
   * <p>
   * The call is equivalent to
   *
   * <pre>
   * findValue( aOpId ) != null ? findValue( aOpId ).asTime() : aDefaultValue;
   * </pre>
   * <p>
   * See {@link IAtomicValue#asTime()}.
   * <p>
   * For null empty options set returns <code>aDeaultValue</code>.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @param aDefaultValue long - the default option value
   * @return long - the timestamp value of the value of a configuration-specified option (or the default value)
   * @throws TsNullArgumentRtException the configuration of the option is the <code>null</code> reference
   */
  long getTime( IStridable aOpId, long aDefaultValue );

  /**
   * Returns the timestamp value part of the option specified by the configuration {@link IAtomicOptionInfo}.
   * <p>
   * At the same time queried option may not exist in the set of options, i.e. its values may not be modified.
   * </p>
   * Call is equivalent to
   *
   * <pre>
   * findValue( aCfgOpEnum ).asTime() : aCfgOpEnum.defaultValue().asTime();
   * </pre>
   * <p>
   * See {@link IAtomicValue#asTime()}.
   *
   * @param aCfgOpEnum {@link IAtomicOptionInfo} - the configuration of the option to be queried
   * @return long - the value of the option getting from aCfgOpEnum (maybe AV_VOID)
   * @throws TsNullArgumentRtException the configuration of the option is <code>null</code>
   */
  long getTime( IAtomicOptionInfo aCfgOpEnum );

}
