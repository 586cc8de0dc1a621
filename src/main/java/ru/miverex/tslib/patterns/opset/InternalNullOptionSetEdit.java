/*
 * The shared empty, unchangeable option set that IOptionSet.NULL holds. Every read reports that no
 * option exists: lookups return null or false, and isNull returns true. Getters without a default
 * throw TsNullObjectErrorRtException. Getters with a default return that default, and getters
 * given an IAtomicOptionInfo return that option's own default value. Each setter and each
 * set-composition method first checks its arguments for null, then throws
 * TsNullObjectErrorRtException, so the instance never holds state and can be shared freely.
 */
package ru.miverex.tslib.patterns.opset;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Iterator;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.misc.IdValue;
import ru.miverex.tslib.error.ErrorUtils;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsNullObjectErrorRtException;
import ru.miverex.tslib.patterns.opinfo.IAtomicOptionInfo;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Реализация {@link IOptionSetEdit} умеющая представлять пустой набор редактируемых опций.
 * <p>
 * Никакое действие не реализовано. Только чтение методами запрашивает пустые значения или выбрасывают исключение.
 */
class InternalNullOptionSetEdit
    implements IOptionSetEdit, Serializable {

  /**
   * Serialization ties the stream form of this class to this value, so changing it makes instances
   * written earlier fail to deserialize.
   */
  private static final long serialVersionUID = 157157L;

  // ------------------------------------------------------------------------------------
  // Implementation
  //

  private Object readResolve()
      throws ObjectStreamException {
    // Deserialization replaces the freshly read object with the shared constant, so code comparing
    // against IOptionSet.NULL with == still matches after a round trip; without this each read
    // would produce a separate empty instance.
    return IOptionSet.NULL;
  }

  @Override
  public boolean isEmpty() {
    // Always empty: size() is 0, the iterator yields nothing, and the name lists and id-value map
    // are the shared empty constants, so every view of the set agrees.
    return true;
  }

  @Override
  public int size() {
    return 0;
  }

  @Override
  public IOptionSet parent() {
    // There is no parent chain behind this set, so code walking parent() upward stops here.
    return null;
  }

  @Override
  public IStringList listNames() {
    return IStringList.EMPTY;
  }

  @Override
  @SuppressWarnings( "nls" )
  public IStringList listOwnNames() {
    return IStringList.EMPTY;
  }

  /**
   * No option is owned, so this answers false for any name without inspecting it.
   */
  @Override
  public boolean isOwner( final String aName ) {
    return false;
  }

  @Override
  public IStringMap<IdValue> getIdValuesMap() {
    return IStringMap.EMPTY;
  }

  @Override
  public boolean hasValue( final String aName ) {
    return false;
  }

  /**
   * The IStridable overload still rejects a null argument, as the interface requires, even though
   * a non-null argument always gets false.
   */
  @Override
  public boolean hasValue( final IStridable aStrdiableId ) {
    TsNullArgumentRtException.checkNull( aStrdiableId );
    return false;
  }

  /**
   * A null result means not found, so callers that fall back on a default when findValue gives
   * null always take their default path.
   */
  @Override
  public IAtomicValue findValue( final String aName ) {
    return null;
  }

  @Override
  public IAtomicValue findValue( final IStridable aOpId ) {
    return null;
  }

  /**
   * No name can be found, so the getter that has no default throws TsNullObjectErrorRtException
   * for every name.
   */
  @Override
  public IAtomicValue getValue( final String aName ) {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public IAtomicValue getValue( final String aName, final IAtomicValue aDefaultValue ) {
    // Both arguments must be non-null; after that the default comes back unchanged, for example
    // getValue("x", v) returns v.
    TsNullArgumentRtException.checkNulls( aName, aDefaultValue );
    return aDefaultValue;
  }

  @Override
  public IAtomicValue getValue( final IStridable aOpId ) {
    TsNullArgumentRtException.checkNull( aOpId );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public IAtomicValue getValue( final IStridable aOpId, final IAtomicValue aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return aDefaultValue;
  }

  /**
   * The option description supplies its own fallback, so this overload never throws for a non-null
   * argument and matches the interface formula with findValue equal to null.
   */
  @Override
  public IAtomicValue getValue( final IAtomicOptionInfo aCfgOpEnum ) {
    TsNullArgumentRtException.checkNull( aCfgOpEnum );
    return aCfgOpEnum.defaultValue();
  }

  /**
   * An absent option counts as void, so a non-null name always gives true.
   */
  @Override
  public boolean isNull( String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    return true;
  }

  @Override
  public boolean isNull( final IStridable aStrdiableId ) {
    TsNullArgumentRtException.checkNull( aStrdiableId );
    return true;
  }

  /**
   * Typed getters without a default follow one pattern: a null argument gives
   * TsNullArgumentRtException, and any other argument gives TsNullObjectErrorRtException.
   */
  @Override
  public boolean getBool( final String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    throw new TsNullObjectErrorRtException();
  }

  /**
   * Typed getters with a default check only the option key, because the default here is a
   * primitive, and then return the default as is.
   */
  @Override
  public boolean getBool( final String aName, final boolean aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aName );
    return aDefaultValue;
  }

  @Override
  public boolean getBool( final IStridable aOpId ) {
    TsNullArgumentRtException.checkNull( aOpId );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public boolean getBool( final IStridable aOpId, final boolean aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return aDefaultValue;
  }

  /**
   * The typed IAtomicOptionInfo getters return the option's declared default converted by the
   * matching IAtomicValue accessor; here that accessor is asBool.
   */
  @Override
  public boolean getBool( final IAtomicOptionInfo aCfgOpEnum ) {
    TsNullArgumentRtException.checkNull( aCfgOpEnum );
    return aCfgOpEnum.defaultValue().asBool();
  }

  @Override
  public double getDouble( final String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public double getDouble( final String aName, final double aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aName );
    return aDefaultValue;
  }

  @Override
  public double getDouble( final IStridable aOpId ) {
    TsNullArgumentRtException.checkNull( aOpId );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public double getDouble( final IStridable aOpId, final double aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return aDefaultValue;
  }

  /**
   * The description's default is converted with asDouble, so a caller gets the same number it
   * would get from a real set that lacks the option.
   */
  @Override
  public double getDouble( final IAtomicOptionInfo aCfgOpEnum ) {
    TsNullArgumentRtException.checkNull( aCfgOpEnum );
    return aCfgOpEnum.defaultValue().asDouble();
  }

  @Override
  public float getFloat( final String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public float getFloat( final String aName, final float aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aName );
    return aDefaultValue;
  }

  @Override
  public float getFloat( final IStridable aOpId ) {
    TsNullArgumentRtException.checkNull( aOpId );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public float getFloat( final IStridable aOpId, final float aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return aDefaultValue;
  }

  @Override
  public float getFloat( final IAtomicOptionInfo aCfgOpEnum ) {
    TsNullArgumentRtException.checkNull( aCfgOpEnum );
    return aCfgOpEnum.defaultValue().asFloat();
  }

  @Override
  public int getInt( final String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public int getInt( final String aName, final int aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aName );
    return aDefaultValue;
  }

  @Override
  public int getInt( final IStridable aOpId ) {
    TsNullArgumentRtException.checkNull( aOpId );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public int getInt( final IStridable aOpId, final int aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return aDefaultValue;
  }

  /**
   * The description's default is narrowed through asInt, so the result equals what a non-null set
   * without this option would return.
   */
  @Override
  public int getInt( final IAtomicOptionInfo aCfgOpEnum ) {
    TsNullArgumentRtException.checkNull( aCfgOpEnum );
    return aCfgOpEnum.defaultValue().asInt();
  }

  @Override
  public long getLong( final String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public long getLong( final String aName, final long aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aName );
    return aDefaultValue;
  }

  @Override
  public long getLong( final IStridable aOpId ) {
    TsNullArgumentRtException.checkNull( aOpId );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public long getLong( final IStridable aOpId, final long aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return aDefaultValue;
  }

  @Override
  public long getLong( final IAtomicOptionInfo aCfgOpEnum ) {
    TsNullArgumentRtException.checkNull( aCfgOpEnum );
    return aCfgOpEnum.defaultValue().asLong();
  }

  @Override
  public String getMimeBinStr( final String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    throw new TsNullObjectErrorRtException();
  }

  /**
   * For MIME binary strings the behaviour matches the other typed getters with a default: the key
   * is checked and the caller's string is returned.
   */
  @Override
  public String getMimeBinStr( final String aName, final String aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aName );
    return aDefaultValue;
  }

  @Override
  public String getMimeBinStr( final IStridable aOpId ) {
    TsNullArgumentRtException.checkNull( aOpId );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public String getMimeBinStr( final IStridable aOpId, final String aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return aDefaultValue;
  }

  @Override
  public String getMimeBinStr( IAtomicOptionInfo aCfgOpEnum ) {
    TsNullArgumentRtException.checkNull( aCfgOpEnum );
    return aCfgOpEnum.defaultValue().asBinaryString();
  }

  @Override
  public String getStr( final String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public String getStr( final String aName, final String aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aName );
    return aDefaultValue;
  }

  @Override
  public String getStr( final IStridable aOpId ) {
    TsNullArgumentRtException.checkNull( aOpId );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public String getStr( final IStridable aOpId, final String aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return aDefaultValue;
  }

  /**
   * The string form comes from the description's default through asString, so a caller never sees
   * this method throw for a non-null description.
   */
  @Override
  public String getStr( final IAtomicOptionInfo aCfgOpEnum ) {
    TsNullArgumentRtException.checkNull( aCfgOpEnum );
    return aCfgOpEnum.defaultValue().asString();
  }

  @Override
  public long getTime( final String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public long getTime( final String aName, final long aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aName );
    return aDefaultValue;
  }

  @Override
  public long getTime( final IStridable aOpId ) {
    TsNullArgumentRtException.checkNull( aOpId );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public long getTime( final IStridable aOpId, final long aDefaultValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    return aDefaultValue;
  }

  @Override
  public long getTime( IAtomicOptionInfo aCfgOpEnum ) {
    TsNullArgumentRtException.checkNull( aCfgOpEnum );
    return aCfgOpEnum.defaultValue().asLong();
  }

  /**
   * Clearing counts as an edit, so it throws even though there is nothing to remove.
   */
  @Override
  public void clear() {
    throw new TsNullObjectErrorRtException();
  }

  /**
   * A new iterator is made on each call; hasNext is false at once, so for-each loops over this set
   * run zero times.
   */
  @Override
  public Iterator<IAtomicValue> iterator() {
    return new Iterator<>() {

      @Override
      public boolean hasNext() {
        return false;
      }

      @Override
      public IAtomicValue next() {
        // Reaching next() means the caller ignored hasNext(); it throws
        // TsNullObjectErrorRtException for that.
        throw new TsNullObjectErrorRtException();
      }

      @SuppressWarnings( "nls" )
      @Override
      public void remove() {
        // Removal through the iterator is refused outright, because the iterator never yields an
        // element that could be removed.
        throw new UnsupportedOperationException();
      }
    };
  }

  @Override
  public void setValue( final String aName, final IAtomicValue aValue ) {
    // Arguments are checked before the refusal, so a null name or value gives
    // TsNullArgumentRtException rather than the null-object error.
    TsNullArgumentRtException.checkNulls( aName, aValue );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setValue( final IStridable aOpId, final IAtomicValue aValue ) {
    TsNullArgumentRtException.checkNulls( aOpId, aValue );
    throw new TsNullObjectErrorRtException();
  }

  /**
   * The value is a primitive, so only the key is checked before the refusal.
   */
  @Override
  public void setBool( final String aName, final boolean aValue ) {
    TsNullArgumentRtException.checkNull( aName );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setBool( final IStridable aOpId, final boolean aValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setDouble( final String aName, final double aValue ) {
    TsNullArgumentRtException.checkNull( aName );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setDouble( final IStridable aOpId, final double aValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setFloat( final String aName, final float aValue ) {
    TsNullArgumentRtException.checkNull( aName );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setFloat( final IStridable aOpId, final float aValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setInt( final String aName, final int aValue ) {
    TsNullArgumentRtException.checkNull( aName );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setInt( final IStridable aOpId, final int aValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setLong( final String aName, final long aValue ) {
    TsNullArgumentRtException.checkNull( aName );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setLong( final IStridable aOpId, final long aValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setMime( final String aName, final String aValue ) {
    // Reference-typed values are checked together with the key, so a null string here is reported
    // as a null argument.
    TsNullArgumentRtException.checkNulls( aName, aValue );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setMime( final String aName, final ByteBuffer aValue ) {
    // A null ByteBuffer is rejected as a null argument here and is not treated as a removal.
    TsNullArgumentRtException.checkNulls( aName, aValue );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setMime( final IStridable aOpId, final String aValue ) {
    TsNullArgumentRtException.checkNulls( aOpId, aValue );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setMime( final IStridable aOpId, final ByteBuffer aValue ) {
    TsNullArgumentRtException.checkNulls( aOpId, aValue );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setStr( final String aName, final String aValue ) {
    TsNullArgumentRtException.checkNulls( aName, aValue );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setStr( final IStridable aOpId, final String aValue ) {
    TsNullArgumentRtException.checkNulls( aOpId, aValue );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setTime( final String aName, final long aValue ) {
    TsNullArgumentRtException.checkNull( aName );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setTime( final IStridable aOpId, final long aValue ) {
    TsNullArgumentRtException.checkNull( aOpId );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public IAtomicValue removeValue( final String aName ) {
    // Removing is refused for every name, including names that were never present.
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public IOptionSetEdit addPairs( final Object... aNamesAndValues ) {
    // The array is validated as key-value pairs with a group size of 2 first, so a malformed or
    // null-containing array is reported as an argument error before the null-object error.
    ErrorUtils.checkArrayArg( aNamesAndValues, 2 );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public IOptionSetEdit addOpSet( final IOptionSet aOpSet ) {
    // The set-composition methods each reject a null source and then throw, so this instance never
    // gains a parent or copied values.
    TsNullArgumentRtException.checkNull( aOpSet );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public IOptionSetEdit extendOpSet( final IOptionSet aOpSet ) {
    TsNullArgumentRtException.checkNull( aOpSet );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public IOptionSetEdit replaceOpSet( final IOptionSet aOpSet ) {
    // Replacing the parent is refused as well, since this set has no parent to swap out.
    TsNullArgumentRtException.checkNull( aOpSet );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public IOptionSetEdit updateOpSet( final IOptionSet aOpSet ) {
    // Updating from another set is refused after the null check, so no option value is ever copied
    // in.
    TsNullArgumentRtException.checkNull( aOpSet );
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public IOptionSetEdit refreshOpSet( final IOptionSet aOpSet ) {
    // Refreshing is refused after the null check, as the interface requires for the null empty
    // set.
    TsNullArgumentRtException.checkNull( aOpSet );
    throw new TsNullObjectErrorRtException();
  }

}
