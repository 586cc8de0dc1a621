package ru.miverex.tslib.utils.collections;

import ru.miverex.tslib.utils.collections.basis.ITsKeyedReferenceCollection;

/**
 * An object that maps keys to values (they are also called <i>elements</i>).
 * <p>
 * {@link IMap} is not a {@link Collection} but there is same level of abstraction. Map can be treated as a collection
 * of Map.Entry<K, E> entries but an {@link IMap} can never contain duplicate keys. Some map implementations honored
 * guarantee to return the elements (map values) in a particular order (e.g., a tree map), while other implementations
 * do not make any guarantees about the order (e.g., a hash map).
 * <p>
 * The map may implement more restrictive requirements.
 * <p>
 * This interface is parameterized by K for the type of the key and E for the type of the elements (values) of the map.
 * <p>
 * Methods without the "By" suffix mostly similar to {@link ITsKeyedReferenceCollection} abstract map.
 * <p>
 * The methods with a <b><i>getByKey()</i>, <i>findByKey()</i>, <i>hasKey()</i></b> use <b><i>natural</i></b> map keys.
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
public interface IMap<K, E>
    extends ITsKeyedReferenceCollection<K, E> {

  /**
   * Singleton do not use directly but instead use {@link IMapEdit#EMPTY}.
   */
  IMapEdit EMPTY = new InternalNullMap<>();

  /**
   * Checks is there is <code>aKey</code> in this map.
   *
   * @param aKey &lt;K&gt; - the value of key (id) to search for
   * @return boolean - <code>true</code> if such key found
   */
  @Override
  boolean hasKey( K aKey );

  /**
   * Returns <code>true</code> if this map has element's value set to the specified parameter.
   *
   * @param aElem &lt;E&gt; - element value to search for
   * @return boolean - <code>true</code> if such value found
   */
  @Override
  boolean hasElem( E aElem );

  /**
   * Returns element's value with the specified key.
   *
   * @param aKey &lt;K&gt; - value of key to look for
   * @return &lt;E&gt; - value found for the specified key
   * @throws TsItemNotFoundRtException there is no such key in the map
   */
  E getByKey( K aKey );

  /**
   * Returns element's value with the specified key.
   * <p>
   * If specified key is not present returns <code>null</code>.
   *
   * @param aKey &lt;K&gt; - value of key to look for
   * @return &lt;E&gt; - value found or <code>null</code> if not such key
   */
  @Override
  E findByKey( K aKey );

  /**
   * Returns list of keys in the map.
   *
   * @return {@link IList} - keys list
   */
  IList<K> keys();

  /**
   * Returns list of elements (values) in the map.
   *
   * @return {@link IList} - elements list
   */
  IList<E> values();

}
