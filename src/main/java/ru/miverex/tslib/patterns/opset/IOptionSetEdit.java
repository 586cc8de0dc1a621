package ru.miverex.tslib.patterns.opset;

import java.nio.ByteBuffer;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.utils.collections.basis.ITsClearableCollection;

/**
 * Editable set of options.
 * <p>
 * In addition to all possibilities, {@link IOptionSet} this kind of options sets may also modify the values of the
 * options and delete existing options.
 * <p>
 * NULL referenf to {@link IOptionSet#NULL} is used for empty options set.
 *
 * @see Competence#MUTABLE
 */
public interface IOptionSetEdit
    extends IOptionSet, ITsClearableCollection {

  /**
   * Adds or updates the value of a named option.
   * <p>
   * In fact, this call always creates an own part for the option or modifies an existing own part.
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aName String - the option name
   * @param aValue {@link IAtomicValue} - the value
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   * @throws TsIllegalArgumentRtException aName = ""
   */
  void setValue( String aName, IAtomicValue aValue );

  /**
   * Adds or updates the value of the configuration-specified option.
   * <p>
   * In fact, this call always creates an own part for the option or modifies an existing own part. Parent parts of the
   * options set are not modified.
   * <p>
   * The configuration called with, is always subject to verification for admissibility for this value. If an error is
   * detected, an exception is raised.
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @param aValue {@link IAtomicValue} - the value
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  void setValue( IStridable aOpId, IAtomicValue aValue );

  /**
   * Removes the own part of the option value specified by name.
   * <p>
   * Only own part of the options set is checked.
   * <p>
   * In fact, this method overwrites the option value to {@link IAtomicValue#NULL}.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * IAtomicValue v = findValue( aName );
   * setValue( aName, AtomicValue.NULL );
   * return( v );
   * </pre>
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aName String - the option name
   * @return {@link IAtomicValue} - an own part of the option value specified by name
   * @throws TsNullArgumentRtException an argument is not specified ( <code>null</code>)
   */
  IAtomicValue removeValue( String aName );

  /**
   * Modifies a logical part of a named option.
   * <p>
   * If the operation, setting method performs consistency checks, exception may occur.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * setValue( aName, AtomicValue.ofBool( aValue ) );
   * </pre>
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aName String - the option name
   * @param aValue boolean - the logical part of the value of a named option to be set
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  void setBool( String aName, boolean aValue );

  /**
   * Modifies a logical part of the configuration-specified option.
   * <p>
   * If the operation, setting method performs consistency checks, exception may occur.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * setValue( aOpId, AtomicValue.ofBool( aValue ) );
   * </pre>
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @param aValue boolean - the logical part of the value of a named option to be set
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  void setBool( IStridable aOpId, boolean aValue );

  /**
   * Modifies the integer part of a named option.
   * <p>
   * If the operation, setting method performs consistency checks, exception may occur.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * setValue( aName, AtomicValue.ofInt( aValue ) );
   * </pre>
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aName String - the option name
   * @param aValue int - the integer part of the value of a named option to be set
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  void setInt( String aName, int aValue );

  /**
   * Modifies the integer part of the configuration-specified option.
   * <p>
   * If the operation setting method performs consistency checks, exception may occur.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * setValue( aOpId, AtomicValue.ofInt( aValue ) );
   * </pre>
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @param aValue int - the integer part of the value of a named option to be set
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  void setInt( IStridable aOpId, int aValue );

  /**
   * Modifies the integer part of a named option.
   * <p>
   * If the operation, setting method performs consistency checks, exception may occur.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * setValue( aName, AtomicValue.ofInt( aValue ) );
   * </pre>
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aName String - the option name
   * @param aValue long - the integer part of the value of a named option to be set
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  void setLong( String aName, long aValue );

  /**
   * Modifies the integer part of the configuration-specified option.
   * <p>
   * If the operation setting method performs consistency checks, exception may occur.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * setValue( aOpId, AtomicValue.ofInt( aValue ) );
   * </pre>
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @param aValue long - the integer part of the value of a named option to be set
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  void setLong( IStridable aOpId, long aValue );

  /**
   * Modifies a floating-point part of a named option.
   * <p>
   * If the operation, setting method performs consistency checks, exception may occur.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * setValue( aName, AtomicValue.ofFloat( aValue ) );
   * </pre>
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aName String - the option name
   * @param aValue float - the float part of the value of a named option to be set
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  void setFloat( String aName, float aValue );

  /**
   * Modifies the floating-point part of the configuration-specified option.
   * <p>
   * If the operation setting method performs consistency checks, exception may occur.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * setValue( aOpId, AtomicValue.ofFloat( aValue ) );
   * </pre>
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @param aValue float - the float part of the value of a named option to be set
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  void setFloat( IStridable aOpId, float aValue );

  /**
   * Modifies a floating-point part of a named option.
   * <p>
   * If the operation, setting method performs consistency checks, exception may occur.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * setValue( aName, AtomicValue.ofFloat( aValue ) );
   * </pre>
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aName String - the option name
   * @param aValue double - the float part of the value of a named option to be set
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  void setDouble( String aName, double aValue );

  /**
   * Modifies the floating-point part of the configuration-specified option.
   * <p>
   * If the operation setting method performs consistency checks, exception may occur.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * setValue( aOpId, AtomicValue.ofFloat( aValue ) );
   * </pre>
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @param aValue double - the float part of the value of a named option to be set
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  void setDouble( IStridable aOpId, double aValue );

  /**
   * Modifies the string part of a named option.
   * <p>
   * If the operation, setting method performs consistency checks, exception may occur.
   * <p>
   * Type of value is set as {@link EAtomicType#STRING}.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * setValue( aName, AtomicValue.ofStr( aValue ) );
   * </pre>
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aName String - the option name
   * @param aValue String - the string part of the value of a named option to be set
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  void setStr( String aName, String aValue );

  /**
   * Modifies the string part of a configuration-specified option.
   * <p>
   * If the operation, setting method performs consistency checks, exception may occur.
   * <p>
   * Type of value is set as {@link EAtomicType#STRING}.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * setValue( aOpId, AtomicValue.ofStr( aValue ) );
   * </pre>
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @param aValue String - the string part of the value of a named option to be set
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  void setStr( IStridable aOpId, String aValue );

  /**
   * Modifies the timestamp part of a named option.
   * <p>
   * If the operation, setting method performs consistency checks, exception may occur.
   * <p>
   * Type of value is set as {@link EAtomicType#TIMESTAMP}.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * setValue( aName, AtomicValue.ofTime( aValue ) );
   * </pre>
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aName String - the option name
   * @param aValue long - the timestamp part of the value of a named option to be set
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  void setTime( String aName, long aValue );

  /**
   * Modifies the timestamp part of a configuration-specified option.
   * <p>
   * If the operation, setting method performs consistency checks, exception may occur.
   * <p>
   * Type of value is set as {@link EAtomicType#TIMESTAMP}.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * setValue( aOpId, AtomicValue.ofTime( aValue ) );
   * </pre>
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aOpId {@link IStridable} - the configuration of the option to be found
   * @param aValue long - the timestamp part of the value of a named option to be set
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  void setTime( IStridable aOpId, long aValue );

  /**
   * Modifies the binary string part of a named option.
   * <p>
   * If the operation, setting method performs consistency checks, exception may occur.
   * <p>
   * Type of value is set as {@link EAtomicType#STRING}.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * setValue( aName, AtomicValue.ofStr( aValue ) );
   * </pre>
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aName String - the option name
   * @param aValue String - the BASE64 coded binary string
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  void setMime( String aName, String aValue );

  /**
   * Modifies the binary part of a named option.
   * <p>
   * If the operation, setting method performs consistency checks, exception may occur.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * setValue( aName, AtomicValue.ofBin( aValue ) );
   * </pre>
   * <p>
   * If <code>aValue = null</code>, then call same as call <code>removeValue( aName )</code>.
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aName String - the option name
   * @param aValue {@link ByteBuffer} - the binary part of the value of a named option to be set
   * @throws TsNullArgumentRtException <code>aName==null</code>
   * @throws TsIllegalArgumentRtException <code>aName</code> equals to an empty string
   * @throws TsIllegalArgumentRtException value type is not {@link EAtomicType#MIME}
   */
  void setMime( String aName, ByteBuffer aValue );

  /**
   * Modifies the binary part of a named option.
   * <p>
   * If the operation, setting method performs consistency checks, exception may occur.
   * <p>
   * Type of value is set as {@link EAtomicType#STRING}.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * setValue( aOpId, AtomicValue.ofMimeBinString( aValue ) );
   * </pre>
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aOpId {@link IStridable} - the option ID
   * @param aValue String - the BASE64 coded binary string
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  void setMime( IStridable aOpId, String aValue );

  /**
   * Modifies the binary part of a named option.
   * <p>
   * If the operation, setting method performs consistency checks, exception may occur.
   * <p>
   * Call is equivalent to
   *
   * <pre>
   * setValue( aOpId, AtomicValue.ofBin( aValue ) );
   * </pre>
   * <p>
   * If <code>aValue = null</code>, then call same as call <code>removeValue( aOpId )</code>.
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aOpId {@link IStridable} - the option ID
   * @param aValue {@link ByteBuffer} - the binary part of the value of a named option to be set
   * @throws TsNullArgumentRtException <code>aOpId==null</code>
   * @throws TsIllegalArgumentRtException value type is not {@link EAtomicType#MIME}
   */
  void setMime( IStridable aOpId, ByteBuffer aValue );

  /**
   * Adds key-value pairs into set.
   * <p>
   * Keys are option names which must be non-<code>null</code> non-empty strings. Odd elements in the array must be
   * strings with option names. Each even element must be of type {@link IAtomicValue}. Returns self to allow methods
   * chaining.
   * <p>
   * This is the convenient way to add options to set. For each pair in array it is done as
   *
   * <pre>
   * String key   = (String)       aNamesAndValues[0];
   * IAtomicValue av = (IAtomicValue) aNamesAndValues[1];
   * setValue( key, av );
   * </pre>
   *
   * @param aNamesAndValues Object[] - array with key-value pairs (see {@link ErrorUtils#checkArrayArg(Object[], int)})
   * @throws TsNullArgumentRtException any element = <code>null</code>
   * @throws TsIllegalArgumentRtException invalid array length
   * @return {@link IOptionSetEdit} - self <code>this</code> options set
   */
  IOptionSetEdit addPairs( Object ... aNamesAndValues );

  /**
   * Completely copies all the data of the specified set of options.
   * <p>
   * Passed set replaces own set. To create a full copy source set additionally becomes a parent for own set options
   * values. Overlapping values of the own set are deleted regardless of the origin, which was part (own or child) of the
   * source set.
   * <p>
   * Does not make a copy of the internal data of the source option set. So, source set changes will affect the set of
   * options.
   *
   * @param aOpSet {@link IOptionSet} - source set of options
   * @return {@link IOptionSetEdit} - self <code>this</code> options set
   * @throws TsNullArgumentRtException <code>aOpSet==null</code>
   */
  IOptionSetEdit addOpSet( IOptionSet aOpSet );

  /**
   * Extends a value of this options set adding a parent part option set.
   * <p>
   * New part of options set replaces previous existing parent at all, extends it or has nothing common, depending on a
   * description of notification.
   * <p>
   * Does not make a copy of the internal data of the source option set. So, source set changes will affect the set of
   * options.
   *
   * @param aOpSet {@link IOptionSet} - parent part of options and values to store in owned values collection
   * @return {@link IOptionSetEdit} - self <code>this</code> options set
   * @throws TsNullArgumentRtException <code>aOpSet==null</code>
   */
  IOptionSetEdit extendOpSet( IOptionSet aOpSet );

  /**
   * Substitutes new parent set of options.
   * <p>
   * New part of options set must have no common keys with own options values collection. Also it must not have parent
   * set already attached to this own options set.
   *
   * @param aOpSet {@link IOptionSet} - new parent set of options
   * @return {@link IOptionSetEdit} - self <code>this</code> options set
   * @throws TsNullArgumentRtException <code>aOpSet==null</code>
   * @throws TsIllegalStateRtException at least one key from <code>aOpSet</code> present in own values collection
   */
  IOptionSetEdit replaceOpSet( IOptionSet aOpSet );

  /**
   * Updates options values describing by the configuration of current set.
   * <p>
   * Copies to this options set values from aOpSet only for own configuration items of options set. All parent options
   * set options values are ignored.
   * </p>
   * <p>
   * Does not make a copy of the internal data of the source option set. So, source set changes will affect the set of
   * options.
   *
   * @param aOpSet {@link IOptionSet} - source values and configuration
   * @return {@link IOptionSetEdit} - self <code>this</code> options set
   * @throws TsNullArgumentRtException <code>aOpSet == null</code>
   */
  IOptionSetEdit updateOpSet( IOptionSet aOpSet );

  /**
   * Refreshes the values of this options set from the specified set of options.
   * <p>
   * Calling this function for the null empty set causes exception.
   *
   * @param aOpSet {@link IOptionSet} - source of options and values for refresh
   * @return {@link IOptionSetEdit} - self <code>this</code> options set
   * @throws TsNullArgumentRtException <code>aOpSet == null</code>
   */
  IOptionSetEdit refreshOpSet( IOptionSet aOpSet );
}
