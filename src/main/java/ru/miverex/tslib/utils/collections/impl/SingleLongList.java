package ru.miverex.tslib.utils.collections.impl;

import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.wrappers.LongArrayWrapper;

/**
 * Read-only {@link ILongList} of exactly one value.
 */
public class SingleLongList
    extends LongArrayWrapper {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   *
   * @param aValue long - the only value of the list
   */
  public SingleLongList( long aValue ) {
    super( new long[] { aValue } );
  }

}
