package ru.miverex.tslib.utils.collections;

import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * Package-only interface for comparator instances.
 */
interface IComparator {

  /**
   * Compares two lists of integers.
   *
   * @param aL1 {@link IIntList} - the left list
   * @param aL2 {@link IIntList} - the right list
   * @return boolean - compare result
   */
  boolean compare( IIntList aL1, IIntList aL2 );

  /**
   * Compares two lists of longs.
   *
   * @param aL1 {@link ILongList} - the left list
   * @param aL2 {@link ILongList} - the right list
   * @return boolean - compare result
   */
  boolean compare( ILongList aL1, ILongList aL2 );

  /**
   * Compares two lists of strings.
   *
   * @param aL1 {@link IStringList} - the left list
   * @param aL2 {@link IStringList} - the right list
   * @return boolean - compare result
   */
  boolean compare( IStringList aL1, IStringList aL2 );

  /**
   * Compares two maps keyed by integers with arbitrary objects in values.
   *
   * @param aL1 {@link IIntMap} - the left map
   * @param aL2 {@link IIntMap} - the right map
   * @return boolean - compare result
   * @param <E> - maps elements type
   */
  <E> boolean compare( IIntMap<E> aL1, IIntMap<E> aL2 );

  /**
   * Compares two maps keyed by longs with arbitrary objects in values.
   *
   * @param aL1 {@link ILongMap} - the left map
   * @param aL2 {@link ILongMap} - the right map
   * @return boolean - compare result
   * @param <E> - maps elements type
   */
  <E> boolean compare( ILongMap<E> aL1, ILongMap<E> aL2 );

  /**
   * Compares two parameterized lists.
   *
   * @param aL1 {@link IList} - the left list
   * @param aL2 {@link IList} - the right list
   * @param <E> - lists elements type
   * @return boolean - compare result
   */
  <E> boolean compare( IList<E> aL1, IList<E> aL2 );

  /**
   * Compares two maps keyed by arbitrary objects with arbitrary objects in values.
   *
   * @param aL1 {@link IMap} - the left map
   * @param aL2 {@link IMap} - the right map
   * @param <K> - keys type
   * @param <E> - values type
   * @return boolean - compare result
   */
  <K, E> boolean compare( IMap<K, E> aL1, IMap<K, E> aL2 );

  /**
   * Compares two maps keyed by strings with arbitrary objects in values.
   *
   * @param aL1 {@link IStringMap} - the left map
   * @param aL2 {@link IStringMap} - the right map
   * @return boolean - compare result
   * @param <E> - maps elements type
   */
  <E> boolean compare( IStringMap<E> aL1, IStringMap<E> aL2 );

  /**
   * Compares two lists of stridable elements.
   *
   * @param aL1 {@link IStridablesList} - the left list
   * @param aL2 {@link IStridablesList} - the right list
   * @param <E> - lists elements type
   * @return boolean - compare result
   */
  <E extends IStridable> boolean compare( IStridablesList<E> aL1, IStridablesList<E> aL2 );

}
