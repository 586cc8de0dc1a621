package ru.miverex.tslib.strids.stridable;

import ru.miverex.tslib.utils.collections.IListEdit;

/**
 * Editable {@link IStridablesList}.
 *
 * @param <E> - type of elements
 */
public interface IStridablesListEdit<E extends IStridable>
    extends IStridablesList<E>, IListEdit<E> {

  /**
   * Adds element or replaces existing one with the same identifier.
   *
   * @param aElem &lt;E&gt; - element
   * @return int - index of the element
   */
  int put( E aElem );

  /**
   * Replaces element with identifier aId by aItem, appends aItem if there is no such element.
   *
   * @param aId String - identifier of element to replace
   * @param aItem &lt;E&gt; - new element
   * @return &lt;E&gt; - replaced element or <code>null</code> if aItem was appended
   */
  E replace( String aId, E aItem );

  /**
   * Inserts all elements of list starting from index position.
   *
   * @param aIndex int - insertion index
   * @param aList {@link IStridablesList} - elements to insert
   */
  void insert( int aIndex, IStridablesList<E> aList );

  /**
   * Removes element by identifier.
   *
   * @param aId String - identifier
   * @return &lt;E&gt; - removed element or <code>null</code> if there was no such element
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  default E remove( String aId ) {
    int index = idList().indexOf( aId );
    return index >= 0 ? remove( index ) : null;
  }

}
