package ru.miverex.tslib.utils.collections;

import ru.miverex.tslib.utils.collections.basis.ITsKeyedReferenceCollection;

/**
 * An object that maps keys (ids) to values (they are also called <i>elements</i>).
 * <p>
 * {@link IIntMap} is not a {@link Collection} but there is same level of abstraction. Map can be treated as a collection
 * of Map.Entry<Integer, E> entries but an {@link IIntMap} can never contain duplicate keys. Some map implementations
 * honored guarantee to return the elements (map values) in a particular order (e.g., a tree map), while other
 * implementations do not make any guarantees about the order (e.g., a hash map).
 * <p>
 * This interface is parameterized by E for the type of the elements (values) of the map.
 * <p>
 * Methods without the "By" suffix ( {@link #get(int)}, get() {@link #hasId(int)}, etc) mostly similar to
 * {@link ITsKeyedReferenceCollection} abstract map.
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
public interface IIntMap<E>
    extends ITsKeyedReferenceCollection<Integer, E> {

  /**
   * Singleton do not use directly but instead use {@link IIntMapEdit#EMPTY}.
   */
  IIntMapEdit EMPTY = new InternalNullIntMap<>();

  /**
   * Returns <code>true</code> if such a key exists in this map.
   *
   * @param aId int the value of key (id) to search for
   * @return boolean - <code>true</code> if such key found
   */
  boolean hasId( int aId );

  /**
   * Returns <code>true</code> if this map has element's value set to the specified parameter.
   *
   * @param aElem &lt;E&gt; element value to search for
   * @return boolean - <code>true</code> if such value found
   */
  @Override
  boolean hasElem( E aElem );

  /**
   * Returns element's value with the specified key.
   * <p>
   * If specified key is not present aborts application.
   *
   * @param aId int key (id) to look for
   * @return &lt;E&gt; - found value
   * @throws TsItemNotFoundRtException key id not present
   */
  E get( int aId );

  /**
   * Returns element's value with the specified key.
   * <p>
   * If specified key is not present returns <code>null</code>.
   *
   * @param aId int key (id) to look for
   * @return &lt;E&gt; - found value or <code>null</code>
   */
  E getOrNull( int aId );

  /**
   * Returns list of keys in the map.
   *
   * @return {@link IIntList} - keys list
   */
  IIntList ids();

  /**
   * Returns list of elements (values) in the map.
   *
   * @return {@link IList} - elements list
   */
  IList<E> values();

}
