package ru.miverex.tslib.utils.collections;

import ru.miverex.tslib.utils.collections.basis.ITsClearableCollection;

/**
 * Basic editable list of integers (<code>int</code> elements).
 */
public interface IIntListBasicEdit
    extends IIntList, ITsClearableCollection {

  /**
   * Appends new value to the end of the list.
   *
   * @param aValue int - value to add
   * @return int - index where element was appended
   */
  int add( int aValue );

  /**
   * Appends list of new values to the end of the list.
   *
   * @param aValues int[] - values to add
   */
  void addAll( int... aValues );

  /**
   * Appends list of new values to the end of the list.
   *
   * @param aSrc {@link IIntList} - source from where to add
   */
  void addAll( IIntList aSrc );

  /**
   * Absolutely completely replace list content with specified values, including changing size.
   *
   * @param aValues int[] values to set in list
   */
  void setAll( int... aValues );

  /**
   * Absolutely completely replace list content with specified list, including changing size.
   *
   * @param aSrc {@link IIntList} usually another {@link IIntList} or it's {@link IIntListEdit}
   */
  void setAll( IIntList aSrc );

  /**
   * Removes the element with specified index.
   *
   * @param aIndex int - index of the element to remove
   * @return int - the just removed element value
   * @throws TsIllegalArgumentRtException index out of bounds [0, size()-1]
   */
  int remove( int aIndex );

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
   * @param aValue int - value to remove
   * @return int - 0 based index of removed element or -1
   */
  int removeValue( int aValue );

}
