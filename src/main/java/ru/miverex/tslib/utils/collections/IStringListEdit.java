package ru.miverex.tslib.utils.collections;

import java.util.Collection;

import ru.miverex.tslib.utils.collections.basis.ITsReferenceCollection;

/**
 * An editable list of elements, a non-un sorted but ordered collection of elements. It is also sometimes called "array"
 * (similar to the Java arrays) but "list" is more exact term. Not <code>null</code> objects.
 * <p>
 * Item indexing is starts from zero. That is first item has index 0, second 1 and so on.
 */
public interface IStringListEdit
    extends IStringListBasicEdit {

  /**
   * Replaces element with specified index by aElem.
   *
   * @param aIndex int - the index of the replaced element, 0 for the first items is 0
   * @param aElem &lt;String&gt; - the new element that will replace old in the list
   * @return &lt;String&gt; - the old element that was replaced with aElem
   * @throws TsNullArgumentRtException aElem = <code>null</code>
   * @throws TsIllegalArgumentRtException index out of range [0, size()-1]
   */
  String set( int aIndex, String aElem );

  /**
   * Removes list's elements with indexes [indexFrom, indexTo).
   *
   * @param aIndexFrom int - index of the first removed element
   * @param aIndexTo int - index of the last removed element plus one, that is <code>indexTo-indexFrom</code> is the
   *          number of elements removed
   * @throws TsIllegalArgumentRtException indexFrom > indexTo
   * @throws TsIllegalArgumentRtException index out of range [0, size() ]
   */
  void remove( int aIndexFrom, int aIndexTo );

  /**
   * Inserts new element in index position, shifting following elements further and moving element with such index to
   * the next position.
   *
   * @param aIndex - insertion index, 0 for beginning of list, <code>size()</code> for list tail
   * @param aElem String - element to insert, not <code>null</code>
   * @throws TsNullArgumentRtException aElem = <code>null</code>
   * @throws TsIllegalArgumentRtException invalid index
   */
  void insert( int aIndex, String aElem );

  /**
   * Inserts all received elements not <code>null</code> elements starting from index position of the list.
   *
   * @param aIndex - insertion index, 0 for beginning of list, <code>size()-1</code> for list tail
   * @param aElems String[] - elements to insert
   * @throws TsIllegalArgumentRtException invalid index
   */
  void insert( int aIndex, String[] aElems );

  /**
   * Inserts all received elements not <code>null</code> elements starting from index position of the list.
   *
   * @param aIndex - insertion index, 0 for beginning of list, <code>size()-1</code> for list tail
   * @param aElems {@link ITsReferenceCollection} &lt;String&gt; - elements to insert
   * @throws TsIllegalArgumentRtException invalid index
   */
  void insert( int aIndex, ITsReferenceCollection<String> aElems );

  /**
   * Inserts all received elements not <code>null</code> elements starting from index position of the list.
   *
   * @param aIndex - insertion index, 0 for beginning of list, <code>size()-1</code> for list tail
   * @param aElems {@link Collection} &lt;String&gt; - elements to insert
   * @throws TsIllegalArgumentRtException invalid index
   */
  void insert( int aIndex, Collection<String> aElems );

}
