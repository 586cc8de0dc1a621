package ru.miverex.tslib.strids.stridable;

import ru.miverex.tslib.strids.stridable.impl.StridableIListWrapper;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.basis.ITsKeyedReferenceCollection;

/**
 * Ordered list of {@link IStridable} with unique identifiers, the identifier is the key.
 *
 * @param <E> - type of elements
 */
public interface IStridablesList<E extends IStridable>
    extends IList<E>, ITsKeyedReferenceCollection<String, E> {

  /**
   * Always empty unmodifiable list.
   */
  @SuppressWarnings( "rawtypes" )
  IStridablesList EMPTY = new StridableIListWrapper<>( IList.EMPTY );

  /**
   * Returns element by index.
   *
   * @param aIndex int - zero-based index
   * @return &lt;E&gt; - the element
   * @throws TsIllegalArgumentRtException index out of range
   */
  E getItem( int aIndex );

  /**
   * Returns element by identifier.
   *
   * @param aId String - identifier
   * @return &lt;E&gt; - the element
   * @throws TsNullArgumentRtException argument = <code>null</code>
   * @throws TsItemNotFoundRtException no element with such identifier
   */
  E getItem( String aId );

  /**
   * Returns identifiers of elements in the same order as elements.
   *
   * @return {@link IStringList} - list of identifiers
   */
  IStringList idList();

  /**
   * Returns elements as a list.
   *
   * @return {@link IList} - elements list
   */
  IList<E> itemsList();

}
