package ru.miverex.tslib.utils.collections;

/**
 * Editable list of longs (<code>long</code> elements).
 */
public interface ILongListEdit
    extends ILongListBasicEdit {

  /**
   * Set new value for the element with specified index.
   *
   * @param aIndex int - zero-based index of the element
   * @param aValue long - new value to set
   * @return long - previous element value
   * @throws TsIllegalArgumentRtException index out of bounds [0, size()-1]
   */
  long set( int aIndex, long aValue );

  /**
   * Inserts new value to the current list before the element with specified index.
   *
   * @param aIndex int - zero-based index
   * @param aValue long - value to insert
   * @throws TsIllegalArgumentRtException index out of bounds [0, size()]
   */
  void insert( int aIndex, long aValue );

  /**
   * Inserts all values from the specified list before the element with specified index.
   *
   * @param aIndex int - zero-based index
   * @param aSrc - {@link ILongList} - source to insert
   * @throws TsIllegalArgumentRtException index out of bounds [0, size()]
   */
  void insert( int aIndex, ILongList aSrc );

  /**
   * Inserts all values from the specified array before the element with specified index.
   *
   * @param aIndex int - zero-based index
   * @param aValues long[] - values to insert
   * @throws TsIllegalArgumentRtException index out of bounds [0, size()]
   */
  void insert( int aIndex, long[] aValues );

}
