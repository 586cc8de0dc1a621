package ru.miverex.tslib.utils.collections.derivative;

import java.util.Iterator;

import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IListBasicEdit;

/**
 * {@link IQueue} implementation over the {@link IListBasicEdit}: the tail is the end of the list.
 *
 * @param <E> - the elements type
 */
public class Queue<E>
    implements IQueue<E> {

  private final IListBasicEdit<E> source;
  private final int               maxSize;

  /**
   * Constructor.
   *
   * @param aSource {@link IListBasicEdit} - the list to hold the elements
   * @param aMaxSize int - maximum size or -1 for unlimited queue
   * @throws TsNullArgumentRtException aSource = null
   */
  public Queue( IListBasicEdit<E> aSource, int aMaxSize ) {
    source = TsNullArgumentRtException.checkNull( aSource );
    maxSize = aMaxSize;
  }

  @Override
  public boolean isEmpty() {
    return source.isEmpty();
  }

  @Override
  public int size() {
    return source.size();
  }

  @Override
  public boolean hasElem( E aElem ) {
    return source.hasElem( aElem );
  }

  @Override
  public Iterator<E> iterator() {
    return source.iterator();
  }

  @Override
  public E get( int aIndex ) {
    return source.get( aIndex );
  }

  @Override
  public int indexOf( E aElem ) {
    return source.indexOf( aElem );
  }

  @Override
  public void clear() {
    source.clear();
  }

  @Override
  public boolean isSizeRestricted() {
    return maxSize >= 0;
  }

  @Override
  public int maxSize() {
    return maxSize;
  }

  @Override
  public boolean putTail( E aElem ) {
    TsNullArgumentRtException.checkNull( aElem );
    return offerTail( aElem );
  }

  @Override
  public boolean offerTail( E aElem ) {
    if( aElem == null || (isSizeRestricted() && source.size() >= maxSize) ) {
      return false;
    }
    source.add( aElem );
    return true;
  }

  @Override
  public E getHead() {
    TsIllegalStateRtException.checkTrue( source.isEmpty() );
    return source.remove( 0 );
  }

  @Override
  public E getHeadOrNull() {
    return source.isEmpty() ? null : source.remove( 0 );
  }

  @Override
  public E peekHead() {
    TsIllegalStateRtException.checkTrue( source.isEmpty() );
    return source.get( 0 );
  }

  @Override
  public E peekHeadOrNull() {
    return source.isEmpty() ? null : source.get( 0 );
  }

}
