package ru.miverex.tslib.utils.collections.wrappers.sync;

import java.util.Collection;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;

/**
 * Synchronizing wrapper of {@link IStringListEdit}.
 * <p>
 * Notice that changing list is made under the write lock.
 */
public class SynchronizedStringListEdit
    extends SynchronizedStringListBase<IStringListEdit>
    implements IStringListEdit {

  /**
   * Fixed at 157157L; changing it breaks deserializing earlier serialized wrappers.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Creates the wrapper using a new {@link ReentrantReadWriteLock}.
   *
   * @param aSource {@link IStringListEdit} - the wrapped object
   */
  public SynchronizedStringListEdit( IStringListEdit aSource ) {
    super( aSource );
  }

  /**
   * Creates the wrapper using the specified {@link ReentrantReadWriteLock}.
   *
   * @param aSource {@link IStringListEdit} - the wrapped object
   * @param aLock {@link ReentrantReadWriteLock} - lock to use
   */
  public SynchronizedStringListEdit( IStringListEdit aSource, ReentrantReadWriteLock aLock ) {
    super( aSource, aLock );
  }

  @Override
  public String set( int aIndex, String aString ) {
    // This uses the inherited lock, so set, insert and range removal exclude the basic edit
    // methods and every reader of that lock.
    lock.writeLock().lock();
    try {
      return source.set( aIndex, aString );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void insert( int aIndex, String aString ) {
    lock.writeLock().lock();
    try {
      source.insert( aIndex, aString );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void insert( int aIndex, String[] aArray ) {
    lock.writeLock().lock();
    try {
      // The array is inserted in one write-lock hold, so other lock users never see a partial
      // insert while it runs.
      source.insert( aIndex, aArray );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void remove( int aIndex, int aCount ) {
    lock.writeLock().lock();
    try {
      // One call under the lock removes the range, so no other lock user can shift indices during
      // it.
      source.remove( aIndex, aCount );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void insert( int aIndex, ITsReferenceCollection<String> aElemList ) {
    lock.writeLock().lock();
    try {
      // Collection inserts follow the same rule: the whole batch goes in within a single lock
      // hold.
      source.insert( aIndex, aElemList );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void insert( int aIndex, Collection<String> aElemColl ) {
    lock.writeLock().lock();
    try {
      source.insert( aIndex, aElemColl );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

}
