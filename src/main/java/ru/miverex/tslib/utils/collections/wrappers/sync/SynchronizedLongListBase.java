package ru.miverex.tslib.utils.collections.wrappers.sync;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListBasicEdit;

/**
 * {@link ILongListBasicEdit} synchronizing wrapper base.
 * <p>
 * Note: changing actions are synchronized by write lock.
 *
 * @param <L> - the wrapped list type
 */
class SynchronizedLongListBase<L extends ILongListBasicEdit>
    extends SynchronizedLongList<L>
    implements ILongListBasicEdit {

  /**
   * Fixed at 157157L; changing it stops earlier serialized wrappers from deserializing.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Creates the wrapper using a new {@link ReentrantReadWriteLock}.
   *
   * @param aSource &lt;L&gt; - the wrapped object
   */
  protected SynchronizedLongListBase( L aSource ) {
    super( aSource );
  }

  /**
   * Creates the wrapper using the specified {@link ReentrantReadWriteLock}.
   *
   * @param aSource &lt;L&gt; - the wrapped object
   * @param aLock {@link ReentrantReadWriteLock} - lock to use
   */
  protected SynchronizedLongListBase( L aSource, ReentrantReadWriteLock aLock ) {
    // Sharing one lock among wrappers makes all of them exclude each other, readers included.
    super( aSource, aLock );
  }

  @Override
  public int add( long aValue ) {
    // The lock comes before the try so a failed lock() never triggers unlock; the finally frees it
    // if the wrapped list throws. A thread already holding the read lock of this lock waits here
    // forever, as read locks cannot be upgraded.
    lock.writeLock().lock();
    try {
      // The returned index is read under the lock and can be outdated once released.
      return source.add( aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void addAll( long... aElems ) {
    lock.writeLock().lock();
    try {
      source.addAll( aElems );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void addAll( ILongList aElems ) {
    lock.writeLock().lock();
    try {
      source.addAll( aElems );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setAll( long... aElems ) {
    lock.writeLock().lock();
    try {
      // Replacement is a single call inside one write-lock hold, invisible to other lock users
      // until finished.
      source.setAll( aElems );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setAll( ILongList aElems ) {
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
  public long remove( int aIndex ) {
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
  public int removeValue( long aValue ) {
    lock.writeLock().lock();
    try {
      return source.removeValue( aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

}
