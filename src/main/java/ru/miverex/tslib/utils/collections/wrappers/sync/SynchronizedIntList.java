package ru.miverex.tslib.utils.collections.wrappers.sync;

import java.io.Serializable;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Supplier;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.wrappers.IntArrayWrapper;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.basis.ITsSynchronizedCollectionTag;

/**
 * Thread-safe read-only view of an {@link IIntList}: every read of the source list is made under the read lock.
 * <p>
 * Subclasses add the changing methods made under the write lock.
 *
 * @param <L> - the type of the source list
 */
public class SynchronizedIntList<L extends IIntList>
    implements IIntList, ITsSynchronizedCollectionTag<Integer>, Serializable {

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
  public SynchronizedIntList( L aSource ) {
    this( aSource, new ReentrantReadWriteLock() );
  }

  /**
   * Constructor.
   *
   * @param aSource &lt;L&gt; - the source list
   * @param aLock {@link ReentrantReadWriteLock} - the lock, may be shared with other collections
   */
  public SynchronizedIntList( L aSource, ReentrantReadWriteLock aLock ) {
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
  public ITsReferenceCollection<Integer> getSourceCollection() {
    return source;
  }

  @Override
  public ReentrantReadWriteLock getLockObject() {
    return lock;
  }

  @Override
  public Integer get( int aIndex ) {
    return read( () -> source.get( aIndex ) );
  }

  @Override
  public int indexOf( Integer aElem ) {
    return read( () -> source.indexOf( aElem ) );
  }

  @Override
  public boolean hasElem( Integer aElem ) {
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
  public Iterator<Integer> iterator() {
    return new IntArrayWrapper( toArray() ).iterator();
  }

  @Override
  public boolean has( int aValue ) {
    return read( () -> source.has( aValue ) );
  }

  @Override
  public int indexOf( int aValue ) {
    return read( () -> source.indexOf( aValue ) );
  }

  @Override
  public int getItem( int aIndex ) {
    return read( () -> source.getItem( aIndex ) );
  }

  @Override
  public int[] toArray() {
    return read( () -> source.toArray() );
  }

}
