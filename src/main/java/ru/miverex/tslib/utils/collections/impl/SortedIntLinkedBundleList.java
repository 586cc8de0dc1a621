package ru.miverex.tslib.utils.collections.impl;

import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.basis.ITsSortedCollectionTag;

/**
 * List of <code>int</code> values kept in ascending order: each value is added at its place after equal ones.
 * Duplicates are allowed.
 * <p>
 * Setting or inserting at an index is not supported, because it could break the order.
 */
public class SortedIntLinkedBundleList
    extends IntArrayList
    implements ITsSortedCollectionTag {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor filled with the values of the list.
   *
   * @param aSource {@link IIntList} - initial values
   */
  public SortedIntLinkedBundleList( IIntList aSource ) {
    super( aSource );
  }

  @Override
  public int add( int aValue ) {
    int lo = 0;
    int hi = count;
    while( lo < hi ) {
      int mid = (lo + hi) >>> 1;
      if( items[mid] <= aValue ) {
        lo = mid + 1;
      }
      else {
        hi = mid;
      }
    }
    super.insert( lo, aValue );
    return lo;
  }

  @Override
  public int set( int aIndex, int aValue ) {
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public void insert( int aIndex, int aValue ) {
    throw new TsUnsupportedFeatureRtException();
  }

}
