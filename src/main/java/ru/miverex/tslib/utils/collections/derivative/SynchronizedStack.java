package ru.miverex.tslib.utils.collections.derivative;

import java.util.Iterator;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IListBasicEdit;

/**
 * Thread-safe {@link Stack}: every method is synchronized on the stack itself.
 * <p>
 * The iterator is taken under the lock, iterating is not synchronized.
 *
 * @param <E> - the elements type
 */
public class SynchronizedStack<E>
    extends Stack<E> {

  /**
   * Constructor.
   *
   * @param aSource {@link IListBasicEdit} - the list to hold the elements
   * @param aMaxSize int - maximum size or -1 for unlimited stack
   * @throws TsNullArgumentRtException aSource = null
   */
  public SynchronizedStack( IListBasicEdit<E> aSource, int aMaxSize ) {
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
  public synchronized void push( E aElem ) {
    super.push( aElem );
  }

  @Override
  public synchronized E pop() {
    return super.pop();
  }

  @Override
  public synchronized E popOrNull() {
    return super.popOrNull();
  }

  @Override
  public synchronized E peek() {
    return super.peek();
  }

  @Override
  public synchronized E peekOrNull() {
    return super.peekOrNull();
  }

}
