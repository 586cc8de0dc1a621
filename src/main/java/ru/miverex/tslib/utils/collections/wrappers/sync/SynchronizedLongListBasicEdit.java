package ru.miverex.tslib.utils.collections.wrappers.sync;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.miverex.tslib.utils.collections.ILongListBasicEdit;

/**
 * Synchronizing wrapper of {@link ILongListBasicEdit}.
 * <p>
 * Notice that changing list is made under the write lock.
 */
public class SynchronizedLongListBasicEdit
    extends SynchronizedLongListBase<ILongListBasicEdit> {

  /**
   * Fixed at 157157L like the whole hierarchy; changing it breaks deserializing earlier serialized
   * wrappers.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Creates the wrapper using a new {@link ReentrantReadWriteLock}.
   *
   * @param aSource {@link ILongListBasicEdit} - the wrapped object
   */
  public SynchronizedLongListBasicEdit( ILongListBasicEdit aSource ) {
    super( aSource );
  }

  /**
   * Creates the wrapper using the specified {@link ReentrantReadWriteLock}.
   *
   * @param aSource {@link ILongListBasicEdit} - the wrapped object
   * @param aLock {@link ReentrantReadWriteLock} - lock to use
   */
  public SynchronizedLongListBasicEdit( ILongListBasicEdit aSource, ReentrantReadWriteLock aLock ) {
    // Give the same lock to several wrappers to make their operations mutually exclusive.
    super( aSource, aLock );
  }

}
