package ru.miverex.tslib.utils.collections.wrappers.sync;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.miverex.tslib.utils.collections.IListBasicEdit;

/**
 * {@link IListBasicEdit} synchronizing wrapper.
 *
 * @param <E> - the list element type
 */
public class SynchronizedListBasicEdit<E>
    extends SynchronizedListBase<E, IListBasicEdit<E>> {

  /**
   * Fixed at 157157L; changing it breaks deserializing earlier serialized wrappers.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Creates the wrapper using a new {@link ReentrantReadWriteLock}.
   *
   * @param aSource {@link IListBasicEdit} - the wrapped object
   */
  public SynchronizedListBasicEdit( IListBasicEdit<E> aSource ) {
    super( aSource );
  }

  /**
   * Creates the wrapper using the specified {@link ReentrantReadWriteLock}.
   *
   * @param aSource {@link IListBasicEdit} - the wrapped object
   * @param aLock {@link ReentrantReadWriteLock} - lock to use
   */
  public SynchronizedListBasicEdit( IListBasicEdit<E> aSource, ReentrantReadWriteLock aLock ) {
    // Wrappers sharing this lock exclude each other's operations.
    super( aSource, aLock );
  }

}
