package ru.miverex.tslib.utils.collections;

import ru.miverex.tslib.utils.collections.basis.ITsLinearReferenceCollection;

/**
 * Immutable list of longs (<code>long</code> elements).
 * <p>
 * This interface provides overview of the immutable list content. To work with content read-only methods are required.
 */
public interface ILongList
    extends ITsLinearReferenceCollection<Long> {

  /**
   * Don't use this directly, use {@link ILongListEdit#EMPTY} to create an empty list.
   */
  ILongListEdit EMPTY = new InternalNullLongList();

  /**
   * Check if the value exists in this list.
   *
   * @param aValue long - value to check
   * @return boolean - value exists in list or not
   */
  boolean has( long aValue );

  /**
   * Finds zero-based index of the element (first occurrence).
   *
   * @param aValue long - value to find
   * @return int - zero based index of the first occurrence or -1
   */
  int indexOf( long aValue );

  /**
   * Returns element with specified index.
   *
   * @param aIndex int - zero-based index of the value
   * @return long - selected index value
   * @throws TsIllegalArgumentRtException index out of bounds [0, size()-1]
   */
  long getItem( int aIndex );

  /**
   * Returns elements of the list as an array.
   *
   * @return long[] - list values
   */
  long[] toArray();

}
