package ru.miverex.tslib.utils.collections.wrappers.sync;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.miverex.tslib.utils.collections.IIntListBasicEdit;

/**
 * Synchronizing wrapper of {@link IIntListBasicEdit}.
 * <p>
 * Notice that changing list is made under the write lock.
 */
public class SynchronizedIntListBasicEdit
    extends SynchronizedIntListBase<IIntListBasicEdit> {

  /**
   * Fixed at 157157L like the rest of this hierarchy; changing it breaks deserializing earlier
   * serialized wrappers.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Creates the wrapper using a new {@link ReentrantReadWriteLock}.
   *
   * @param aSource {@link IIntListBasicEdit} - the wrapped object
   */
  public SynchronizedIntListBasicEdit( IIntListBasicEdit aSource ) {
    super( aSource );
  }

  /**
   * Creates the wrapper using the specified {@link ReentrantReadWriteLock}.
   *
   * @param aSource {@link IIntListBasicEdit} - the wrapped object
   * @param aLock {@link ReentrantReadWriteLock} - lock to use
   */
  public SynchronizedIntListBasicEdit( IIntListBasicEdit aSource, ReentrantReadWriteLock aLock ) {
    // Pass one lock to several wrappers to make their operations mutually exclusive.
    super( aSource, aLock );
  }

}
