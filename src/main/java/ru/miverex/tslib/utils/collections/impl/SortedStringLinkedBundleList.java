package ru.miverex.tslib.utils.collections.impl;

import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.basis.ITsSortedCollectionTag;

/**
 * List of strings kept in ascending order: each string is added at its place after equal ones. Duplicates are allowed.
 * <p>
 * Setting or inserting at an index is not supported, because it could break the order.
 */
public class SortedStringLinkedBundleList
    extends StringArrayList
    implements ITsSortedCollectionTag {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   */
  public SortedStringLinkedBundleList() {
    super( true );
  }

  /**
   * Constructor filled with the strings.
   *
   * @param aSource {@link IStringList} - initial strings
   */
  public SortedStringLinkedBundleList( IStringList aSource ) {
    super( aSource );
  }

  @Override
  public int add( String aElem ) {
    int lo = 0;
    int hi = items.size();
    while( lo < hi ) {
      int mid = (lo + hi) >>> 1;
      if( items.get( mid ).compareTo( aElem ) <= 0 ) {
        lo = mid + 1;
      }
      else {
        hi = mid;
      }
    }
    super.insert( lo, aElem );
    return lo;
  }

  @Override
  public String set( int aIndex, String aElem ) {
    throw new TsUnsupportedFeatureRtException();
  }

  @Override
  public void insert( int aIndex, String aElem ) {
    throw new TsUnsupportedFeatureRtException();
  }

}
