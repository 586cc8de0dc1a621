package ru.miverex.tslib.utils.collections.impl;

import ru.miverex.tslib.utils.collections.ILongList;

/**
 * Editable list of <code>long</code> values: the behaviour of {@link LongArrayList}, whose array storage it uses.
 */
public class LongLinkedBundleList
    extends LongArrayList {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   */
  public LongLinkedBundleList() {
    // nop
  }

  /**
   * Constructor filled with the values of the list.
   *
   * @param aSource {@link ILongList} - initial values
   */
  public LongLinkedBundleList( ILongList aSource ) {
    super( aSource );
  }

}
