/*
 * Acts as an int-keyed map that is permanently empty: every read reports absence and every write
 * is accepted and discarded without storing anything. Lookups differ by contract: get throws
 * TsItemNotFoundRtException, while getOrNull and findByKey return null. There is no instance
 * state, so all instances behave the same and no call order matters.
 */
package ru.miverex.tslib.utils.collections.immutables;

import java.io.Serializable;
import java.util.Iterator;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullObjectErrorRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntMap;
import ru.miverex.tslib.utils.collections.IIntMapEdit;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Immutable {@link IIntMapEdit} implementation - practically, it's a data structure "stub".
 *
 * @param <E> - element type
 */
public class ImmutableIntMap<E>
    extends ImmutableCollectionBase
    implements IIntMapEdit<E>, Serializable {

  /**
   * Fixed serialization identifier; changing it makes previously serialized instances fail to
   * deserialize.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   */
  public ImmutableIntMap() {
    // nop
  }

  @Override
  public void clear() {
    // nop
  }

  @Override
  public E put( final int aId, final E aElem ) {
    // Returns null, as a map does for a key with no previous value; the element is not kept, so
    // size stays 0.
    return null;
  }

  @Override
  public void putAll( final IIntMap<? extends E> aSrc ) {
    // nop
  }

  @Override
  public void setAll( final IIntMap<? extends E> aSrc ) {
    // nop
  }

  @Override
  public E remove( final int aId ) {
    return null;
  }

  @Override
  public E get( final int aId ) {
    // Throws for any id, including one just passed to put, since nothing is ever stored.
    throw new TsItemNotFoundRtException();
  }

  @Override
  public E getOrNull( final int aId ) {
    return null;
  }

  @Override
  public boolean hasElem( final E aElem ) {
    return false;
  }

  @Override
  public boolean hasId( final int aId ) {
    return false;
  }

  @Override
  public IIntList ids() {
    return IIntList.EMPTY;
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
  public boolean hasKey( final Integer aKey ) {
    return false;
  }

  @Override
  public E findByKey( final Integer aKey ) {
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
        // Reached only when a caller skips hasNext, which is always false here.
        throw new TsNullObjectErrorRtException();
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }
}
