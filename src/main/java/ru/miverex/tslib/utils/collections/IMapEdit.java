package ru.miverex.tslib.utils.collections;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.basis.ITsClearableCollection;

/**
 * An editable object that maps keys to values (they are also called <i>elements</i>). There can be only one key-value
 * pair for the particular key.
 * <p>
 * This interface is parameterized by E for the type of the elements (values) of the map.
 * <p>
 * The methods with a <b><i>getByKey()</i>, <i>findByKey()</i>, <i>hasKey()</i></b> use <b><i>natural</i></b> map keys.
 * The keys used by implementation "Ids" are in fact such natural keys...
 * <p>
 * Important notice: treat this interface methods <i>getByKey()</i> and <i>findByKey()</i> that way. <i>getByKey()</i>
 * must be used in such cases when absence of the value is an error (such call is just the same as
 * <code>findByKey().</code> For example, unchecked accessing incoming arguments of type <code>A</code> with cast to type
 * <code>B</code> in case incoming argument of type <code>null</code> or of type other than <code>B</code> is an error
 * to get <code>ClassCastException</code> and <b>getByKey()</b> is the method to do that. <i>findByKey()</i> must be used
 * in such cases when the input argument either present or not present (for example, optional parameter). Use
 * <i>findByKey()</i> instead of <i>hasKey()</i> in order to get corresponding value (and avoid second call of method
 * <i>getByKey()</i> or its analog). Do not use <i>findByKey()</i> instead of <i>getByKey()</i> if getting
 * <code>null</code> is an error but it must be processed differently by user's code.
 */
public interface IMapEdit<K, E>
    extends IMap<K, E>, ITsClearableCollection {

  /**
   * Puts the specified optional value associated with specified key into the map.
   * <p>
   * <i>Optional</i> restriction that the specified element can be <code>null</code>.
   *
   * @param aKey &lt;K&gt; key (id) of the new element to add into map
   * @param aElem &lt;E&gt; element data
   * @return &lt;E&gt; an old originally associated with the key value or <code>null</code> if such old value is absent
   */
  E put( K aKey, E aElem );

  /**
   * Removes an element with the specified key aKey if it present in the map.
   *
   * @param aKey K key (id) of the element to remove
   * @return &lt;E&gt; a removed element or <code>null</code> id such element was absent. The last two conditions can be
   *         compared by the {@link #hasKey(Object)} method.
   */
  E remove( K aKey );

  /**
   * Add or replace (by with the same id) all elements from the specified collection to this collection.
   *
   * @param aElems {@link IMap} - source of elements
   */
  default void putAll( IMap<K, E> aElems ) {
    // Checked before any put, so a null source changes nothing.
    TsNullArgumentRtException.checkNull( aElems );
    // keys() and values() must be index-aligned: the i-th key is paired with the i-th value. Keys
    // already present are overwritten, and keys found only in this map stay.
    IList<K> srcIds = aElems.keys();
    IList<E> srcValues = aElems.values();
    // The count comes from the key list, so the value list is expected to be the same size.
    int n = srcIds.size();
    for( int i = 0; i < n; i++ ) {
      put( srcIds.get( i ), srcValues.get( i ) );
    }
  }

  /**
   * Sets new content of the map. Clears previously content and adds all new elements.
   *
   * @param aElems {@link IMap} - new content
   */
  default void setAll( IMap<K, E> aElems ) {
    // Checked before clear(), so a null argument leaves the current content intact.
    TsNullArgumentRtException.checkNull( aElems );
    if( aElems == this ) {
      return;
    }
    clear();
    // The source is read after clear(), so passing this map itself is handled above and keeps its content.
    putAll( aElems );
  }

}
