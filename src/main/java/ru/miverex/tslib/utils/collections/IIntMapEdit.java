package ru.miverex.tslib.utils.collections;

import ru.miverex.tslib.utils.collections.basis.ITsClearableCollection;

/**
 * An editable object that maps Integer keys (ids) to values (they are also called <i>elements</i>). There can be only
 * one key-value pair for the particular key.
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
public interface IIntMapEdit<E>
    extends IIntMap<E>, ITsClearableCollection {

  /**
   * Puts the specified optional value associated with specified key into the map.
   * <p>
   * <i>Optional</i> restriction that the specified element can be <code>null</code>.
   *
   * @param aId int key (id) of the new element to add into map
   * @param aElem &lt;E&gt; element data
   * @return &lt;E&gt; an old originally associated with the key value or <code>null</code> if such old value is absent
   */
  E put( int aId, E aElem );

  /**
   * Removes an element with the specified key aId if it present in the map.
   *
   * @param aId int key (id) of the element to remove
   * @return &lt;E&gt; a removed element or <code>null</code> id such element was absent. The last two conditions can be
   *         compared by the {@link #hasId(int)} method.
   */
  E remove( int aId );

  /**
   * Add or replace (by with the same id) all elements from the specified collection to this collection.
   *
   * @param aElems {@link IIntMap} - source of elements
   */
  void putAll( IIntMap<? extends E> aElems );

  /**
   * Sets new content of the map. Clears previously content and adds all new elements.
   *
   * @param aElems {@link IIntMap} - new content
   */
  void setAll( IIntMap<? extends E> aElems );

}
