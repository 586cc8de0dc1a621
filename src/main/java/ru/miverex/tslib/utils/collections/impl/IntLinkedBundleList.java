package ru.miverex.tslib.utils.collections.impl;

import ru.miverex.tslib.utils.collections.IIntList;

/**
 * Editable list of <code>int</code> values: the behaviour of {@link IntArrayList}, whose array storage it uses.
 */
public class IntLinkedBundleList
    extends IntArrayList {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   */
  public IntLinkedBundleList() {
    // nop
  }

  /**
   * Constructor filled with the values of the list.
   *
   * @param aSource {@link IIntList} - initial values
   */
  public IntLinkedBundleList( IIntList aSource ) {
    super( aSource );
  }

}
