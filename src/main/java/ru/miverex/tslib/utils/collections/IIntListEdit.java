package ru.miverex.tslib.utils.collections;

/**
 * Editable list of integers (<code>int</code> elements).
 */
public interface IIntListEdit
    extends IIntListBasicEdit {

  /**
   * Set new value for the element with specified index.
   *
   * @param aIndex int - zero-based index of the element
   * @param aValue int - new value to set
   * @return int - previous element value
   * @throws TsIllegalArgumentRtException index out of bounds [0, size()-1]
   */
  int set( int aIndex, int aValue );

  /**
   * Inserts new value to the current list before the element with specified index.
   *
   * @param aIndex int - zero-based index
   * @param aValue int - value to insert
   * @throws TsIllegalArgumentRtException index out of bounds [0, size()]
   */
  void insert( int aIndex, int aValue );

  /**
   * Inserts all values from the specified list before the element with specified index.
   *
   * @param aIndex int - zero-based index
   * @param aSrc - {@link IIntList} - source to insert
   * @throws TsIllegalArgumentRtException index out of bounds [0, size()]
   */
  void insert( int aIndex, IIntList aSrc );

  /**
   * Inserts all values from the specified array before the element with specified index.
   *
   * @param aIndex int - zero-based index
   * @param aValues int[] - values to insert
   * @throws TsIllegalArgumentRtException index out of bounds [0, size()]
   */
  void insert( int aIndex, int[] aValues );

}
