package ru.miverex.tslib.patterns.refs;

import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.logs.LoggerUtils;
import ru.miverex.tslib.utils.misc.GenericChangeListenersHolder;
import ru.miverex.tslib.utils.misc.IGenericChangeListener;

/**
 * Base {@link IRefRegistry} implementation.
 *
 * @param <T> - the references type
 */
public class RefRegistry<T>
    implements IRefRegistry<T> {

  protected final GenericChangeListenersHolder genericChangeListenersHolder;

  private final Class<T>      refClass;
  private final IStringMapEdit<T> refsMap     = new StringMap<>();
  private final IStringMapEdit<T> builtinsMap = new StringMap<>();

  /**
   * Constructor.
   *
   * @param aRefClass {@link Class} - the references type
   */
  public RefRegistry( Class<T> aRefClass ) {
    TsNullArgumentRtException.checkNull( aRefClass );
    this.refClass = aRefClass;
    genericChangeListenersHolder = new GenericChangeListenersHolder( this );
  }

  /**
   * Fires the content change event to all the listeners.
   */
  protected void fireChangeEvent() {
    try {
      onChange();
    }
    catch( Exception ex ) {
      LoggerUtils.errorLogger().error( ex );
    }
    // Listeners are notified even if onChange() throws, because that exception is only logged.
    genericChangeListenersHolder.fireChangeEvent();
  }

  /**
   * The user change event handler.
   * <p>
   * Designed to be re-implemented in subclasses instead adding self changes listeners.
   */
  protected void onChange() {
    // nop
  }

  // ------------------------------------------------------------------------------------
  // IGenericChangeEventProducer
  //

  @Override
  public void pauseFiring() {
    genericChangeListenersHolder.pauseFiring();
  }

  @Override
  public void resumeFiring( boolean aFireDelayed ) {
    genericChangeListenersHolder.resumeFiring( aFireDelayed );
  }

  @Override
  public void addGenericChangeListener( IGenericChangeListener aListener ) {
    genericChangeListenersHolder.addGenericChangeListener( aListener );
  }

  @Override
  public void removeGenericChangeListener( IGenericChangeListener aListener ) {
    genericChangeListenersHolder.removeGenericChangeListener( aListener );
  }

  // ------------------------------------------------------------------------------------
  // ITsClearableCollection
  //

  @Override
  public void clear() {
    // Built-ins always stay in refsMap because unregister() refuses them, so a larger size means
    // at least one ordinary reference exists. With only built-ins nothing changes and no event
    // fires.
    if( refsMap.size() > builtinsMap.size() ) {
      refsMap.clear();
      refsMap.putAll( builtinsMap );
      // This fires the listeners directly, so onChange() is not called on clear().
      genericChangeListenersHolder.fireChangeEvent();
    }
  }

  // ------------------------------------------------------------------------------------
  // IRefRegistry
  //

  @Override
  public Class<T> refClass() {
    return refClass;
  }

  @Override
  public IStringMap<T> refsMap() {
    return refsMap;
  }

  @Override
  public IStringList listIds() {
    return refsMap.ids();
  }

  @Override
  public T get( String aId ) {
    return refsMap.get( aId );
  }

  @Override
  public T find( String aId ) {
    return refsMap.findByKey( aId );
  }

  @Override
  public boolean has( String aId ) {
    return refsMap.hasKey( aId );
  }

  @Override
  public boolean isBuiltin( String aId ) {
    return builtinsMap.hasKey( aId );
  }

  @Override
  public void register( String aId, T aRef ) {
    // All checks run before the map is touched, so a rejected call leaves the registry unchanged
    // and fires nothing.
    StridUtils.checkValidIdPath( aId );
    TsNullArgumentRtException.checkNull( aRef );
    // Built-in IDs are also in refsMap, so an ordinary reference cannot reuse a built-in ID.
    TsItemAlreadyExistsRtException.checkTrue( refsMap.hasKey( aId ) );
    refsMap.put( aId, aRef );
    fireChangeEvent();
  }

  @Override
  public void unregister( String aId ) {
    // The built-in check comes first so a built-in is never removed. An unknown ID passes this
    // check and is ignored silently.
    TsUnsupportedFeatureRtException.checkTrue( isBuiltin( aId ) );
    // An event fires only when something was actually removed.
    if( refsMap.remove( aId ) != null ) {
      fireChangeEvent();
    }
  }

  /**
   * Register the built-in reference.
   * <p>
   * If a references with the given ID is already registered, exception will be thrown.
   *
   * @param aId String - the reference ID
   * @param aRef &lt;T&gt; - the reference object
   * @throws TsIllegalArgumentRtException the reference ID is not a proper path
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   * @throws TsItemAlreadyExistsRtException the reference with the given ID is already registered
   */
  public void registerBuiltin( String aId, T aRef ) {
    StridUtils.checkValidIdPath( aId );
    TsNullArgumentRtException.checkNull( aRef );
    TsItemAlreadyExistsRtException.checkTrue( refsMap.hasKey( aId ) );
    refsMap.put( aId, aRef );
    // Kept in both maps so clear() can restore built-ins from builtinsMap. No change event is
    // fired for built-in registration.
    builtinsMap.put( aId, aRef );
  }

  /**
   * Removes all the elements from the registry.
   * <p>
   * After the operation a {@link #has(String)} call must return <code>false</code> for built-ins as well as a
   * {@link #listIds()} call must return empty list.
   */
  public void clearAll() {
    if( !refsMap.isEmpty() ) {
      refsMap.clear();
      // Built-ins are dropped too, so later clear() calls have nothing to restore.
      builtinsMap.clear();
      genericChangeListenersHolder.fireChangeEvent();
    }
  }

}
