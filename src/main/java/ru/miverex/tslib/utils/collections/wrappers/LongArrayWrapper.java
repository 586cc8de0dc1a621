package ru.miverex.tslib.utils.collections.wrappers;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.ILongList;

/**
 * Read-only {@link ILongList} view of a <code>long</code> array: later changes of the array elements are seen through
 * the wrapper.
 */
public class LongArrayWrapper
    implements ILongList, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * The values, only the first {@link #count} of them are in the list.
   */
  protected long[] items;

  /**
   * The number of values in the list.
   */
  protected int count;

  /**
   * Constructor.
   *
   * @param aArray long[] - the wrapped array
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public LongArrayWrapper( long[] aArray ) {
    items = TsNullArgumentRtException.checkNull( aArray );
    count = aArray.length;
  }

  /**
   * Checks the index of an existing element.
   *
   * @param aIndex int - the index
   * @throws TsIllegalArgumentRtException index out of range [0, size()-1]
   */
  protected void checkIndex( int aIndex ) {
    TsIllegalArgumentRtException.checkTrue( aIndex < 0 || aIndex >= count );
  }

  @Override
  public boolean has( long aValue ) {
    return indexOf( aValue ) >= 0;
  }

  @Override
  public int indexOf( long aValue ) {
    for( int i = 0; i < count; i++ ) {
      if( items[i] == aValue ) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public long getItem( int aIndex ) {
    checkIndex( aIndex );
    return items[aIndex];
  }

  @Override
  public long[] toArray() {
    return Arrays.copyOf( items, count );
  }

  @Override
  public Long get( int aIndex ) {
    return Long.valueOf( getItem( aIndex ) );
  }

  @Override
  public int indexOf( Long aElem ) {
    return aElem == null ? -1 : indexOf( aElem.longValue() );
  }

  @Override
  public boolean hasElem( Long aElem ) {
    return indexOf( aElem ) >= 0;
  }

  @Override
  public boolean isEmpty() {
    return count == 0;
  }

  @Override
  public int size() {
    return count;
  }

  @Override
  public Iterator<Long> iterator() {
    return new Iterator<>() {

      private int next = 0;

      @Override
      public boolean hasNext() {
        return next < count;
      }

      @Override
      public Long next() {
        if( next >= count ) {
          throw new NoSuchElementException();
        }
        return get( next++ );
      }
    };
  }

  @Override
  public String toString() {
    return CollectionsUtils.countableCollectionToString( this );
  }

  @Override
  public boolean equals( Object aObj ) {
    return aObj == this || aObj instanceof ILongList l && Arrays.equals( toArray(), l.toArray() );
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode( toArray() );
  }

}
