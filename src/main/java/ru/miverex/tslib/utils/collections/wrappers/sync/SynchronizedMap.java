package ru.miverex.tslib.utils.collections.wrappers.sync;

import java.io.Serializable;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Supplier;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Thread-safe wrapper of an {@link IMapEdit}: reads are made under the read lock, changes under the write lock.
 * <p>
 * {@link #keys()}, {@link #values()} and the iterator (over values) are copies taken under the read lock.
 *
 * @param <K> - the type of keys
 * @param <E> - the type of elements
 */
public class SynchronizedMap<K, E>
    implements IMapEdit<K, E>, Serializable {

  private static final long serialVersionUID = 157157L;

  private final IMapEdit<K, E> source;

  private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

  /**
   * Constructor.
   *
   * @param aSource {@link IMapEdit} - the source map
   */
  public SynchronizedMap( IMapEdit<K, E> aSource ) {
    source = TsNullArgumentRtException.checkNull( aSource );
  }

  private <T> T read( Supplier<T> aOp ) {
    lock.readLock().lock();
    try {
      return aOp.get();
    }
    finally {
      lock.readLock().unlock();
    }
  }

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
  public boolean hasKey( K aKey ) {
    return read( () -> source.hasKey( aKey ) );
  }

  @Override
  public boolean hasElem( E aElem ) {
    return read( () -> source.hasElem( aElem ) );
  }

  @Override
  public E getByKey( K aKey ) {
    return read( () -> source.getByKey( aKey ) );
  }

  @Override
  public E findByKey( K aKey ) {
    return read( () -> source.findByKey( aKey ) );
  }

  @Override
  public IList<K> keys() {
    return read( () -> new ElemArrayList<>( source.keys() ) );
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
    return values().iterator();
  }

  @Override
  public void clear() {
    write( () -> {
      source.clear();
      return null;
    } );
  }

  @Override
  public E put( K aKey, E aElem ) {
    return write( () -> source.put( aKey, aElem ) );
  }

  @Override
  public E remove( K aKey ) {
    return write( () -> source.remove( aKey ) );
  }

  @Override
  public void putAll( IMap<K, E> aElems ) {
    write( () -> {
      source.putAll( aElems );
      return null;
    } );
  }

  @Override
  public void setAll( IMap<K, E> aElems ) {
    write( () -> {
      source.setAll( aElems );
      return null;
    } );
  }

}
