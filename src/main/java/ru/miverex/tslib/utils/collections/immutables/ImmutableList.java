/*
 * Acts as a list that is permanently empty, but unlike the immutable map stubs it rejects writes
 * with an exception: every add, insert, remove, set and setAll throws
 * TsNullObjectErrorRtException. Only clear is a no-op, which leaves the empty state as it was.
 * Queries answer as for an empty list: size 0, isEmpty true, hasElem false, indexOf -1. The class
 * holds no state, so instances are interchangeable.
 */
package ru.miverex.tslib.utils.collections.immutables;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;

import ru.miverex.tslib.error.TsNullObjectErrorRtException;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.EmptyIterable;

/**
 * Immutable {@link IListEdit} implementation - practically, it's a data structure "stub".
 *
 * @param <E> - element type
 */
public class ImmutableList<E>
    extends ImmutableCollectionBase
    implements IListEdit<E>, Serializable {

  /**
   * Fixed serialization identifier; changing it breaks reading of instances serialized earlier.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   */
  public ImmutableList() {
    // nop
  }

  @Override
  public int add( final E aElem ) {
    // Throws instead of returning an index, so code that fills a list through IListEdit stops at
    // the first add rather than losing elements without notice.
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void addAll( final E... aArray ) {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void addAll( final ITsReferenceCollection<E> aElemList ) {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void addAll( final Collection<E> aElemColl ) {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void clear() {
    // nop
  }

  @Override
  public void insert( final int aIndex, final E aElem ) {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void insert( final int aIndex, final E[] aArray ) {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void insert( final int aIndex, final ITsReferenceCollection<E> aElemList ) {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void insert( final int aIndex, final Collection<E> aElemColl ) {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public int remove( final E aElem ) {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public E remove( final int aIndex ) {
    // Throws for any index, even one that would be out of range on a real list, so callers get
    // TsNullObjectErrorRtException rather than an index error.
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void remove( final int aIndex, final int aCount ) {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public E set( final int aIndex, final E aElem ) {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public E get( final int aIndex ) {
    // With size 0 no index is valid, and get throws the same exception type as the write methods.
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setAll( final ITsReferenceCollection<E> aColl ) {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setAll( final Collection<E> aColl ) {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void setAll( final E... aElems ) {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public boolean hasElem( final E aElem ) {
    return false;
  }

  @Override
  public int indexOf( final E aElem ) {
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

  @Override
  public E[] toArray( final E[] aSrcArray ) {
    // Returns the caller's array itself, untouched; unlike InternalNullElemList.toArray it does
    // not shrink it, so a non-empty array comes back with its old length and contents, and null
    // comes back as null.
    return aSrcArray;
  }

  @Override
  public Object[] toArray() {
    // Returns EmptyIterable's static zero-length Object array instead of allocating one per call.
    return EmptyIterable.EMPTY_OBJ_ARRAY;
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
        // hasNext is always false, so a correct loop never calls next; calling it anyway throws.
        throw new TsNullObjectErrorRtException();
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }
}
