package ru.miverex.tslib.utils.collections.wrappers.sync;

import java.util.Collection;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;

/**
 * {@link IListEdit} synchronizing wrapper.
 *
 * @param <E> - the list element type
 */
public class SynchronizedListEdit<E>
    extends SynchronizedListBase<E, IListEdit<E>>
    implements IListEdit<E> {

  /**
   * Fixed at 157157L; changing it breaks deserializing earlier serialized wrappers.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Creates the wrapper using a new {@link ReentrantReadWriteLock}.
   *
   * @param aSource {@link IListEdit} - the wrapped object
   */
  public SynchronizedListEdit( IListEdit<E> aSource ) {
    super( aSource );
  }

  /**
   * Creates the wrapper using the specified {@link ReentrantReadWriteLock}.
   *
   * @param aSource {@link IListEdit} - the wrapped object
   * @param aLock {@link ReentrantReadWriteLock} - lock to use
   */
  public SynchronizedListEdit( IListEdit<E> aSource, ReentrantReadWriteLock aLock ) {
    super( aSource, aLock );
  }

  @Override
  public E set( int aIndex, E aElem ) {
    // The lock is inherited from the base, so set, insert and range removal also exclude the basic
    // edit methods and all readers of that lock.
    lock.writeLock().lock();
    try {
      return source.set( aIndex, aElem );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void insert( int aIndex, E aElem ) {
    lock.writeLock().lock();
    try {
      source.insert( aIndex, aElem );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void insert( int aIndex, E[] aArray ) {
    lock.writeLock().lock();
    try {
      // Each bulk insert runs within one write-lock hold, so lock users never observe a partly
      // inserted batch while it runs.
      source.insert( aIndex, aArray );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void insert( int aIndex, ITsReferenceCollection<E> aElemList ) {
    lock.writeLock().lock();
    try {
      source.insert( aIndex, aElemList );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void insert( int aIndex, Collection<E> aElemColl ) {
    lock.writeLock().lock();
    try {
      source.insert( aIndex, aElemColl );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void remove( int aIndex, int aCount ) {
    lock.writeLock().lock();
    try {
      // The range is removed in one call under the lock, so indices cannot shift under it through
      // another lock user.
      source.remove( aIndex, aCount );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

}
