package ru.miverex.tslib.utils.collections.impl;

/**
 * Editable list of elements with duplicates allowed: the behaviour of {@link ElemArrayList}, whose array storage it
 * uses.
 *
 * @param <E> - the type of elements
 */
public class ElemLinkedList<E>
    extends ElemArrayList<E> {

  private static final long serialVersionUID = 157157L;

  /**
   * Constructor.
   */
  public ElemLinkedList() {
    super( true );
  }

}
