/*
 * Wraps an IStringMapEdit so that every call made through this wrapper runs under one read-write
 * lock owned by the wrapper. Queries take the shared read lock, so several threads may read at
 * once, while clear, put, remove, putAll and setAll take the exclusive write lock. Each public
 * method passes one source call to read or write, which hold the lock only for that call. The lock
 * orders only calls made through this wrapper, not calls made on the source map directly. ids and
 * values return new lists built while the read lock is held, and the iterator walks such a list.
 */
package ru.miverex.tslib.utils.collections.wrappers.sync;

import java.io.Serializable;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Supplier;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;

/**
 * Thread-safe wrapper of an {@link IStringMapEdit}: reads are made under the read lock, changes under the write lock.
 * <p>
 * {@link #ids()}, {@link #values()} and the iterator (over values) are copies taken under the read lock.
 *
 * @param <E> - the type of elements
 */
public class SynchronizedStringMap<E>
    implements IStringMapEdit<E>, Serializable {

  private static final long serialVersionUID = 157157L;

  private final IStringMapEdit<E> source;

  private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

  /**
   * Constructor.
   *
   * @param aSource {@link IStringMapEdit} - the source map
   */
  public SynchronizedStringMap( IStringMapEdit<E> aSource ) {
    source = TsNullArgumentRtException.checkNull( aSource );
  }

  /**
   * Runs the operation with the read lock held; the finally block releases it even when the source
   * call throws, so a failing call cannot leave the lock taken.
   */
  private <T> T read( Supplier<T> aOp ) {
    lock.readLock().lock();
    try {
      return aOp.get();
    }
    finally {
      lock.readLock().unlock();
    }
  }

  /**
   * The write lock waits until no other thread holds either lock. The result is passed back so put
   * and remove can return the source's result.
   */
  private <T> T write( Supplier<T> aOp ) {
    lock.writeLock().lock();
    try {
      return aOp.get();
    }
    finally {
      lock.writeLock().unlock();
    }
  }

  @Override
  public boolean hasKey( String aKey ) {
    return read( () -> source.hasKey( aKey ) );
  }

  @Override
  public boolean hasElem( E aElem ) {
    return read( () -> source.hasElem( aElem ) );
  }

  @Override
  public E get( String aKey ) {
    return read( () -> source.get( aKey ) );
  }

  @Override
  public E findByKey( String aKey ) {
    return read( () -> source.findByKey( aKey ) );
  }

  @Override
  public IStringList ids() {
    // The new list is built inside the lambda, so it is filled while no writer can change the map.
    return read( () -> new StringArrayList( source.ids() ) );
  }

  @Override
  public IList<E> values() {
    return read( () -> new ElemArrayList<>( source.values() ) );
  }

  @Override
  public boolean isEmpty() {
    return read( () -> source.isEmpty() );
  }

  @Override
  public int size() {
    return read( () -> source.size() );
  }

  @Override
  public Iterator<E> iterator() {
    // Calls values(), so the lock is released before iteration begins and the iterator never holds
    // it.
    return values().iterator();
  }

  @Override
  public void clear() {
    // clear has no result, but Supplier must return one, so the lambda returns null and write's
    // result is ignored.
    write( () -> {
      source.clear();
      return null;
    } );
  }

  @Override
  public E put( String aKey, E aElem ) {
    return write( () -> source.put( aKey, aElem ) );
  }

  @Override
  public E remove( String aKey ) {
    return write( () -> source.remove( aKey ) );
  }

  @Override
  public void putAll( IStringMap<? extends E> aElems ) {
    write( () -> {
      source.putAll( aElems );
      return null;
    } );
  }

  @Override
  public void setAll( IStringMap<? extends E> aElems ) {
    write( () -> {
      source.setAll( aElems );
      return null;
    } );
  }

}
