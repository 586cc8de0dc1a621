package ru.miverex.tslib.utils.collections.wrappers;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IIntList;

/**
 * Read-only {@link IIntList} view of a <code>int</code> array: later changes of the array elements are seen through
 * the wrapper.
 */
public class IntArrayWrapper
    implements IIntList, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * The values, only the first {@link #count} of them are in the list.
   */
  protected int[] items;

  /**
   * The number of values in the list.
   */
  protected int count;

  /**
   * Constructor.
   *
   * @param aArray int[] - the wrapped array
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public IntArrayWrapper( int[] aArray ) {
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
  public boolean has( int aValue ) {
    return indexOf( aValue ) >= 0;
  }

  @Override
  public int indexOf( int aValue ) {
    for( int i = 0; i < count; i++ ) {
      if( items[i] == aValue ) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public int getItem( int aIndex ) {
    checkIndex( aIndex );
    return items[aIndex];
  }

  @Override
  public int[] toArray() {
    return Arrays.copyOf( items, count );
  }

  @Override
  public Integer get( int aIndex ) {
    return Integer.valueOf( getItem( aIndex ) );
  }

  @Override
  public int indexOf( Integer aElem ) {
    return aElem == null ? -1 : indexOf( aElem.intValue() );
  }

  @Override
  public boolean hasElem( Integer aElem ) {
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
  public Iterator<Integer> iterator() {
    return new Iterator<>() {

      private int next = 0;

      @Override
      public boolean hasNext() {
        return next < count;
      }

      @Override
      public Integer next() {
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
    return aObj == this || aObj instanceof IIntList l && Arrays.equals( toArray(), l.toArray() );
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode( toArray() );
  }

}
