package ru.miverex.tslib.utils.collections.wrappers.sync;

import java.io.Serializable;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Supplier;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.wrappers.LongArrayWrapper;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.basis.ITsSynchronizedCollectionTag;

/**
 * Thread-safe read-only view of an {@link ILongList}: every read of the source list is made under the read lock.
 * <p>
 * Subclasses add the changing methods made under the write lock.
 *
 * @param <L> - the type of the source list
 */
public class SynchronizedLongList<L extends ILongList>
    implements ILongList, ITsSynchronizedCollectionTag<Long>, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * The source list.
   */
  protected final L source;

  /**
   * The lock of the source list.
   */
  protected final ReentrantReadWriteLock lock;

  /**
   * Constructor with an own lock.
   *
   * @param aSource &lt;L&gt; - the source list
   */
  public SynchronizedLongList( L aSource ) {
    this( aSource, new ReentrantReadWriteLock() );
  }

  /**
   * Constructor.
   *
   * @param aSource &lt;L&gt; - the source list
   * @param aLock {@link ReentrantReadWriteLock} - the lock, may be shared with other collections
   */
  public SynchronizedLongList( L aSource, ReentrantReadWriteLock aLock ) {
    TsNullArgumentRtException.checkNulls( aSource, aLock );
    source = aSource;
    lock = aLock;
  }

  /**
   * Calls the operation under the read lock.
   *
   * @param <T> - the type of the result
   * @param aOp {@link Supplier} - the operation
   * @return &lt;T&gt; - the result of the operation
   */
  protected <T> T read( Supplier<T> aOp ) {
    lock.readLock().lock();
    try {
      return aOp.get();
    }
    finally {
      lock.readLock().unlock();
    }
  }

  @Override
  public ITsReferenceCollection<Long> getSourceCollection() {
    return source;
  }

  @Override
  public ReentrantReadWriteLock getLockObject() {
    return lock;
  }

  @Override
  public Long get( int aIndex ) {
    return read( () -> source.get( aIndex ) );
  }

  @Override
  public int indexOf( Long aElem ) {
    return read( () -> source.indexOf( aElem ) );
  }

  @Override
  public boolean hasElem( Long aElem ) {
    return read( () -> source.hasElem( aElem ) );
  }

  @Override
  public boolean isEmpty() {
    return read( () -> source.isEmpty() );
  }

  @Override
  public int size() {
    return read( () -> source.size() );
  }

  /**
   * Returns an iterator over a copy of the list taken under the read lock.
   */
  @Override
  public Iterator<Long> iterator() {
    return new LongArrayWrapper( toArray() ).iterator();
  }

  @Override
  public boolean has( long aValue ) {
    return read( () -> source.has( aValue ) );
  }

  @Override
  public int indexOf( long aValue ) {
    return read( () -> source.indexOf( aValue ) );
  }

  @Override
  public long getItem( int aIndex ) {
    return read( () -> source.getItem( aIndex ) );
  }

  @Override
  public long[] toArray() {
    return read( () -> source.toArray() );
  }

}
