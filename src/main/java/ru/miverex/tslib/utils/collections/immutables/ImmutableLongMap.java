/*
 * Behaves as a long-keyed map that is permanently empty: reads report absence and writes are
 * discarded without an error. get throws TsItemNotFoundRtException, while getOrNull, findByKey,
 * put and remove return null. ids and values return the EMPTY constants of ILongList and IList, so
 * no list is allocated per call. No argument is checked, including the source maps of putAll and
 * setAll.
 */
package ru.miverex.tslib.utils.collections.immutables;

import java.io.Serializable;
import java.util.Iterator;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullObjectErrorRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongMap;
import ru.miverex.tslib.utils.collections.ILongMapEdit;

/**
 * Immutable {@link ILongMapEdit} implementation - practically, it's a data structure "stub".
 *
 * @param <E> - element type
 */
public class ImmutableLongMap<E>
    extends ImmutableCollectionBase
    implements ILongMapEdit<E>, Serializable {

  /**
   * Fixed serialization identifier; changing it makes stored instances unreadable.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   */
  public ImmutableLongMap() {
    // nop
  }

  @Override
  public void clear() {
    // nop
  }

  @Override
  public E put( final long aId, final E aElem ) {
    // The element is dropped; a following getOrNull for the same id still returns null and size
    // stays 0.
    return null;
  }

  @Override
  public void putAll( final ILongMap<? extends E> aSrc ) {
    // nop
  }

  @Override
  public void setAll( final ILongMap<? extends E> aSrc ) {
    // nop
  }

  @Override
  public E remove( final long aId ) {
    return null;
  }

  @Override
  public E get( final long aId ) {
    // Throws for every id because no mapping ever exists; getOrNull or hasId test without an
    // exception.
    throw new TsItemNotFoundRtException();
  }

  @Override
  public E getOrNull( final long aId ) {
    return null;
  }

  @Override
  public boolean hasElem( final E aElem ) {
    return false;
  }

  @Override
  public boolean hasId( final long aId ) {
    return false;
  }

  @Override
  public ILongList ids() {
    return ILongList.EMPTY;
  }

  @Override
  public boolean isEmpty() {
    return true;
  }

  @Override
  public int size() {
    return 0;
  }

  @Override
  public IList<E> values() {
    return IList.EMPTY;
  }

  @Override
  public boolean hasKey( final Long aKey ) {
    return false;
  }

  @Override
  public E findByKey( final Long aKey ) {
    return null;
  }

  @Override
  public Iterator<E> iterator() {
    return new Iterator<>() {

      @Override
      public boolean hasNext() {
        return false;
      }

      @Override
      public E next() {
        // Only reachable if hasNext is ignored; it throws TsNullObjectErrorRtException, not
        // NoSuchElementException.
        throw new TsNullObjectErrorRtException();
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }
}
