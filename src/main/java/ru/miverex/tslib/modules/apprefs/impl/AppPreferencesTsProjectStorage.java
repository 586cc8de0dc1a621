/*
 * Keeps preference bundles as option sets in an in-memory string map keyed by bundle ID, and lets
 * a project persist that map through a registered inner data unit. The unit writes the whole map
 * as indented option sets, reads it back by replacing the map's content, and clears it on demand,
 * while the storage methods list, put, find and remove entries in the same map.
 */
package ru.miverex.tslib.modules.apprefs.impl;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.OptionSetKeeper;
import ru.miverex.tslib.patterns.txtprojs.proj.AbstractProjDataUnit;
import ru.miverex.tslib.patterns.txtprojs.proj.IProjDataUnit;
import ru.miverex.tslib.patterns.txtprojs.proj.ITsProject;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.strids.rw.StridRwUtils;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.collections.notifyer.INotifyerStringMapEdit;
import ru.miverex.tslib.utils.collections.notifyer.NotifyerStringMapWrapper;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Implementation of the {@link AbstractAppPreferencesStorage} based on the {@link ITsProject} storage.
 *
 */
public class AppPreferencesTsProjectStorage
    extends AbstractAppPreferencesStorage {

  /**
   * The unit of the project to store preferences.
   *
   */
  class ProjDataUnit
      extends AbstractProjDataUnit {

    /**
     * Subscribes the unit to changes of the shared map, so edits made through the storage methods
     * reach the unit's change listener.
     */
    public ProjDataUnit() {
      prefsMap.addCollectionChangeListener( collectionChangeListener );
    }

    @Override
    protected void doWrite( IDvWriter aDw ) {
      StridRwUtils.writeStringMap( aDw, StringUtils.EMPTY_STRING, prefsMap, OptionSetKeeper.KEEPER_INDENTED, true );
    }

    /**
     * Reads into a temporary map first and then applies it with setAll, so the prefsMap instance
     * and its listener subscription stay the same.
     */
    @Override
    protected void doRead( IDvReader aDr ) {
      // read new state
      IStringMap<IOptionSet> tmpMap =
          StridRwUtils.readStringMap( aDr, StringUtils.EMPTY_STRING, OptionSetKeeper.KEEPER );
      // adjust actual state
      prefsMap.setAll( tmpMap );
    }

    @Override
    protected void doClear() {
      prefsMap.clear();
    }

  }

  /**
   * State shared by the storage methods and the project unit; the notifier wrapper is what lets
   * the unit observe changes.
   */
  final INotifyerStringMapEdit<IOptionSet> prefsMap = new NotifyerStringMapWrapper<>( new StringMap<>() );

  /**
   * Constructor.
   *
   * @param aProject {@link ITsProject} - project instance to store preferences
   * @param aUnitId String - the project unit identifier to be used for the storage (valid nested ID path)
   */
  public AppPreferencesTsProjectStorage( ITsProject aProject, String aUnitId ) {
    // Both arguments are checked before the unit is created, so an invalid ID path fails without
    // registering anything.
    TsNullArgumentRtException.checkNull( aProject );
    StridUtils.checkValidIdPath( aUnitId );
    IProjDataUnit unit = new ProjDataUnit();
    aProject.registerUnit( aUnitId, unit, true );
  }

  // ------------------------------------------------------------------------------------
  // AbstractAppPreferencesStorage
  //

  @Override
  protected IStringList listBundleIds() {
    return prefsMap.ids();
  }

  @Override
  protected void saveBundle( String aBundleId, IOptionSet aParams ) {
    StridUtils.checkValidIdPath( aBundleId );
    TsNullArgumentRtException.checkNull( aParams );
    prefsMap.put( aBundleId, aParams );
  }

  @Override
  protected IOptionSet loadBundle( String aBundleId ) {
    // Unlike saveBundle, the ID is not validated here; the result is whatever findByKey gives for
    // that key.
    return prefsMap.findByKey( aBundleId );
  }

  @Override
  protected void removeBundle( String aAbundleId ) {
    prefsMap.remove( aAbundleId );
  }

}
