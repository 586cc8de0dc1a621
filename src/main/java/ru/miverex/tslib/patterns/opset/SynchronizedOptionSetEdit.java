/*
 * Wraps another editable option set so that calls from many threads are coordinated by one
 * read-write lock owned by the wrapper. Query methods take the shared read lock, so several
 * threads may read at once, while clear, the setters, removeValue and the bulk add, extend,
 * refresh, replace and update methods take the exclusive write lock. Each method locks, forwards
 * its arguments unchanged to the decorated set, and unlocks in a finally block, so an exception
 * from the decorated set propagates but does not leave the lock held. Only calls routed through
 * this wrapper are coordinated, because the lock lives here and not in the decorated set.
 */
package ru.miverex.tslib.patterns.opset;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.misc.IdValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opinfo.IAtomicOptionInfo;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * {@link IOptionSetEdit} implementation that decorates other {@link IOptionSetEdit}, ensuring thread safe access to the
 * decorated set.
 * <p>
 * This class uses {@link ReentrantReadWriteLock}. Decorated object must be non-<code>null</code>.
 */
public class SynchronizedOptionSetEdit
    implements IOptionSetEdit, Serializable {

  /**
   * Fixed stream class version; changing it makes instances serialized earlier unreadable by this
   * class.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * To provide thread safety.
   */
  protected final transient ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

  /**
   * Decorated object.
   */
  protected final IOptionSetEdit source;

  /**
   * Constructor.
   *
   * @param aSource {@link IOptionSetEdit} - the object to synchronize access to, cant' brn <code>null</code>
   * @throws TsNullArgumentRtException aSource = <code>null</code>
   */
  public SynchronizedOptionSetEdit( IOptionSetEdit aSource ) {
    // Rejects null up front, so every delegating method below can dereference the field without
    // its own null check.
    TsNullArgumentRtException.checkNull( aSource );
    // The wrapper keeps the reference itself, not a copy; changes made directly on aSource do not
    // go through this lock.
    source = aSource;
  }

  /**
   * Replaces a deserialized instance with one that has its own lock, since the lock is not serialized.
   *
   * @return {@link Object} - the instance to use in place of the deserialized one
   * @throws ObjectStreamException never thrown here
   */
  private Object readResolve()
      throws ObjectStreamException {
    // Java deserialization of this class does not run its field initializers, so the transient
    // lock would be null in the object just read. Building a fresh wrapper around the deserialized
    // source through the constructor gives it a new lock and repeats the null check.
    return new SynchronizedOptionSetEdit( source );
  }

  // ------------------------------------------------------------------------------------
  // ICollection
  //

  @Override
  public boolean isEmpty() {
    // The read lock is shared: any number of threads may hold it together, but acquiring it waits
    // while another thread holds the write lock.
    lock.readLock().lock();
    try {
      return source.isEmpty();
    }
    finally {
      // Unlocking sits in finally so an exception thrown by the source still releases the read
      // lock; a missed unlock would block every later writer indefinitely.
      lock.readLock().unlock();
    }
  }

  // ------------------------------------------------------------------------------------
  // Collection
  //

  @Override
  public int size() {
    // Each method locks on its own, so a caller that combines size with another query may see a
    // write from another thread land between the two calls.
    lock.readLock().lock();
    try {
      return source.size();
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public Iterator<IAtomicValue> iterator() {
    lock.readLock().lock();
    try {
      return source.iterator();
    }
    finally {
      lock.readLock().unlock();
    }
  }

  // ------------------------------------------------------------------------------------
  // IOptionSetBase
  //

  @Override
  public IOptionSet parent() {
    // Returns the source's parent reference as is; this method does not wrap it.
    lock.readLock().lock();
    try {
      return source.parent();
    }
    finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Which names are listed, and whether inherited ones appear, is decided entirely by the source;
   * this method only adds the read lock.
   */
  @Override
  public IStringList listNames() {
    lock.readLock().lock();
    try {
      return source.listNames();
    }
    finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Same pattern as listNames, forwarded to the source's own-names variant rather than built from
   * listNames here.
   */
  @Override
  public IStringList listOwnNames() {
    lock.readLock().lock();
    try {
      return source.listOwnNames();
    }
    finally {
      lock.readLock().unlock();
    }
  }

  /**
   * aName reaches the source exactly as given, null included; any argument checking is done by the
   * source, not here.
   */
  @Override
  public boolean isOwner( String aName ) {
    lock.readLock().lock();
    try {
      return source.isOwner( aName );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  /**
   * The map is produced by the source while the read lock is held and returned without wrapping.
   */
  @Override
  public IStringMap<IdValue> getIdValuesMap() {
    lock.readLock().lock();
    try {
      return source.getIdValuesMap();
    }
    finally {
      lock.readLock().unlock();
    }
  }

  /**
   * The String and IStridable overloads are forwarded separately rather than one calling the
   * other, so each reaches the matching source overload under its own lock acquisition.
   */
  @Override
  public boolean hasValue( String aName ) {
    lock.readLock().lock();
    try {
      return source.hasValue( aName );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public boolean hasValue( IStridable aStrdiableId ) {
    lock.readLock().lock();
    try {
      return source.hasValue( aStrdiableId );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  /**
   * A missing name gives whatever the source's findValue returns for it; the wrapper adds no
   * fallback.
   */
  @Override
  public IAtomicValue findValue( String aName ) {
    lock.readLock().lock();
    try {
      return source.findValue( aName );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public IAtomicValue findValue( IStridable aStrdiableId ) {
    lock.readLock().lock();
    try {
      return source.findValue( aStrdiableId );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Each getter overload maps one-to-one onto the source method with the same parameters; no
   * conversion, lookup or caching happens in the wrapper.
   */
  @Override
  public IAtomicValue getValue( String aName ) {
    lock.readLock().lock();
    try {
      return source.getValue( aName );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  /**
   * aDefaultValue is handed to the source unchanged; whether and when it is used is the source's
   * decision.
   */
  @Override
  public IAtomicValue getValue( String aName, IAtomicValue aDefaultValue ) {
    lock.readLock().lock();
    try {
      return source.getValue( aName, aDefaultValue );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public IAtomicValue getValue( IStridable aOpId ) {
    lock.readLock().lock();
    try {
      return source.getValue( aOpId );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public IAtomicValue getValue( IStridable aOpId, IAtomicValue aDefaultValue ) {
    lock.readLock().lock();
    try {
      return source.getValue( aOpId, aDefaultValue );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  /**
   * This overload forwards the descriptor object itself; interpreting it is left to the source.
   */
  @Override
  public IAtomicValue getValue( IAtomicOptionInfo aCfgOpEnum ) {
    lock.readLock().lock();
    try {
      return source.getValue( aCfgOpEnum );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Null tests use the same read lock as the getters, but a test followed by a separate get is two
   * lock holds, not one.
   */
  @Override
  public boolean isNull( String aName ) {
    lock.readLock().lock();
    try {
      return source.isNull( aName );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public boolean isNull( IStridable aStrdiableId ) {
    lock.readLock().lock();
    try {
      return source.isNull( aStrdiableId );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  /**
   * The typed getters that follow (bool, double, float, int, long, mime, string, time) all repeat
   * this read-lock pattern with no extra logic.
   */
  @Override
  public boolean getBool( String aName ) {
    lock.readLock().lock();
    try {
      return source.getBool( aName );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public boolean getBool( String aName, boolean aDefaultValue ) {
    lock.readLock().lock();
    try {
      return source.getBool( aName, aDefaultValue );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public boolean getBool( IStridable aOpId ) {
    lock.readLock().lock();
    try {
      return source.getBool( aOpId );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public boolean getBool( IStridable aOpId, boolean aDefaultValue ) {
    lock.readLock().lock();
    try {
      return source.getBool( aOpId, aDefaultValue );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public boolean getBool( IAtomicOptionInfo aCfgOpEnum ) {
    lock.readLock().lock();
    try {
      return source.getBool( aCfgOpEnum );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public double getDouble( String aName ) {
    lock.readLock().lock();
    try {
      return source.getDouble( aName );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  /**
   * The primitive default travels by value and is never inspected by the wrapper.
   */
  @Override
  public double getDouble( String aName, double aDefaultValue ) {
    lock.readLock().lock();
    try {
      return source.getDouble( aName, aDefaultValue );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public double getDouble( IStridable aOpId ) {
    lock.readLock().lock();
    try {
      return source.getDouble( aOpId );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public double getDouble( IStridable aOpId, double aDefaultValue ) {
    lock.readLock().lock();
    try {
      return source.getDouble( aOpId, aDefaultValue );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public double getDouble( IAtomicOptionInfo aCfgOpEnum ) {
    lock.readLock().lock();
    try {
      return source.getDouble( aCfgOpEnum );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public float getFloat( String aName ) {
    lock.readLock().lock();
    try {
      return source.getFloat( aName );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public float getFloat( String aName, float aDefaultValue ) {
    lock.readLock().lock();
    try {
      return source.getFloat( aName, aDefaultValue );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public float getFloat( IStridable aOpId ) {
    lock.readLock().lock();
    try {
      return source.getFloat( aOpId );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public float getFloat( IStridable aOpId, float aDefaultValue ) {
    lock.readLock().lock();
    try {
      return source.getFloat( aOpId, aDefaultValue );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public float getFloat( IAtomicOptionInfo aCfgOpEnum ) {
    lock.readLock().lock();
    try {
      return source.getFloat( aCfgOpEnum );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  /**
   * The lock is taken even for primitive results so the value is read while no writer holds the
   * write lock.
   */
  @Override
  public int getInt( String aName ) {
    lock.readLock().lock();
    try {
      return source.getInt( aName );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public int getInt( String aName, int aDefaultValue ) {
    lock.readLock().lock();
    try {
      return source.getInt( aName, aDefaultValue );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public int getInt( IStridable aOpId ) {
    lock.readLock().lock();
    try {
      return source.getInt( aOpId );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public int getInt( IStridable aOpId, int aDefaultValue ) {
    lock.readLock().lock();
    try {
      return source.getInt( aOpId, aDefaultValue );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public int getInt( IAtomicOptionInfo aCfgOpEnum ) {
    lock.readLock().lock();
    try {
      return source.getInt( aCfgOpEnum );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  /**
   * The long getters are forwarded exactly like the int ones; no widening or narrowing happens in
   * the wrapper.
   */
  @Override
  public long getLong( String aName ) {
    lock.readLock().lock();
    try {
      return source.getLong( aName );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public long getLong( String aName, long aDefaultValue ) {
    lock.readLock().lock();
    try {
      return source.getLong( aName, aDefaultValue );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public long getLong( IStridable aOpId ) {
    lock.readLock().lock();
    try {
      return source.getLong( aOpId );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public long getLong( IStridable aOpId, long aDefaultValue ) {
    lock.readLock().lock();
    try {
      return source.getLong( aOpId, aDefaultValue );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public long getLong( IAtomicOptionInfo aCfgOpEnum ) {
    lock.readLock().lock();
    try {
      return source.getLong( aCfgOpEnum );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Returns the string form the source provides; the wrapper does no encoding of its own.
   */
  @Override
  public String getMimeBinStr( String aName ) {
    lock.readLock().lock();
    try {
      return source.getMimeBinStr( aName );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public String getMimeBinStr( String aName, String aDefaultValue ) {
    lock.readLock().lock();
    try {
      return source.getMimeBinStr( aName, aDefaultValue );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public String getMimeBinStr( IStridable aOpId ) {
    lock.readLock().lock();
    try {
      return source.getMimeBinStr( aOpId );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public String getMimeBinStr( IStridable aOpId, String aDefaultValue ) {
    lock.readLock().lock();
    try {
      return source.getMimeBinStr( aOpId, aDefaultValue );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public String getMimeBinStr( IAtomicOptionInfo aCfgOpEnum ) {
    lock.readLock().lock();
    try {
      return source.getMimeBinStr( aCfgOpEnum );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public String getStr( String aName ) {
    lock.readLock().lock();
    try {
      return source.getStr( aName );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public String getStr( String aName, String aDefaultValue ) {
    lock.readLock().lock();
    try {
      return source.getStr( aName, aDefaultValue );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public String getStr( IStridable aOpId ) {
    lock.readLock().lock();
    try {
      return source.getStr( aOpId );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public String getStr( IStridable aOpId, String aDefaultValue ) {
    lock.readLock().lock();
    try {
      return source.getStr( aOpId, aDefaultValue );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public String getStr( IAtomicOptionInfo aCfgOpEnum ) {
    lock.readLock().lock();
    try {
      return source.getStr( aCfgOpEnum );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Time values are plain longs here and pass through like getLong, with no unit conversion in the
   * wrapper.
   */
  @Override
  public long getTime( String aName ) {
    lock.readLock().lock();
    try {
      return source.getTime( aName );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public long getTime( String aName, long aDefaultValue ) {
    lock.readLock().lock();
    try {
      return source.getTime( aName, aDefaultValue );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public long getTime( IStridable aOpId ) {
    lock.readLock().lock();
    try {
      return source.getTime( aOpId );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public long getTime( IStridable aOpId, long aDefaultValue ) {
    lock.readLock().lock();
    try {
      return source.getTime( aOpId, aDefaultValue );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  /**
   * Last read-side method; every method below that changes the source takes the write lock
   * instead.
   */
  @Override
  public long getTime( IAtomicOptionInfo aCfgOpEnum ) {
    lock.readLock().lock();
    try {
      return source.getTime( aCfgOpEnum );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  // ------------------------------------------------------------------------------------
  // IOptionSetEdit
  //

  @Override
  public void clear() {
    // The write lock is exclusive: acquiring it waits until all current readers release the read
    // lock, and it keeps new readers and writers out until clear returns.
    lock.writeLock().lock();
    try {
      source.clear();
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  /**
   * A thread already holding this wrapper's read lock must not call a setter, because
   * ReentrantReadWriteLock cannot upgrade a read lock to a write lock and the call would wait
   * forever.
   */
  @Override
  public void setValue( String aName, IAtomicValue aVarValue ) {
    lock.writeLock().lock();
    try {
      source.setValue( aName, aVarValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setValue( IStridable aOpId, IAtomicValue aValue ) {
    lock.writeLock().lock();
    try {
      source.setValue( aOpId, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  /**
   * Needs the write lock because it changes contents; the returned value is whatever the source
   * reports for the removed name.
   */
  @Override
  public IAtomicValue removeValue( String aName ) {
    lock.writeLock().lock();
    try {
      return source.removeValue( aName );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  /**
   * Each setter takes the write lock once per call, so a sequence of setters is not atomic as a
   * group; other threads may read between them.
   */
  @Override
  public void setBool( String aName, boolean aValue ) {
    lock.writeLock().lock();
    try {
      source.setBool( aName, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setBool( IStridable aOpId, boolean aValue ) {
    lock.writeLock().lock();
    try {
      source.setBool( aOpId, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setDouble( String aName, double aValue ) {
    lock.writeLock().lock();
    try {
      source.setDouble( aName, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setDouble( IStridable aOpId, double aValue ) {
    lock.writeLock().lock();
    try {
      source.setDouble( aOpId, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setFloat( String aName, float aValue ) {
    lock.writeLock().lock();
    try {
      source.setFloat( aName, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setFloat( IStridable aOpId, float aValue ) {
    lock.writeLock().lock();
    try {
      source.setFloat( aOpId, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setInt( String aName, int aValue ) {
    lock.writeLock().lock();
    try {
      source.setInt( aName, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setInt( IStridable aOpId, int aValue ) {
    lock.writeLock().lock();
    try {
      source.setInt( aOpId, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setLong( String aName, long aValue ) {
    lock.writeLock().lock();
    try {
      source.setLong( aName, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setLong( IStridable aOpId, long aValue ) {
    lock.writeLock().lock();
    try {
      source.setLong( aOpId, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setMime( String aName, String aValue ) {
    lock.writeLock().lock();
    try {
      source.setMime( aName, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setMime( IStridable aOpId, String aValue ) {
    lock.writeLock().lock();
    try {
      source.setMime( aOpId, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  /**
   * The ByteBuffer reference is passed unchanged; this wrapper neither copies it nor reads its
   * contents.
   */
  @Override
  public void setMime( String aName, ByteBuffer aValue ) {
    lock.writeLock().lock();
    try {
      source.setMime( aName, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setMime( IStridable aOpId, ByteBuffer aValue ) {
    lock.writeLock().lock();
    try {
      source.setMime( aOpId, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setStr( String aName, String aValue ) {
    lock.writeLock().lock();
    try {
      source.setStr( aName, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setStr( IStridable aOpId, String aValue ) {
    lock.writeLock().lock();
    try {
      source.setStr( aOpId, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setTime( String aName, long aValue ) {
    lock.writeLock().lock();
    try {
      source.setTime( aName, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setTime( IStridable aOpId, long aValue ) {
    lock.writeLock().lock();
    try {
      source.setTime( aOpId, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  /**
   * The varargs array is forwarded whole, so the source applies all pairs within one write-lock
   * hold and no reader through this wrapper sees a partially added batch.
   */
  @Override
  public IOptionSetEdit addPairs( Object... aNamesAndValues ) {
    lock.writeLock().lock();
    try {
      return source.addPairs( aNamesAndValues );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  /**
   * Returns what the source returns rather than this wrapper, so chained calls on the result go to
   * that returned object.
   */
  @Override
  public IOptionSetEdit addOpSet( IOptionSet aOpSet ) {
    lock.writeLock().lock();
    try {
      return source.addOpSet( aOpSet );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  /**
   * aOpSet is read while this wrapper's write lock is held; if aOpSet is this same wrapper,
   * reading it takes the read lock from the writing thread, which the reentrant lock allows.
   */
  @Override
  public IOptionSetEdit extendOpSet( IOptionSet aOpSet ) {
    lock.writeLock().lock();
    try {
      return source.extendOpSet( aOpSet );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public IOptionSetEdit refreshOpSet( IOptionSet aOpSet ) {
    lock.writeLock().lock();
    try {
      return source.refreshOpSet( aOpSet );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  /**
   * The whole replacement runs in one write-lock hold, so readers through this wrapper see either
   * the contents before it or after it.
   */
  @Override
  public IOptionSetEdit replaceOpSet( IOptionSet aOpSet ) {
    lock.writeLock().lock();
    try {
      return source.replaceOpSet( aOpSet );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public IOptionSetEdit updateOpSet( IOptionSet aOpSet ) {
    lock.writeLock().lock();
    try {
      return source.updateOpSet( aOpSet );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  // ------------------------------------------------------------------------------------
  // Overriden methods
  //

  @Override
  public boolean equals( Object obj ) {
    // The identity test runs before locking, so comparing the wrapper with itself never waits on a
    // writer.
    if( obj == this ) {
      return true;
    }

    lock.readLock().lock();
    try {
      // Any other object, another wrapper included, is judged by the source's equals; this
      // wrapper's class plays no part in the result.
      return source.equals( obj );
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public int hashCode() {
    lock.readLock().lock();
    try {
      // Delegated to the source, in line with equals above, and read under the lock so the hash is
      // not computed during a write.
      return source.hashCode();
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public String toString() {
    lock.readLock().lock();
    try {
      // The read lock keeps the text from being built while a writer is changing the source.
      return source.toString();
    }
    finally {
      lock.readLock().unlock();
    }
  }

}
