package ru.miverex.tslib.patterns.refs;

import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.basis.ITsClearableCollection;
import ru.miverex.tslib.utils.misc.IGenericChangeEventProducerEx;

/**
 * The object references registry.
 * <p>
 * The class provides features for register unique reference objects of generic type. A registry manages unique ID with
 * the objects on operations: add new reference, removes and returns registered references. Besides, an object allows
 * listeners to track the register operations.
 *
 * @param <T> - the references type
 */
public interface IRefRegistry<T>
    extends IGenericChangeEventProducerEx, ITsClearableCollection {

  /**
   * Returns the reference objects type.
   *
   * @return {@link Class} - the references type
   */
  Class<T> refClass();

  /**
   * Returns the internal references map.
   *
   * @return {@link IStringMap}&lt;T&gt; - references map (ID = object_reference)
   */
  IStringMap<T> refsMap();

  /**
   * Returns the registered IDs.
   *
   * @return {@link IStringList} - list of references' IDs
   */
  IStringList listIds();

  /**
   * Returns the reference by its ID. If the reference does not exists, exception will be thrown.
   *
   * @param aId String - the ID
   * @return &lt;T&gt; - the reference object
   * @throws TsItemNotFoundRtException the reference not found in the registry
   */
  T get( String aId );

  /**
   * Returns the reference by its ID.
   *
   * @param aId String - the ID
   * @return &lt;T&gt; - the reference object or <code>null</code>
   */
  T find( String aId );

  /**
   * Checks if the references registry has a reference with this ID.
   *
   * @param aId String - the reference ID
   * @return boolean - <code>true</code> there are reference with the given ID
   */
  boolean has( String aId );

  /**
   * Checks if a reference with the given ID is a built-in one.
   * <p>
   * Such references can not be removed from a registry.
   *
   * @param aId String - the reference ID
   * @return boolean - is the reference builtin
   */
  boolean isBuiltin( String aId );

  /**
   * Register the reference.
   * <p>
   * If a references with the given ID is already registered, exception will be thrown.
   *
   * @param aId String - the reference ID
   * @param aRef &lt;T&gt; - the reference object
   * @throws TsIllegalArgumentRtException the reference ID is not a proper path
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   * @throws TsItemAlreadyExistsRtException the reference with the given ID is already registered
   */
  void register( String aId, T aRef );

  /**
   * Unregister the reference.
   * <p>
   * If there is no reference with the given ID, nothing happens.
   *
   * @param aId String - the reference ID
   * @throws TsUnsupportedFeatureRtException the reference with the given ID is a buil-in one
   */
  void unregister( String aId );

  /**
   * Removes all the non built-in references from the registry.
   */
  @Override
  void clear();

}
