package ru.miverex.tslib.utils.collections.wrappers.sync;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.miverex.tslib.utils.collections.IStringListBasicEdit;

/**
 * Synchronizing wrapper of {@link IStringListBasicEdit}.
 * <p>
 * Notice that changing list is made under the write lock.
 */
public class SynchronizedStringListBasicEdit
    extends SynchronizedStringListBase<IStringListBasicEdit> {

  /**
   * Fixed at 157157L like the rest of this hierarchy; changing it breaks deserializing earlier
   * serialized wrappers.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Creates the wrapper using a new {@link ReentrantReadWriteLock}.
   *
   * @param aSource {@link IStringListBasicEdit} - the wrapped object
   */
  public SynchronizedStringListBasicEdit( IStringListBasicEdit aSource ) {
    super( aSource );
  }

  /**
   * Creates the wrapper using the specified {@link ReentrantReadWriteLock}.
   *
   * @param aSource {@link IStringListBasicEdit} - the wrapped object
   * @param aLock {@link ReentrantReadWriteLock} - lock to use
   */
  public SynchronizedStringListBasicEdit( IStringListBasicEdit aSource, ReentrantReadWriteLock aLock ) {
    // Passing one lock to several wrappers makes their operations mutually exclusive.
    super( aSource, aLock );
  }

}
