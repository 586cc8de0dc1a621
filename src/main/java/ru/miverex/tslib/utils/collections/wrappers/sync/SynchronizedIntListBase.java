package ru.miverex.tslib.utils.collections.wrappers.sync;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListBasicEdit;

/**
 * {@link IIntListBasicEdit} synchronizing wrapper base.
 * <p>
 * Note: changing actions are synchronized by write lock.
 *
 * @param <L> - the wrapped list type
 */
class SynchronizedIntListBase<L extends IIntListBasicEdit>
    extends SynchronizedIntList<L>
    implements IIntListBasicEdit {

  /**
   * Fixed at 157157L; changing it stops earlier serialized wrappers from deserializing.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Creates the wrapper using a new {@link ReentrantReadWriteLock}.
   *
   * @param aSource &lt;L&gt; - the wrapped object
   */
  protected SynchronizedIntListBase( L aSource ) {
    super( aSource );
  }

  /**
   * Creates the wrapper using the specified {@link ReentrantReadWriteLock}.
   *
   * @param aSource &lt;L&gt; - the wrapped object
   * @param aLock {@link ReentrantReadWriteLock} - lock to use
   */
  protected SynchronizedIntListBase( L aSource, ReentrantReadWriteLock aLock ) {
    // Wrappers given one shared lock exclude each other's reads and writes, not only their own.
    super( aSource, aLock );
  }

  @Override
  public int add( int aValue ) {
    // The lock is taken before the try so that a failed lock() never reaches unlock; the finally
    // releases it even when the wrapped list throws. A thread already holding this lock's read
    // lock blocks here forever, since a read lock cannot be upgraded.
    lock.writeLock().lock();
    try {
      // The index is computed under the lock but may be stale once the caller gets it.
      return source.add( aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void addAll( int... aElems ) {
    lock.writeLock().lock();
    try {
      source.addAll( aElems );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void addAll( IIntList aElems ) {
    lock.writeLock().lock();
    try {
      source.addAll( aElems );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setAll( int... aElems ) {
    lock.writeLock().lock();
    try {
      // The whole replacement happens in one write-lock hold, so no other user of this lock sees
      // it half done.
      source.setAll( aElems );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setAll( IIntList aElems ) {
    lock.writeLock().lock();
    try {
      source.setAll( aElems );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void clear() {
    lock.writeLock().lock();
    try {
      source.clear();
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public int remove( int aIndex ) {
    lock.writeLock().lock();
    try {
      return source.remove( aIndex );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void remove( int aIndex, int aCount ) {
    lock.writeLock().lock();
    try {
      source.remove( aIndex, aCount );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public int removeValue( int aValue ) {
    lock.writeLock().lock();
    try {
      return source.removeValue( aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

}
