/*
 * Acts as a generic key-to-element map that is permanently empty, and unlike the int, long and
 * string variants it checks arguments: getByKey, findByKey, hasKey, put, putAll and setAll throw
 * TsNullArgumentRtException on null before anything else. Past the check, reads report absence and
 * writes are discarded. keys and values each build a fresh InternalNullElemList on every call.
 */
package ru.miverex.tslib.utils.collections.immutables;

import java.io.Serializable;
import java.util.Iterator;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsNullObjectErrorRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;

/**
 * Immutable {@link IMapEdit} implementation - practically, it's a data structure "stub".
 *
 * @param <K> - key type
 * @param <E> - element type
 */
public class ImmutableMap<K, E>
    extends ImmutableCollectionBase
    implements IMapEdit<K, E>, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   */
  public ImmutableMap() {
    // nop
  }

  @Override
  public E getByKey( final K aKey ) {
    TsNullArgumentRtException.checkNull( aKey );
    // A non-null key still throws, as no key is ever present; because the null check runs first, a
    // null key yields the argument exception instead.
    throw new TsItemNotFoundRtException();
  }

  @Override
  public E findByKey( final K aKey ) {
    TsNullArgumentRtException.checkNull( aKey );
    return null;
  }

  @Override
  public boolean hasElem( final E aElem ) {
    return false;
  }

  @Override
  public boolean hasKey( final K aKey ) {
    TsNullArgumentRtException.checkNull( aKey );
    return false;
  }

  @Override
  public IList<K> keys() {
    return new InternalNullElemList<>();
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
  public E put( final K aKey, final E aElem ) {
    // Both key and element must be non-null, so put(k, null) throws even though nothing would be
    // stored.
    TsNullArgumentRtException.checkNulls( aKey, aElem );
    return null;
  }

  @Override
  public void putAll( final IMap<K, E> aSrc ) {
    TsNullArgumentRtException.checkNull( aSrc );
  }

  @Override
  public void setAll( final IMap<K, E> aSrc ) {
    TsNullArgumentRtException.checkNull( aSrc );
  }

  @Override
  public E remove( final K aKey ) {
    // remove has no null check, so remove(null) returns null rather than throwing.
    return null;
  }
}
