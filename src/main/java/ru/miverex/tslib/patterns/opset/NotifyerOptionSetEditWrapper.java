/*
 * Wraps an editable option set so that each change made through the wrapper raises a change event
 * to listeners of the inherited notifier collection. Every query goes straight to the wrapped
 * source, and no query fires an event. Every mutating call first runs on the source and only then
 * calls fireChangedEvent, so listeners see the new state and a call that throws raises no event.
 * Single-value setters look up the name before writing to choose between ADDED and CHANGED. Bulk
 * operations and clear raise one LIST_CHANGE event with a null key instead of per-name events.
 */
package ru.miverex.tslib.patterns.opset;

import java.nio.ByteBuffer;
import java.util.Iterator;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.misc.IdValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opinfo.IAtomicOptionInfo;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.notifyer.AbstractTsNotifyerKeyedCollection;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Нотифицирующая обёртка над редактируемым набором опций.
 *
 */
public class NotifyerOptionSetEditWrapper
    extends AbstractTsNotifyerKeyedCollection<String, IAtomicValue>
    implements INotifyerOptionSetEdit {

  private static final long serialVersionUID = 157157L;

  /**
   * Источник данных.
   */
  private final IOptionSetEdit source;

  /**
   * Конструктор.
   *
   * @param aSource IOptionSetEdit - источник данных
   * @throws TsNullArgumentRtException аргумент = null
   */
  public NotifyerOptionSetEditWrapper( IOptionSetEdit aSource ) {
    // The wrapper holds no values of its own. It reads and writes only through this reference, so
    // edits made on the source directly, bypassing the wrapper, raise no events.
    source = TsNullArgumentRtException.checkNull( aSource );
  }

  @Override
  public boolean isEmpty() {
    // From here down to the getMimeBinStr overloads, every query returns what the source returns,
    // including any defaults and exceptions the source applies.
    return source.isEmpty();
  }

  @Override
  public int size() {
    return source.size();
  }

  @Override
  public Iterator<IAtomicValue> iterator() {
    return source.iterator();
  }

  @Override
  public IOptionSet parent() {
    return source.parent();
  }

  @Override
  public IStringList listNames() {
    return source.listNames();
  }

  @Override
  public IStringList listOwnNames() {
    return source.listOwnNames();
  }

  @Override
  public boolean isOwner( String aName ) {
    return source.isOwner( aName );
  }

  @Override
  public IStringMap<IdValue> getIdValuesMap() {
    return source.getIdValuesMap();
  }

  @Override
  public boolean hasValue( String aName ) {
    return source.hasValue( aName );
  }

  @Override
  public boolean hasValue( IStridable aStrdiableId ) {
    return source.hasValue( aStrdiableId );
  }

  @Override
  public IAtomicValue findValue( String aName ) {
    return source.findValue( aName );
  }

  @Override
  public IAtomicValue findValue( IStridable aStrdiableId ) {
    return source.findValue( aStrdiableId );
  }

  @Override
  public IAtomicValue getValue( String aName ) {
    return source.getValue( aName );
  }

  @Override
  public IAtomicValue getValue( String aName, IAtomicValue aDefaultValue ) {
    return source.getValue( aName, aDefaultValue );
  }

  @Override
  public IAtomicValue getValue( IStridable aOpId ) {
    return source.getValue( aOpId );
  }

  @Override
  public IAtomicValue getValue( IStridable aOpId, IAtomicValue aDefaultValue ) {
    return source.getValue( aOpId, aDefaultValue );
  }

  @Override
  public IAtomicValue getValue( IAtomicOptionInfo aCfgOpEnum ) {
    return source.getValue( aCfgOpEnum );
  }

  @Override
  public boolean isNull( String aName ) {
    return source.isNull( aName );
  }

  @Override
  public boolean isNull( IStridable aStrdiableId ) {
    return source.isNull( aStrdiableId );
  }

  @Override
  public boolean getBool( String aName ) {
    return source.getBool( aName );
  }

  @Override
  public boolean getBool( String aName, boolean aDefaultValue ) {
    return source.getBool( aName, aDefaultValue );
  }

  @Override
  public boolean getBool( IStridable aOpId ) {
    return source.getBool( aOpId );
  }

  @Override
  public boolean getBool( IStridable aOpId, boolean aDefaultValue ) {
    return source.getBool( aOpId, aDefaultValue );
  }

  @Override
  public boolean getBool( IAtomicOptionInfo aCfgOpEnum ) {
    return source.getBool( aCfgOpEnum );
  }

  @Override
  public int getInt( String aName ) {
    return source.getInt( aName );
  }

  @Override
  public int getInt( String aName, int aDefaultValue ) {
    return source.getInt( aName, aDefaultValue );
  }

  @Override
  public int getInt( IStridable aOpId ) {
    return source.getInt( aOpId );
  }

  @Override
  public int getInt( IStridable aOpId, int aDefaultValue ) {
    return source.getInt( aOpId, aDefaultValue );
  }

  @Override
  public int getInt( IAtomicOptionInfo aCfgOpEnum ) {
    return source.getInt( aCfgOpEnum );
  }

  @Override
  public long getLong( String aName ) {
    return source.getLong( aName );
  }

  @Override
  public long getLong( String aName, long aDefaultValue ) {
    return source.getLong( aName, aDefaultValue );
  }

  @Override
  public long getLong( IStridable aOpId ) {
    return source.getLong( aOpId );
  }

  @Override
  public long getLong( IStridable aOpId, long aDefaultValue ) {
    return source.getLong( aOpId, aDefaultValue );
  }

  @Override
  public long getLong( IAtomicOptionInfo aCfgOpEnum ) {
    return source.getLong( aCfgOpEnum );
  }

  @Override
  public float getFloat( String aName ) {
    return source.getFloat( aName );
  }

  @Override
  public float getFloat( String aName, float aDefaultValue ) {
    return source.getFloat( aName, aDefaultValue );
  }

  @Override
  public float getFloat( IStridable aOpId ) {
    return source.getFloat( aOpId );
  }

  @Override
  public float getFloat( IStridable aOpId, float aDefaultValue ) {
    return source.getFloat( aOpId, aDefaultValue );
  }

  @Override
  public float getFloat( IAtomicOptionInfo aCfgOpEnum ) {
    return source.getFloat( aCfgOpEnum );
  }

  @Override
  public double getDouble( String aName ) {
    return source.getDouble( aName );
  }

  @Override
  public double getDouble( String aName, double aDefaultValue ) {
    return source.getDouble( aName, aDefaultValue );
  }

  @Override
  public double getDouble( IStridable aOpId ) {
    return source.getDouble( aOpId );
  }

  @Override
  public double getDouble( IStridable aOpId, double aDefaultValue ) {
    return source.getDouble( aOpId, aDefaultValue );
  }

  @Override
  public double getDouble( IAtomicOptionInfo aCfgOpEnum ) {
    return source.getDouble( aCfgOpEnum );
  }

  @Override
  public String getStr( String aName ) {
    return source.getStr( aName );
  }

  @Override
  public String getStr( String aName, String aDefaultValue ) {
    return source.getStr( aName, aDefaultValue );
  }

  @Override
  public String getStr( IStridable aOpId ) {
    return source.getStr( aOpId );
  }

  @Override
  public String getStr( IStridable aOpId, String aDefaultValue ) {
    return source.getStr( aOpId, aDefaultValue );
  }

  @Override
  public String getStr( IAtomicOptionInfo aCfgOpEnum ) {
    return source.getStr( aCfgOpEnum );
  }

  @Override
  public long getTime( String aName ) {
    return source.getTime( aName );
  }

  @Override
  public long getTime( String aName, long aDefaultValue ) {
    return source.getTime( aName, aDefaultValue );
  }

  @Override
  public long getTime( IStridable aOpId ) {
    return source.getTime( aOpId );
  }

  @Override
  public long getTime( IStridable aOpId, long aDefaultValue ) {
    return source.getTime( aOpId, aDefaultValue );
  }

  @Override
  public long getTime( IAtomicOptionInfo aCfgOpEnum ) {
    return source.getTime( aCfgOpEnum );
  }

  @Override
  public String getMimeBinStr( String aName ) {
    return source.getMimeBinStr( aName );
  }

  @Override
  public String getMimeBinStr( String aName, String aDefaultValue ) {
    return source.getMimeBinStr( aName, aDefaultValue );
  }

  @Override
  public String getMimeBinStr( IStridable aOpId ) {
    return source.getMimeBinStr( aOpId );
  }

  @Override
  public String getMimeBinStr( IStridable aOpId, String aDefaultValue ) {
    return source.getMimeBinStr( aOpId, aDefaultValue );
  }

  @Override
  public String getMimeBinStr( IAtomicOptionInfo aCfgOpEnum ) {
    return source.getMimeBinStr( aCfgOpEnum );
  }

  @Override
  public void clear() {
    // The check uses the source's own names, not all visible names. A set with no own entries
    // exits here with no event, even if listNames would report names.
    if( source.listOwnNames().isEmpty() ) {
      return;
    }
    // Clearing happens before the event so listeners that re-read the set find it already cleared.
    // The null key with LIST_CHANGE tells them to refresh everything rather than one entry.
    source.clear();
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

  @Override
  public void setValue( String aName, IAtomicValue aVarValue ) {
    // Presence must be sampled before the write, because afterwards the name is present either
    // way. For example, setting "x" on a set without "x" fires ADDED; setting it again fires
    // CHANGED, even when the value is equal.
    boolean wasVar = source.hasValue( aName );
    source.setValue( aName, aVarValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aName );
  }

  @Override
  public void setValue( IStridable aOpId, IAtomicValue aValue ) {
    boolean wasVar = source.hasValue( aOpId );
    source.setValue( aOpId, aValue );
    // The event key is the option's string id, so listeners get the same plain name whichever
    // overload the caller used.
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aOpId.id() );
  }

  @Override
  public IAtomicValue removeValue( String aName ) {
    // A null return means nothing was removed. In that case no REMOVED event is sent, and the null
    // is passed back to the caller.
    IAtomicValue dv = source.removeValue( aName );
    if( dv != null ) {
      fireChangedEvent( ECrudOperation.REMOVED, aName );
    }
    return dv;
  }

  @Override
  public void setBool( String aName, boolean aValue ) {
    // Each typed setter below repeats the pattern of setValue: sample hasValue, write to the
    // source, then fire ADDED or CHANGED for the name. Keep the three steps in this order in any
    // new setter.
    boolean wasVar = source.hasValue( aName );
    source.setBool( aName, aValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aName );
  }

  @Override
  public void setInt( String aName, int aValue ) {
    boolean wasVar = source.hasValue( aName );
    source.setInt( aName, aValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aName );
  }

  @Override
  public void setLong( String aName, long aValue ) {
    boolean wasVar = source.hasValue( aName );
    source.setLong( aName, aValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aName );
  }

  @Override
  public void setFloat( String aName, float aValue ) {
    boolean wasVar = source.hasValue( aName );
    source.setFloat( aName, aValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aName );
  }

  @Override
  public void setDouble( String aName, double aValue ) {
    boolean wasVar = source.hasValue( aName );
    source.setDouble( aName, aValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aName );
  }

  @Override
  public void setStr( String aName, String aValue ) {
    boolean wasVar = source.hasValue( aName );
    source.setStr( aName, aValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aName );
  }

  @Override
  public void setTime( String aName, long aValue ) {
    boolean wasVar = source.hasValue( aName );
    source.setTime( aName, aValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aName );
  }

  @Override
  public void setMime( String aName, String aValue ) {
    boolean wasVar = source.hasValue( aName );
    source.setMime( aName, aValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aName );
  }

  /**
   * The buffer is handed to the source untouched. Whether the source copies or keeps it is up to
   * the source, and the event only carries the name.
   */
  @Override
  public void setMime( String aName, ByteBuffer aValue ) {
    boolean wasVar = source.hasValue( aName );
    source.setMime( aName, aValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aName );
  }

  @Override
  public void setBool( IStridable aOpId, boolean aValue ) {
    // The IStridable setters sample presence with the IStridable overload of hasValue and report
    // aOpId.id() as the key. A null aOpId fails before any write or event.
    boolean wasVar = source.hasValue( aOpId );
    source.setBool( aOpId, aValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aOpId.id() );
  }

  @Override
  public void setInt( IStridable aOpId, int aValue ) {
    boolean wasVar = source.hasValue( aOpId );
    source.setInt( aOpId, aValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aOpId.id() );
  }

  @Override
  public void setLong( IStridable aOpId, long aValue ) {
    boolean wasVar = source.hasValue( aOpId );
    source.setLong( aOpId, aValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aOpId.id() );
  }

  @Override
  public void setFloat( IStridable aOpId, float aValue ) {
    boolean wasVar = source.hasValue( aOpId );
    source.setFloat( aOpId, aValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aOpId.id() );
  }

  @Override
  public void setDouble( IStridable aOpId, double aValue ) {
    boolean wasVar = source.hasValue( aOpId );
    source.setDouble( aOpId, aValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aOpId.id() );
  }

  @Override
  public void setStr( IStridable aOpId, String aValue ) {
    boolean wasVar = source.hasValue( aOpId );
    source.setStr( aOpId, aValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aOpId.id() );
  }

  @Override
  public void setTime( IStridable aOpId, long aValue ) {
    boolean wasVar = source.hasValue( aOpId );
    source.setTime( aOpId, aValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aOpId.id() );
  }

  @Override
  public void setMime( IStridable aOpId, String aValue ) {
    boolean wasVar = source.hasValue( aOpId );
    source.setMime( aOpId, aValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aOpId.id() );
  }

  @Override
  public void setMime( IStridable aOpId, ByteBuffer aValue ) {
    boolean wasVar = source.hasValue( aOpId );
    source.setMime( aOpId, aValue );
    fireChangedEvent( wasVar ? ECrudOperation.CHANGED : ECrudOperation.ADDED, aOpId.id() );
  }

  @Override
  public IOptionSetEdit addPairs( Object... aNamesAndValues ) {
    // The source's own return value is ignored and this wrapper is returned instead. Chained calls
    // therefore keep going through the wrapper and keep firing events. LIST_CHANGE is fired even
    // if the pairs added or changed nothing.
    source.addPairs( aNamesAndValues );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    return this;
  }

  @Override
  public IOptionSetEdit addOpSet( IOptionSet aOpSet ) {
    // The bulk merges below all follow the same pattern. The merge rules belong to the source, and
    // the wrapper reports the outcome only as one LIST_CHANGE event with a null key.
    source.addOpSet( aOpSet );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    return this;
  }

  @Override
  public IOptionSetEdit extendOpSet( IOptionSet aOpSet ) {
    source.extendOpSet( aOpSet );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    return this;
  }

  @Override
  public IOptionSetEdit refreshOpSet( IOptionSet aOpSet ) {
    source.refreshOpSet( aOpSet );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    return this;
  }

  @Override
  public IOptionSetEdit replaceOpSet( IOptionSet aOpSet ) {
    source.replaceOpSet( aOpSet );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    return this;
  }

  @Override
  public IOptionSetEdit updateOpSet( IOptionSet aOpSet ) {
    source.updateOpSet( aOpSet );
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    return this;
  }

  @Override
  public void itemByIndexChanged( int aIndex ) {
    // The index is resolved against the source's full name list. For example, with names [a, b],
    // index 1 fires CHANGED for "b". An out-of-range index fails in get, before any event.
    fireChangedEvent( ECrudOperation.CHANGED, source.listNames().get( aIndex ) );
  }

  @Override
  public void itemByKeyChanged( String aKey ) {
    // The key is checked for null up front. Unlike the index variant, an unknown key is ignored
    // silently, so callers can report keys without first checking that they exist.
    TsNullArgumentRtException.checkNull( aKey );
    String key = aKey;
    if( listNames().hasElem( key ) ) {
      fireChangedEvent( ECrudOperation.CHANGED, key );
    }
  }

  @Override
  public void itemByRefChanged( Object aItem ) {
  }

  @Override
  public boolean hasKey( String aKey ) {
    // Key lookup is the same as value presence in the source. That is also the test the setters
    // use to choose ADDED over CHANGED.
    return source.hasValue( aKey );
  }

  @Override
  public boolean hasElem( IAtomicValue aElem ) {
    TsNullArgumentRtException.checkNull( aElem );
    // This is a linear scan over all visible names, calling getValue for each, so its cost grows
    // with the set size. It stops at the first value that equals aElem.
    for( String s : source.listNames() ) {
      if( source.getValue( s ).equals( aElem ) ) {
        return true;
      }
    }
    return false;
  }

  @Override
  public IAtomicValue findByKey( String aKey ) {
    // Passing null as the default makes an absent key return null rather than throw, which is what
    // a find method is expected to do.
    return source.getValue( aKey, null );
  }

  @Override
  public boolean equals( Object obj ) {
    if( obj == this ) {
      return true;
    }
    // Any OptionSet is compared by handing it to the source's equals. A wrapper therefore equals
    // the set it wraps, in that direction of the call.
    if( !(obj instanceof OptionSet) ) {
      return false;
    }
    return source.equals( obj );
  }

  @Override
  public int hashCode() {
    // The hash comes from the source so that it stays consistent with equals, which also
    // delegates.
    return source.hashCode();
  }

  @Override
  public String toString() {
    // The text is built over this wrapper as a countable collection. Its size and items come from
    // the source through size and iterator.
    return CollectionsUtils.countableCollectionToString( this );
  }
}
