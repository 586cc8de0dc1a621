package ru.miverex.tslib.utils.collections.wrappers.sync;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;

/**
 * Synchronizing wrapper of {@link ILongListEdit}.
 * <p>
 * Notice that changing list is made under the write lock.
 */
public class SynchronizedLongListEdit
    extends SynchronizedLongListBase<ILongListEdit>
    implements ILongListEdit {

  /**
   * Fixed at 157157L; changing it breaks deserializing earlier serialized wrappers.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Creates the wrapper using a new {@link ReentrantReadWriteLock}.
   *
   * @param aSource {@link ILongListEdit} - the wrapped object
   */
  public SynchronizedLongListEdit( ILongListEdit aSource ) {
    super( aSource );
  }

  /**
   * Creates the wrapper using the specified {@link ReentrantReadWriteLock}.
   *
   * @param aSource {@link ILongListEdit} - the wrapped object
   * @param aLock {@link ReentrantReadWriteLock} - lock to use
   */
  public SynchronizedLongListEdit( ILongListEdit aSource, ReentrantReadWriteLock aLock ) {
    super( aSource, aLock );
  }

  @Override
  public long set( int aIndex, long aValue ) {
    // This uses the inherited lock, so set and insert also exclude add, remove and all readers of
    // the same lock.
    lock.writeLock().lock();
    try {
      return source.set( aIndex, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void insert( int aIndex, long aValue ) {
    lock.writeLock().lock();
    try {
      source.insert( aIndex, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void insert( int aIndex, ILongList aArray ) {
    lock.writeLock().lock();
    try {
      // The whole batch is inserted during one write-lock hold; other lock users never see it
      // partly inserted while it runs.
      source.insert( aIndex, aArray );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void insert( int aIndex, long[] aArray ) {
    lock.writeLock().lock();
    try {
      source.insert( aIndex, aArray );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

}
