/*
 * Keeps long values in the array items, of which only the first count slots belong to the list;
 * the rest is room to grow. All ways of adding values lead to insert(int, long), which calls
 * ensureCapacity before shifting the tail one slot right. remove(int, int) is the single removal
 * path and closes the gap with one array copy.
 */
package ru.miverex.tslib.utils.collections.impl;

import java.util.Arrays;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.basis.ITsFastIndexCollectionTag;
import ru.miverex.tslib.utils.collections.wrappers.LongArrayWrapper;

/**
 * Editable list of <code>long</code> values backed by an array, with fast access by index.
 */
public class LongArrayList
    extends LongArrayWrapper
    implements ILongListEdit, ITsFastIndexCollectionTag<Long> {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   *
   * @param aCapacity int - initial capacity
   */
  public LongArrayList( int aCapacity ) {
    super( new long[Math.max( aCapacity, 0 )] );
    // The list starts empty; the array length is only the initial capacity.
    count = 0;
  }

  /**
   * Constructor.
   */
  public LongArrayList() {
    this( 10 );
  }

  /**
   * Constructor filled with the values.
   *
   * @param aValues long[] - initial values
   */
  public LongArrayList( long... aValues ) {
    // Sizing to the arguments means the additions below never reallocate.
    this( aValues.length );
    addAll( aValues );
  }
  /**
   * Constructor filled with the values of the list.
   *
   * @param aSource {@link ILongList} - initial values
   */
  public LongArrayList( ILongList aSource ) {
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
      // The new length is the larger of the request and twice the old length; with length 0 the
      // first insert gets length 1.
      items = Arrays.copyOf( items, Math.max( aCapacity, 2 * items.length ) );
    }
  }

  @Override
  public int add( long aValue ) {
    insert( count, aValue );
    // The appended value is now last, at count - 1.
    return count - 1;
  }

  @Override
  public void addAll( long... aValues ) {
    for( long v : aValues ) {
      add( v );
    }
  }

  @Override
  public void addAll( ILongList aSrc ) {
    addAll( aSrc.toArray() );
  }

  @Override
  public void setAll( long... aValues ) {
    // A copy is taken first, so the values cannot be changed during clear() and the additions that
    // follow.
    long[] values = aValues.clone();
    clear();
    addAll( values );
  }

  @Override
  public void setAll( ILongList aSrc ) {
    // Read the source before clear(), so that passing this list itself still yields its former
    // values.
    long[] values = aSrc.toArray();
    clear();
    addAll( values );
  }

  @Override
  public void clear() {
    // Stale values beyond count are left in the array and overwritten by later insertions.
    count = 0;
  }

  @Override
  public long remove( int aIndex ) {
    long value = getItem( aIndex );
    // The value is read before the shift overwrites its slot; the range check in remove(int, int)
    // rejects an index below 0 or not below count.
    remove( aIndex, aIndex + 1 );
    return value;
  }

  @Override
  public void remove( int aFromIndex, int aToIndex ) {
    TsIllegalArgumentRtException.checkTrue( aFromIndex < 0 || aFromIndex > aToIndex || aToIndex > count );
    // With count 4, remove(0, 2) copies slots 2 and 3 to 0 and 1 and leaves count 2; an empty
    // range changes nothing.
    System.arraycopy( items, aToIndex, items, aFromIndex, count - aToIndex );
    count -= aToIndex - aFromIndex;
  }

  @Override
  public int removeValue( long aValue ) {
    int index = indexOf( aValue );
    if( index >= 0 ) {
      // Only the first occurrence is removed; its index is returned, or -1 when the value is
      // absent.
      remove( index );
    }
    return index;
  }

  @Override
  public long set( int aIndex, long aValue ) {
    long old = getItem( aIndex );
    items[aIndex] = aValue;
    return old;
  }

  @Override
  public void insert( int aIndex, long aValue ) {
    TsIllegalArgumentRtException.checkTrue( aIndex < 0 || aIndex > count );
    ensureCapacity( count + 1 );
    // An index equal to count is a plain append; otherwise every value from aIndex onwards moves
    // up one slot.
    System.arraycopy( items, aIndex, items, aIndex + 1, count - aIndex );
    items[aIndex] = aValue;
    count++;
  }

  @Override
  public void insert( int aIndex, ILongList aSrc ) {
    insert( aIndex, aSrc.toArray() );
  }

  @Override
  public void insert( int aIndex, long[] aValues ) {
    for( int i = 0; i < aValues.length; i++ ) {
      // Each value goes one slot after the previous one, so the block keeps its order at aIndex.
      insert( aIndex + i, aValues[i] );
    }
  }

}
