package ru.miverex.tslib.utils.collections;

import ru.miverex.tslib.utils.collections.basis.ITsLinearReferenceCollectionEdit;

/**
 * An editable list of elements, a non-un sorted but ordered collection of elements. It is also sometimes called "array"
 * (similar to the Java arrays) but "list" is more exact term.
 */
public interface IListBasicEdit<E>
    extends IList<E>, ITsLinearReferenceCollectionEdit<E> {

  /**
   * Removes first found element e for which e.equals(aElem) returns <code>true</code>.
   *
   * @param aElem &lt;E&gt; the element to search and remove (comparisons are made by equal()).
   * @return int - index of removed element.
   * @throws TsItemNotFoundRtException element not on list
   */
  int remove( E aElem );

  /**
   * Removes list's element with specified index.
   *
   * @param aIndex int removed element index
   * @return &lt;E&gt; - element that was removed (not <code>null</code>)
   * @throws TsIllegalArgumentRtException index out of range [0, size()-1]
   */
  E remove( int aIndex );
}
