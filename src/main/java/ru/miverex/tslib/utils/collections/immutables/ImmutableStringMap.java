/*
 * Models a String-keyed map that is permanently empty: lookups report absence and put, remove and
 * clear store nothing. Only putAll and setAll validate their argument, throwing
 * TsNullArgumentRtException for a null source map; the single-key methods accept null ids. ids
 * returns the IStringList.EMPTY constant, while values builds a new InternalNullElemList per call.
 */
package ru.miverex.tslib.utils.collections.immutables;

import java.io.Serializable;
import java.util.Iterator;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsNullObjectErrorRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;

/**
 * Immutable {@link IStringMapEdit} implementation - practically, it's a data structure "stub".
 *
 * @param <E> - element type
 */
public class ImmutableStringMap<E>
    extends ImmutableCollectionBase
    implements IStringMapEdit<E>, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   */
  public ImmutableStringMap() {
    // nop
  }

  @Override
  public E get( final String aId ) {
    // Throws for any id, null included, since the map never holds a mapping; findByKey is the
    // lookup that does not throw.
    throw new TsItemNotFoundRtException();
  }

  @Override
  public E findByKey( final String aId ) {
    return null;
  }

  @Override
  public boolean hasElem( final E aElem ) {
    return false;
  }

  @Override
  public boolean hasKey( final String aId ) {
    return false;
  }

  @Override
  public IStringList ids() {
    return IStringList.EMPTY;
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
    return new InternalNullElemList<>();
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
        throw new TsNullObjectErrorRtException();
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }

  @Override
  public void clear() {
    // nop
  }

  @Override
  public E put( final String aId, final E aElem ) {
    // Returns null as for an id with no previous element; the element is discarded.
    return null;
  }

  @Override
  public void putAll( final IStringMap<? extends E> aSrc ) {
    TsNullArgumentRtException.checkNull( aSrc );
  }

  @Override
  public void setAll( final IStringMap<? extends E> aSrc ) {
    // The source is only checked for null; its contents are ignored, so the map stays empty.
    TsNullArgumentRtException.checkNull( aSrc );
  }

  @Override
  public E remove( final String aId ) {
    return null;
  }
}
