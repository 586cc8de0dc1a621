package ru.miverex.tslib.utils.collections.derivative;

import java.util.Iterator;

import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IListBasicEdit;

/**
 * {@link IStack} implementation over the {@link IListBasicEdit}: the top is the end of the list.
 *
 * @param <E> - the elements type
 */
public class Stack<E>
    implements IStack<E> {

  private final IListBasicEdit<E> source;
  private final int               maxSize;

  /**
   * Constructor.
   *
   * @param aSource {@link IListBasicEdit} - the list to hold the elements
   * @param aMaxSize int - maximum size or -1 for unlimited stack
   * @throws TsNullArgumentRtException aSource = null
   */
  public Stack( IListBasicEdit<E> aSource, int aMaxSize ) {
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

  /**
   * {@inheritDoc}
   *
   * @throws TsIllegalStateRtException the stack is full
   */
  @Override
  public void push( E aElem ) {
    TsNullArgumentRtException.checkNull( aElem );
    TsIllegalStateRtException.checkTrue( isSizeRestricted() && source.size() >= maxSize );
    source.add( aElem );
  }

  @Override
  public E pop() {
    TsIllegalStateRtException.checkTrue( source.isEmpty() );
    return source.remove( source.size() - 1 );
  }

  @Override
  public E popOrNull() {
    return source.isEmpty() ? null : source.remove( source.size() - 1 );
  }

  @Override
  public E peek() {
    TsIllegalStateRtException.checkTrue( source.isEmpty() );
    return source.get( source.size() - 1 );
  }

  @Override
  public E peekOrNull() {
    return source.isEmpty() ? null : source.get( source.size() - 1 );
  }

}
