/*
 * Supplies the empty list that ImmutableMap and ImmutableStringMap return from keys and values:
 * size 0, no elements, and an empty iterator.
 */
package ru.miverex.tslib.utils.collections.immutables;

import java.util.Arrays;
import java.util.Iterator;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.EmptyIterable;

/**
 * Вспомогательный класс неизменяемых карт для предоставления пустых списков.
 *
 * @param <E> - тип элементов
 */
class InternalNullElemList<E>
    extends ImmutableCollectionBase
    implements IList<E> {

  @Override
  public E get( final int aIndex ) {
    // Every index is invalid in an empty list, so get throws TsIllegalArgumentRtException for any
    // value.
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public boolean hasElem( final E aElem ) {
    return false;
  }

  @Override
  public int indexOf( final E aElem ) {
    // Unlike hasElem, indexOf rejects null before answering -1.
    TsNullArgumentRtException.checkNull( aElem );
    return -1;
  }

  @Override
  public boolean isEmpty() {
    return true;
  }

  @Override
  public int size() {
    return 0;
  }

  @SuppressWarnings( "unchecked" )
  @Override
  public E[] toArray( final E[] aSrcArray ) {
    // Returns a new zero-length array of the argument's runtime type, leaving the argument
    // unchanged; a null argument throws NullPointerException at getClass.
    return (E[])Arrays.copyOf( aSrcArray, 0, aSrcArray.getClass() );
  }

  @Override
  public Object[] toArray() {
    return EmptyIterable.EMPTY_OBJ_ARRAY;
  }

  @Override
  public Iterator<E> iterator() {
    return new EmptyIterable.EmptyIterator<>();
  }

}
