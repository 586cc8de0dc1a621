package ru.miverex.tslib.utils.collections;

import java.util.Collection;

import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;

/**
 * An editable list of elements, a non-un sorted but ordered collection of elements. It is also sometimes called
 * "array" (similar to the Java arrays) but "list" is more exact term.
 * <p>
 * Item indexing is starts from zero. That is first item has index 0, second 1 and so on.
 */
public interface IListEdit<E>
    extends IListBasicEdit<E> {

  /**
   * Replaces element with specified index by aElem.
   *
   * @param aIndex - the index of the replaced element, 0 for the first items is 0
   * @param aElem - the new element that will replace old in the list
   * @return &lt;E&gt; - the old element that was replaced with aElem
   * @throws TsIllegalArgumentRtException index out of range [0, size()-1]
   */
  E set( int aIndex, E aElem );

  /**
   * Inserts new element in index position, shifting following elements further and moving element with such index to
   * the next position.
   *
   * @param aIndex - insertion index, 0 for beginning of list, <code>size()</code> for list tail
   * @param aElem &lt;E&gt; - element to insert
   * @throws TsIllegalArgumentRtException invalid index
   */
  void insert( int aIndex, E aElem );

  /**
   * Inserts all received elements starting from index position of the list.
   *
   * @param aIndex - insertion index, 0 for beginning of list, <code>size()-1</code> for list tail
   * @param aElems &lt;E&gt;[] - elements to insert
   * @throws TsIllegalArgumentRtException invalid index
   */
  void insert( int aIndex, E[] aElems );

  /**
   * Inserts all received elements starting from index position of the list.
   *
   * @param aIndex - insertion index, 0 for beginning of list, <code>size()-1</code> for list tail
   * @param aElems {@link ITsReferenceCollection} &lt;E&gt; - elements to insert
   * @throws TsIllegalArgumentRtException invalid index
   */
  void insert( int aIndex, ITsReferenceCollection<E> aElems );

  /**
   * Inserts all received elements starting from index position of the list.
   *
   * @param aIndex - insertion index, 0 for beginning of list, <code>size()-1</code> for list tail
   * @param aElems {@link Collection} &lt;E&gt; - elements to insert
   * @throws TsIllegalArgumentRtException invalid index
   */
  void insert( int aIndex, Collection<E> aElems );

  /**
   * Removes list's elements with indexes [aFromIndex, aToIndex-1].
   *
   * @param aFromIndex int indexFrom - index of the first removed element
   * @param aToIndex int - index of the last element not deleted
   * @throws TsIllegalArgumentRtException index1 > index2
   * @throws TsIllegalArgumentRtException index out of bounds [0, size()-1]
   */
  void remove( int aFromIndex, int aToIndex );

}
