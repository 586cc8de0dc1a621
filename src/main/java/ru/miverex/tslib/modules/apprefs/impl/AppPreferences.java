/*
 * Caches preference bundles and keeps each cached bundle's params in step with an
 * AbstractAppPreferencesStorage. findBundle checks the in-memory map first and otherwise loads the
 * bundle from storage, wrapping a copy of it in a PrefBundle. getBundle creates an empty stored
 * bundle when none exists and then goes back through findBundle. Every change to a PrefBundle's
 * params saves the whole option set back to storage. Param definitions stay in memory only.
 */
package ru.miverex.tslib.modules.apprefs.impl;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.modules.apprefs.IAppPreferences;
import ru.miverex.tslib.modules.apprefs.IPrefBundle;
import ru.miverex.tslib.patterns.opinfo.IOptionInfo;
import ru.miverex.tslib.patterns.opset.INotifyerOptionSetEdit;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.NotifyerOptionSetEditWrapper;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * {@link IAppPreferences} implementation over a storage. Each change of a bundle's params is saved to the storage at
 * once.
 */
public class AppPreferences
    implements IAppPreferences {

  /**
   * The bundle: its params are a copy of the stored ones, saved back on every change.
   */
  private class PrefBundle
      implements IPrefBundle {

    private final String                               bundleId;
    private final INotifyerOptionSetEdit               params;
    /**
     * Param definitions are kept only in this object; nothing here passes them to the storage.
     */
    private final IStridablesListEdit<IOptionInfo<?>> knownParams = new StridablesList<>();

    PrefBundle( String aBundleId, IOptionSet aParams ) {
      bundleId = aBundleId;
      // The params are a copy of the loaded set, so an edit reaches the storage only through the
      // listener added below.
      params = new NotifyerOptionSetEditWrapper( OptionSet.createCopy( aParams ) );
      // Any change, whatever the operation, saves the whole option set under this bundle's ID
      // through the enclosing instance's storage.
      params.addCollectionChangeListener( ( aSource, aOp, aItem ) -> storage.saveBundle( bundleId, params ) );
    }

    @Override
    public String bundleId() {
      return bundleId;
    }

    @Override
    public INotifyerOptionSetEdit params() {
      return params;
    }

    @Override
    public IStridablesList<IOptionInfo<?>> knownParams() {
      return knownParams;
    }

    @Override
    public void defineParam( IOptionInfo<?> aOption ) {
      knownParams.put( TsNullArgumentRtException.checkNull( aOption ) );
    }

    @Override
    public void undefineParam( String aOptionId ) {
      knownParams.remove( aOptionId );
    }

  }

  private final AbstractAppPreferencesStorage storage;
  /**
   * Holds the bundles already handed out, keyed by bundle ID, so repeated findBundle calls return
   * the same PrefBundle and the same listener.
   */
  private final IStringMapEdit<PrefBundle>    bundles = new StringMap<>();

  /**
   * Constructor.
   *
   * @param aStorage {@link AbstractAppPreferencesStorage} - the storage
   * @throws TsNullArgumentRtException argument = null
   */
  public AppPreferences( AbstractAppPreferencesStorage aStorage ) {
    storage = TsNullArgumentRtException.checkNull( aStorage );
  }

  @Override
  public IStringList listPrefBundleIds() {
    // The IDs come from the storage, so bundles that were never loaded into the cache are listed
    // too.
    return storage.listBundleIds();
  }

  @Override
  public IPrefBundle findBundle( String aPrefBundleId ) {
    PrefBundle b = bundles.findByKey( aPrefBundleId );
    if( b == null ) {
      // A null from the storage means there is no such bundle; nothing is cached, so the next call
      // asks the storage again.
      IOptionSet ops = storage.loadBundle( aPrefBundleId );
      if( ops != null ) {
        b = new PrefBundle( aPrefBundleId, ops );
        bundles.put( aPrefBundleId, b );
      }
    }
    return b;
  }

  @Override
  public IPrefBundle getBundle( String aPrefBundleId ) {
    IPrefBundle b = findBundle( aPrefBundleId );
    if( b == null ) {
      // An empty set is saved first so that the second findBundle loads and caches it; the result
      // depends on loadBundle returning what saveBundle stored.
      storage.saveBundle( aPrefBundleId, new OptionSet() );
      b = findBundle( aPrefBundleId );
    }
    return b;
  }

  @Override
  public void removeBundle( String aPrefBundleId ) {
    // Dropping the cache entry makes a later findBundle go back to the storage.
    bundles.remove( aPrefBundleId );
    storage.removeBundle( aPrefBundleId );
  }

}
