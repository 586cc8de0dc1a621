package ru.miverex.tslib.utils.collections;

import ru.miverex.tslib.utils.collections.basis.ITsLinearReferenceCollection;

/**
 * Immutable list of elements. This interface provides overview of the immutable list content. To work with content
 * read-only methods are required.
 */
public interface IList<E>
    extends ITsLinearReferenceCollection<E> {

  /**
   * Don't use this directly, use {@link IListEdit#EMPTY} to create an empty list.
   */
  IListEdit EMPTY = new InternalNullList<>();

  /**
   * Copies all elements of this list into array of class of aArray.<br>
   * <b>Caution!</b> The class of aArray must be the descendant of array of E.
   *
   * @param aArray [] is the array of descentant of E to store elements
   * @return [] array of descentant of E with this list elements
   */
  E[] toArray( E[] aArray );

  /**
   * Copies all elements of this list into the new array of Object.
   *
   * @return Object[] array with this list elements
   */
  Object[] toArray();

}
