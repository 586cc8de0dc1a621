package ru.miverex.tslib.utils.collections.impl;

import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;

/**
 * Editable list of elements with duplicates allowed: the behaviour of {@link ElemArrayList}, whose array storage it
 * uses.
 *
 * @param <E> - the type of elements
 */
public class ElemLinkedBundleList<E>
    extends ElemArrayList<E> {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   */
  public ElemLinkedBundleList() {
    super( true );
  }

  /**
   * Constructor filled with the elements of the collection.
   *
   * @param aSource {@link ITsReferenceCollection} - initial elements
   */
  public ElemLinkedBundleList( ITsReferenceCollection<E> aSource ) {
    super( aSource );
  }

}
