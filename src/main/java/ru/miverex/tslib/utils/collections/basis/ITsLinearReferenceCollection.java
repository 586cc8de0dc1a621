package ru.miverex.tslib.utils.collections.basis;

import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Collection of element references with linear (indexed) access.
 * <p>
 * Indexing starts from zero.
 *
 * @param <E> - type of elements
 */
public interface ITsLinearReferenceCollection<E>
    extends ITsReferenceCollection<E> {

  /**
   * Returns element with specified index.
   *
   * @param aIndex int - zero-based index
   * @return &lt;E&gt; - the element
   * @throws TsIllegalArgumentRtException index out of range [0, size()-1]
   */
  E get( int aIndex );

  /**
   * Finds zero-based index of the element (first occurrence).
   *
   * @param aElem &lt;E&gt; - element to find
   * @return int - index of the element or -1 if not found
   */
  int indexOf( E aElem );

  /**
   * Returns the first element.
   *
   * @return &lt;E&gt; - the first element or <code>null</code> for an empty collection
   */
  default E first() {
    return isEmpty() ? null : get( 0 );
  }

  /**
   * Returns the last element.
   *
   * @return &lt;E&gt; - the last element or <code>null</code> for an empty collection
   */
  default E last() {
    return isEmpty() ? null : get( size() - 1 );
  }

  /**
   * Returns the element following the specified one.
   *
   * @param aElem &lt;E&gt; - the element
   * @return &lt;E&gt; - next element or <code>null</code> if aElem is the last one or is not in collection
   */
  default E next( E aElem ) {
    int index = indexOf( aElem );
    return (index < 0 || index + 1 >= size()) ? null : get( index + 1 );
  }

  /**
   * Returns the element preceding the specified one.
   *
   * @param aElem &lt;E&gt; - the element
   * @return &lt;E&gt; - previous element or <code>null</code> if aElem is the first one or is not in collection
   */
  default E prev( E aElem ) {
    int index = indexOf( aElem );
    return index <= 0 ? null : get( index - 1 );
  }

  /**
   * Returns the elements with the specified indexes in the order of indexes.
   *
   * @param aIndexes {@link IIntList} - zero-based indexes of elements
   * @return {@link IList} - new list of elements
   * @throws TsIllegalArgumentRtException any index is out of range [0, size()-1]
   */
  default IList<E> fetch( IIntList aIndexes ) {
    IListEdit<E> result = new ElemArrayList<>( aIndexes.size() );
    for( int i = 0, n = aIndexes.size(); i < n; i++ ) {
      result.add( get( aIndexes.getItem( i ) ) );
    }
    return result;
  }

}
