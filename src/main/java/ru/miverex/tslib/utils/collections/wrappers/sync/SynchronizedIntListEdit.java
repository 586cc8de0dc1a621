package ru.miverex.tslib.utils.collections.wrappers.sync;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;

/**
 * Synchronizing wrapper of {@link IIntListEdit}.
 * <p>
 * Notice that changing list is made under the write lock.
 */
public class SynchronizedIntListEdit
    extends SynchronizedIntListBase<IIntListEdit>
    implements IIntListEdit {

  /**
   * Fixed at 157157L; changing it breaks deserializing earlier serialized wrappers.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Creates the wrapper using a new {@link ReentrantReadWriteLock}.
   *
   * @param aSource {@link IIntListEdit} - the wrapped object
   */
  public SynchronizedIntListEdit( IIntListEdit aSource ) {
    super( aSource );
  }

  /**
   * Creates the wrapper using the specified {@link ReentrantReadWriteLock}.
   *
   * @param aSource {@link IIntListEdit} - the wrapped object
   * @param aLock {@link ReentrantReadWriteLock} - lock to use
   */
  public SynchronizedIntListEdit( IIntListEdit aSource, ReentrantReadWriteLock aLock ) {
    super( aSource, aLock );
  }

  @Override
  public int set( int aIndex, int aValue ) {
    // This uses the inherited lock, so set and insert exclude add, remove and every reader using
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
  public void insert( int aIndex, int aValue ) {
    lock.writeLock().lock();
    try {
      source.insert( aIndex, aValue );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void insert( int aIndex, IIntList aArray ) {
    lock.writeLock().lock();
    try {
      // The batch goes in during a single write-lock hold, so other lock users never see a partly
      // inserted batch while it runs.
      source.insert( aIndex, aArray );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void insert( int aIndex, int[] aArray ) {
    lock.writeLock().lock();
    try {
      source.insert( aIndex, aArray );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

}
