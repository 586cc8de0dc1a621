package ru.miverex.tslib.utils.collections.derivative;

import java.util.Iterator;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IListBasicEdit;

/**
 * Thread-safe {@link Queue}: every method is synchronized on the queue itself.
 * <p>
 * The iterator is taken under the lock, iterating is not synchronized.
 *
 * @param <E> - the elements type
 */
public class SynchronizedQueue<E>
    extends Queue<E> {

  /**
   * Constructor.
   *
   * @param aSource {@link IListBasicEdit} - the list to hold the elements
   * @param aMaxSize int - maximum size or -1 for unlimited queue
   * @throws TsNullArgumentRtException aSource = null
   */
  public SynchronizedQueue( IListBasicEdit<E> aSource, int aMaxSize ) {
    super( aSource, aMaxSize );
  }

  @Override
  public synchronized boolean isEmpty() {
    return super.isEmpty();
  }

  @Override
  public synchronized int size() {
    return super.size();
  }

  @Override
  public synchronized boolean hasElem( E aElem ) {
    return super.hasElem( aElem );
  }

  @Override
  public synchronized Iterator<E> iterator() {
    return super.iterator();
  }

  @Override
  public synchronized E get( int aIndex ) {
    return super.get( aIndex );
  }

  @Override
  public synchronized int indexOf( E aElem ) {
    return super.indexOf( aElem );
  }

  @Override
  public synchronized void clear() {
    super.clear();
  }

  @Override
  public synchronized boolean putTail( E aElem ) {
    return super.putTail( aElem );
  }

  @Override
  public synchronized boolean offerTail( E aElem ) {
    return super.offerTail( aElem );
  }

  @Override
  public synchronized E getHead() {
    return super.getHead();
  }

  @Override
  public synchronized E getHeadOrNull() {
    return super.getHeadOrNull();
  }

  @Override
  public synchronized E peekHead() {
    return super.peekHead();
  }

  @Override
  public synchronized E peekHeadOrNull() {
    return super.peekHeadOrNull();
  }

}
