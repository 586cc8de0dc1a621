/*
 * Wraps an IStringListBasicEdit so that each adding, replacing and removing call runs under the
 * write lock of a ReentrantReadWriteLock and is forwarded unchanged to the wrapped list in source.
 * Every method takes the write lock, delegates inside try and releases the lock in finally, so it
 * is freed even when the wrapped list throws. Results such as the index from add or the removed
 * string go straight back to the caller.
 */
package ru.miverex.tslib.utils.collections.wrappers.sync;

import java.util.Collection;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListBasicEdit;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;

/**
 * {@link IStringListBasicEdit} synchronizing wrapper base.
 * <p>
 * Note: changing actions are synchronized by write lock.
 *
 * @param <L> - the wrapped list type
 */
class SynchronizedStringListBase<L extends IStringListBasicEdit>
    extends SynchronizedStringList<L>
    implements IStringListBasicEdit {

  private static final long serialVersionUID = 157157L;

  /**
   * Creates the wrapper using a new {@link ReentrantReadWriteLock}.
   *
   * @param aSource &lt;L&gt; - the wrapped object
   */
  protected SynchronizedStringListBase( L aSource ) {
    super( aSource );
  }

  /**
   * Creates the wrapper using the specified {@link ReentrantReadWriteLock}.
   *
   * @param aSource &lt;L&gt; - the wrapped object
   * @param aLock {@link ReentrantReadWriteLock} - lock to use
   */
  protected SynchronizedStringListBase( L aSource, ReentrantReadWriteLock aLock ) {
    // Sharing one lock between wrappers makes writes through any of them exclude writes through
    // the others.
    super( aSource, aLock );
  }

  @Override
  public int add( String aString ) {
    lock.writeLock().lock();
    try {
      return source.add( aString );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void addAll( String... aArray ) {
    lock.writeLock().lock();
    try {
      // A whole batch is added in one locked call, so threads using this lock see either none or
      // all of it.
      source.addAll( aArray );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void addAll( IStringList aElemList ) {
    lock.writeLock().lock();
    try {
      source.addAll( aElemList );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void addAll( ITsReferenceCollection<String> aElemList ) {
    lock.writeLock().lock();
    try {
      source.addAll( aElemList );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void addAll( Collection<String> aElemColl ) {
    lock.writeLock().lock();
    try {
      source.addAll( aElemColl );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setAll( String... aStrings ) {
    lock.writeLock().lock();
    try {
      // Replacement is a single delegated setAll call in one lock hold, so argument checks and
      // failure handling are left to the wrapped list.
      source.setAll( aStrings );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setAll( ITsReferenceCollection<String> aElemList ) {
    lock.writeLock().lock();
    try {
      source.setAll( aElemList );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public void setAll( Collection<String> aElemColl ) {
    lock.writeLock().lock();
    try {
      source.setAll( aElemColl );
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
  public boolean remove( String aString ) {
    lock.writeLock().lock();
    try {
      return source.remove( aString );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public String remove( int aIndex ) {
    lock.writeLock().lock();
    try {
      return source.remove( aIndex );
    }
    finally {
      lock.writeLock().unlock();
    }
  }

}
