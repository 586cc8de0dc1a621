/*
 * Wraps an IListBasicEdit so that every change to the list runs while holding the write lock of a
 * ReentrantReadWriteLock, and forwards the work to the wrapped list in source. Each method takes
 * the write lock, calls the matching source method inside try, and releases the lock in finally,
 * so an exception from the wrapped list still frees it. The setAll overloads check their argument
 * first, then run clear followed by addAll under one hold of the lock.
 */
package ru.miverex.tslib.utils.collections.wrappers.sync;

import java.util.Collection;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.miverex.tslib.error.ErrorUtils;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IListBasicEdit;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;

/**
 * {@link IListBasicEdit} synchronizing wrapper base.
 *
 * @param <E> - the list element type
 * @param <L> - the wrapped list type
 */
class SynchronizedListBase<E, L extends IListBasicEdit<E>>
    extends SynchronizedList<E, L>
    implements IListBasicEdit<E> {

  private static final long serialVersionUID = 157157L;

  /**
   * Creates the wrapper using a new {@link ReentrantReadWriteLock}.
   *
   * @param aSource &lt;L&gt; - the wrapped object
   */
  protected SynchronizedListBase( L aSource ) {
    super( aSource );
  }

  /**
   * Creates the wrapper using the specified {@link ReentrantReadWriteLock}.
   *
   * @param aSource &lt;L&gt; - the wrapped object
   * @param aLock {@link ReentrantReadWriteLock} - lock to use
   */
  protected SynchronizedListBase( L aSource, ReentrantReadWriteLock aLock ) {
    // Passing the same lock to several wrappers makes their writes exclude one another, since a
    // write lock has only one holder at a time.
    super( aSource, aLock );
  }

  // ------------------------------------------------------------------------------------
  // IListBasicEdit
  //

  @Override
  public int add( E aElem ) {
    lock.writeLock().lock();
    try {
      return source.add( aElem );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void addAll( E... aArray ) {
    // A whole array is added in one locked call, so other threads using this lock see either none
    // or all of the batch.
    lock.writeLock().lock();
    try {
      source.addAll( aArray );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void addAll( ITsReferenceCollection<E> aElemList ) {
    lock.writeLock().lock();
    try {
      source.addAll( aElemList );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void addAll( Collection<E> aElemColl ) {
    lock.writeLock().lock();
    try {
      source.addAll( aElemColl );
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
  public int remove( E aElem ) {
    lock.writeLock().lock();
    try {
      return source.remove( aElem );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public E remove( int aIndex ) {
    lock.writeLock().lock();
    try {
      return source.remove( aIndex );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setAll( E... aArray ) {
    // The array is checked before locking, so a rejected argument throws without taking the lock
    // and with the list untouched.
    ErrorUtils.checkArrayArg( aArray );
    lock.writeLock().lock();
    try {
      // Clear and refill happen in one lock hold, so threads using this lock never see the emptied
      // list in between; if addAll throws after clear, nothing restores the old contents.
      source.clear();
      source.addAll( aArray );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setAll( ITsReferenceCollection<E> aElemList ) {
    // Null is rejected here, before clear could empty the list.
    TsNullArgumentRtException.checkNull( aElemList );
    lock.writeLock().lock();
    try {
      source.clear();
      source.addAll( aElemList );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setAll( Collection<E> aElemColl ) {
    ErrorUtils.checkCollectionArg( aElemColl );
    lock.writeLock().lock();
    try {
      source.clear();
      source.addAll( aElemColl );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

}
