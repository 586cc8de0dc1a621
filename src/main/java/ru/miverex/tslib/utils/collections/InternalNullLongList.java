/*
 * Stands in for ILongList.EMPTY in old serialized data, because readResolve replaces each
 * deserialized instance with the shared ILongList.EMPTY constant. By itself it behaves as an
 * always-empty long list. Lookups find nothing, and positional reads and edits throw
 * TsIllegalArgumentRtException. Adding or setAll throws TsUnsupportedFeatureRtException, while
 * clear and removeValue are harmless no-ops.
 */
package ru.miverex.tslib.utils.collections;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Iterator;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsNullObjectErrorRtException;
import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;
import ru.miverex.tslib.utils.collections.impl.EmptyIterable;

/**
 * Внутренний класс для старой сериализации {@link ILongList#EMPTY}.
 */
class InternalNullLongList
    implements ILongListEdit, Serializable {

  /**
   * Must match the value written in existing serialized streams, or Java serialization refuses
   * them with InvalidClassException.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Called by Java serialization once an instance is read; the returned ILongList.EMPTY replaces
   * it, so callers only ever see the shared constant.
   */
  private Object readResolve()
      throws ObjectStreamException {
    return ILongList.EMPTY;
  }

  @Override
  public long getItem( int aIndex ) {
    // An empty list has no valid position, so any index throws.
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public boolean has( long aValue ) {
    return false;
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
  public long[] toArray() {
    return EmptyIterable.EMPTY_LONG_ARRAY;
  }

  @Override
  public int indexOf( long aValue ) {
    return -1;
  }

  @SuppressWarnings( "boxing" )
  @Override
  public int indexOf( Long aElem ) {
    // The null check runs first, so indexOf(null) throws while any non-null Long simply gives -1.
    TsNullArgumentRtException.checkNull( aElem );
    return -1;
  }

  @Override
  public Long get( int aIndex ) {
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public boolean hasElem( Long aElem ) {
    TsNullArgumentRtException.checkNull( aElem );
    return false;
  }

  @Override
  public Iterator<Long> iterator() {
    // A fresh iterator per call, empty from the start; calling next() throws
    // TsNullObjectErrorRtException since nothing can be returned.
    return new Iterator<>() {

      @Override
      public boolean hasNext() {
        return false;
      }

      @Override
      public Long next() {
        throw new TsNullObjectErrorRtException();
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }

  @Override
  public int add( long aValue ) {
    // Refuses to add rather than dropping the value silently, because the list can never hold
    // elements.
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public void addAll( long... aArray ) {
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public void addAll( ILongList aSrcList ) {
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public void setAll( long... aArray ) {
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public void setAll( ILongList aSrcList ) {
    throw new TsUnsupportedFeatureRtException();
  }

  /**
   * Emptying an empty list needs no work, so clear succeeds quietly.
   */
  @Override
  public void clear() {
    // empty
  }

  @Override
  public void insert( int aIndex, long aValue ) {
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public void insert( int aIndex, long[] aArray ) {
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public long remove( int aIndex ) {
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public void remove( int aIndex, int aCount ) {
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public long set( int aIndex, long aValue ) {
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public int removeValue( long aValue ) {
    // Reports the not-found result -1, since no value can be present.
    return -1;
  }

  @Override
  public void insert( int aIndex, ILongList aValueList ) {
    throw new TsIllegalArgumentRtException();
  }
}
