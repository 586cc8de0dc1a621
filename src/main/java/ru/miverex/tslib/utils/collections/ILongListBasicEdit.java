package ru.miverex.tslib.utils.collections;

import ru.miverex.tslib.utils.collections.basis.ITsClearableCollection;

/**
 * Basic editable list of longs (<code>long</code> elements).
 */
public interface ILongListBasicEdit
    extends ILongList, ITsClearableCollection {

  /**
   * Appends new value to the end of the list.
   *
   * @param aValue long - value to add
   * @return int - index where element was appended
   */
  int add( long aValue );

  /**
   * Appends list of new values to the end of the list.
   *
   * @param aValues long[] - values to add
   */
  void addAll( long... aValues );

  /**
   * Appends list of new values to the end of the list.
   *
   * @param aSrc {@link ILongList} - source from where to add
   */
  void addAll( ILongList aSrc );

  /**
   * Absolutely completely replace list content with specified values, including changing size.
   *
   * @param aValues long[] values to set in list
   */
  void setAll( long... aValues );

  /**
   * Absolutely completely replace list content with specified list, including changing size.
   *
   * @param aSrc {@link ILongList} usually another {@link ILongList} or it's {@link ILongListEdit}
   */
  void setAll( ILongList aSrc );

  /**
   * Removes the element with specified index.
   *
   * @param aIndex int - index of the element to remove
   * @return long - the just removed element value
   * @throws TsIllegalArgumentRtException index out of bounds [0, size()-1]
   */
  long remove( int aIndex );

  /**
   * Removes all list elements from aFromIndex till (excluding) aToIndex.
   *
   * @param aFromIndex int - the first element to remove index
   * @param aToIndex int - first element to keep index
   * @throws TsIllegalArgumentRtException index1>index2
   * @throws TsIllegalArgumentRtException either of indexes out of bounds [0, size()-1]
   */
  void remove( int aFromIndex, int aToIndex );

  /**
   * Removes the first occurrence of the value in list.
   *
   * @param aValue long - value to remove
   * @return int - 0 based index of removed element or -1
   */
  int removeValue( long aValue );

}
