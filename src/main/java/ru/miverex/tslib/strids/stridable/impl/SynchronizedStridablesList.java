/*
 * Wraps an IStridablesListEdit with the read/write lock inherited from SynchronizedListEdit.
 * Identifier lookups run under the read lock, so they may proceed concurrently, while put,
 * replace, insert and remove by identifier hold the write lock alone. The locked helper acquires
 * the given lock, runs the operation and releases the lock in finally, so it is released even when
 * the operation throws. idList and itemsList return the source's own lists without any lock, so
 * using them while another thread edits is not covered.
 */
package ru.miverex.tslib.strids.stridable.impl;

import java.util.concurrent.locks.Lock;
import java.util.function.Supplier;

import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.wrappers.sync.SynchronizedListEdit;

/**
 * {@link IStridablesListEdit} synchronizing wrapper: reads under the read lock, changes under the write lock.
 * <p>
 * The lists returned by {@link #idList()} and {@link #itemsList()} are not synchronized.
 *
 * @param <E> - type of items in the list
 */
public class SynchronizedStridablesList<E extends IStridable>
    extends SynchronizedListEdit<E>
    implements IStridablesListEdit<E> {

  private static final long serialVersionUID = 157157L;

  private final IStridablesListEdit<E> src;

  /**
   * Constructor.
   *
   * @param aSource {@link IStridablesListEdit} - the wrapped list
   * @throws TsNullArgumentRtException aSource = null
   */
  public SynchronizedStridablesList( IStridablesListEdit<E> aSource ) {
    super( aSource );
    src = aSource;
  }

  /**
   * Generic over the result, so boolean and int results are boxed by the callers and unboxed
   * afterwards.
   */
  private <T> T locked( Lock aLock, Supplier<T> aOp ) {
    aLock.lock();
    try {
      return aOp.get();
    }
    finally {
      aLock.unlock();
    }
  }

  // ------------------------------------------------------------------------------------
  // IStridablesList
  //

  @Override
  public E getItem( int aIndex ) {
    return locked( lock.readLock(), () -> src.getItem( aIndex ) );
  }

  @Override
  public E getItem( String aId ) {
    return locked( lock.readLock(), () -> src.getItem( aId ) );
  }

  @Override
  public boolean hasKey( String aId ) {
    return locked( lock.readLock(), () -> Boolean.valueOf( src.hasKey( aId ) ) ).booleanValue();
  }

  @Override
  public E findByKey( String aId ) {
    return locked( lock.readLock(), () -> src.findByKey( aId ) );
  }

  @Override
  public IStringList idList() {
    return src.idList();
  }

  @Override
  public IList<E> itemsList() {
    return src.itemsList();
  }

  // ------------------------------------------------------------------------------------
  // IStridablesListEdit
  //

  @Override
  public int put( E aElem ) {
    return locked( lock.writeLock(), () -> Integer.valueOf( src.put( aElem ) ) ).intValue();
  }

  @Override
  public E replace( String aId, E aItem ) {
    return locked( lock.writeLock(), () -> src.replace( aId, aItem ) );
  }

  @Override
  public void insert( int aIndex, IStridablesList<E> aList ) {
    // insert returns nothing, so the lambda returns null to fit Supplier.
    locked( lock.writeLock(), () -> {
      src.insert( aIndex, aList );
      return null;
    } );
  }

  @Override
  public E remove( String aId ) {
    // Overridden so that finding the index and removing by it happen under one write lock. The
    // interface default would look up idList() unlocked, letting another thread change the list in
    // between.
    return locked( lock.writeLock(), () -> src.remove( aId ) );
  }

}
