/*
 * Keeps int values in the first count slots of the array items; slots past count are spare
 * capacity and may still hold old values. Every addition, whether add, addAll, setAll or any
 * insert overload, ends in insert(int, int), which grows the array through ensureCapacity and
 * shifts the tail right. Removals shift the tail left and shrink count.
 */
package ru.miverex.tslib.utils.collections.impl;

import java.util.Arrays;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.basis.ITsFastIndexCollectionTag;
import ru.miverex.tslib.utils.collections.wrappers.IntArrayWrapper;

/**
 * Editable list of <code>int</code> values backed by an array, with fast access by index.
 */
public class IntArrayList
    extends IntArrayWrapper
    implements IIntListEdit, ITsFastIndexCollectionTag<Integer> {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   *
   * @param aCapacity int - initial capacity
   */
  public IntArrayList( int aCapacity ) {
    // The new array is capacity only, so the list starts with no values whatever its length.
    super( new int[Math.max( aCapacity, 0 )] );
    count = 0;
  }

  /**
   * Constructor.
   */
  public IntArrayList() {
    this( 10 );
  }
  /**
   * Constructor filled with the values of the list.
   *
   * @param aSource {@link IIntList} - initial values
   */
  public IntArrayList( IIntList aSource ) {
    this( aSource.size() );
    addAll( aSource );
  }

  /**
   * Makes room for the specified number of values without further reallocation.
   *
   * @param aCapacity int - required capacity
   */
  public void ensureCapacity( int aCapacity ) {
    if( aCapacity > items.length ) {
      // Growth at least doubles: length 10 asked for 11 becomes 20, while length 0 asked for 1
      // becomes 1, then 2, then 4.
      items = Arrays.copyOf( items, Math.max( aCapacity, 2 * items.length ) );
    }
  }

  @Override
  public int add( int aValue ) {
    insert( count, aValue );
    // After the append the new value sits at count - 1.
    return count - 1;
  }

  @Override
  public void addAll( int... aValues ) {
    for( int v : aValues ) {
      add( v );
    }
  }

  @Override
  public void addAll( IIntList aSrc ) {
    addAll( aSrc.toArray() );
  }

  @Override
  public void setAll( int... aValues ) {
    // The values are copied before clear() so that they stay intact even when the caller's array
    // is the one being reset.
    int[] values = aValues.clone();
    clear();
    addAll( values );
  }

  @Override
  public void setAll( IIntList aSrc ) {
    int[] values = aSrc.toArray();
    // The source is read before clearing, because if aSrc is this list, clear() would leave
    // nothing to add.
    clear();
    addAll( values );
  }

  @Override
  public void clear() {
    // Only the count is reset; the array keeps its size and the stale values stay until
    // overwritten.
    count = 0;
  }

  @Override
  public int remove( int aIndex ) {
    int value = getItem( aIndex );
    remove( aIndex, aIndex + 1 );
    return value;
  }

  @Override
  public void remove( int aFromIndex, int aToIndex ) {
    TsIllegalArgumentRtException.checkTrue( aFromIndex < 0 || aFromIndex > aToIndex || aToIndex > count );
    // The range is half-open: with count 5, remove(1, 3) moves slots 3 and 4 down to 1 and 2, and
    // count becomes 3.
    System.arraycopy( items, aToIndex, items, aFromIndex, count - aToIndex );
    count -= aToIndex - aFromIndex;
  }

  @Override
  public int removeValue( int aValue ) {
    int index = indexOf( aValue );
    if( index >= 0 ) {
      remove( index );
    }
    return index;
  }

  @Override
  public int set( int aIndex, int aValue ) {
    int old = getItem( aIndex );
    items[aIndex] = aValue;
    return old;
  }

  @Override
  public void insert( int aIndex, int aValue ) {
    TsIllegalArgumentRtException.checkTrue( aIndex < 0 || aIndex > count );
    ensureCapacity( count + 1 );
    // aIndex may equal count, which appends; with count 3, insert(1, x) moves slots 1 and 2 to 2
    // and 3.
    System.arraycopy( items, aIndex, items, aIndex + 1, count - aIndex );
    items[aIndex] = aValue;
    count++;
  }

  @Override
  public void insert( int aIndex, IIntList aSrc ) {
    insert( aIndex, aSrc.toArray() );
  }

  @Override
  public void insert( int aIndex, int[] aValues ) {
    for( int i = 0; i < aValues.length; i++ ) {
      // Consecutive positions keep the source order: inserting {7, 8} at 1 into [a, b] gives [a,
      // 7, 8, b].
      insert( aIndex + i, aValues[i] );
    }
  }

}
