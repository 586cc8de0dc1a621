package ru.miverex.tslib.utils.collections;

import ru.miverex.tslib.utils.collections.basis.ITsLinearReferenceCollectionEdit;

/**
 * An editable list of elements, a non-un sorted but ordered collection of elements. It is also sometimes called "array"
 * (similar to the Java arrays) but "list" is more exact term.
 * <p>
 * Item indexing is starts from zero. That is first item has index 0, second 1 and so on.
 */
public interface IStringListBasicEdit
    extends IStringList, ITsLinearReferenceCollectionEdit<String> {

  /**
   * Add aElems collection elements to the list.
   *
   * @param aElems {@link IStringList}
   */
  void addAll( IStringList aElems );

  /**
   * Removes first found element e for which e.equals(aElem) returns <code>true</code>.
   *
   * @param aElem String - the element to search and remove (comparisons are made by equal()).
   * @return <code>true</code> removed element was found and removed
   */
  boolean remove( String aElem );

  /**
   * Removes list's element with specified index.
   *
   * @param aIndex int removed element index
   * @return String - element that was removed
   * @throws TsIllegalArgumentRtException index out of range [0, size()-1]
   */
  String remove( int aIndex );

}
