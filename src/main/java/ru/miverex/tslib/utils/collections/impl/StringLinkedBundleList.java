package ru.miverex.tslib.utils.collections.impl;

import ru.miverex.tslib.utils.collections.IStringList;

/**
 * Editable list of strings with duplicates allowed: the behaviour of {@link StringArrayList}, whose array storage it
 * uses.
 */
public class StringLinkedBundleList
    extends StringArrayList {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   */
  public StringLinkedBundleList() {
    super( true );
  }

  /**
   * Constructor filled with the strings.
   *
   * @param aSource {@link IStringList} - initial strings
   */
  public StringLinkedBundleList( IStringList aSource ) {
    super( aSource );
  }

}
