package ru.miverex.tslib.utils.collections;

import ru.miverex.tslib.utils.collections.basis.ITsLinearReferenceCollection;

/**
 * Immutable list of integers (<code>int</code> elements).
 * <p>
 * This interface provides overview of the immutable list content. To work with content read-only methods are required.
 */
public interface IIntList
    extends ITsLinearReferenceCollection<Integer> {

  /**
   * Don't use this directly, use {@link IIntListEdit#EMPTY} to create an empty list.
   */
  IIntListEdit EMPTY = new InternalNullIntList();

  /**
   * Check if the value exists in this list.
   *
   * @param aValue int - value to check
   * @return boolean - value exists in list or not
   */
  boolean has( int aValue );

  /**
   * Finds zero-based index of the element (first occurrence).
   *
   * @param aValue int - value to find
   * @return int - zero based index of the first occurrence or -1
   */
  int indexOf( int aValue );

  /**
   * Returns element with specified index.
   *
   * @param aIndex int - zero-based index of the value
   * @return int - selected index value
   * @throws TsIllegalArgumentRtException index out of bounds [0, size()-1]
   */
  int getItem( int aIndex );

  /**
   * Returns elements of the list as an array.
   *
   * @return int[] - list values
   */
  int[] toArray();

}
