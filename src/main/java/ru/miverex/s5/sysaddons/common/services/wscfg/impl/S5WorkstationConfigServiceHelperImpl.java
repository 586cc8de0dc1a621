/*
 * Implements the workstation configuration operations on top of the object, link and class
 * services of the server API. Configurations are objects of the wsconfig class, and users are
 * attached to one through its "users" link. getConfigForUser reads that link in reverse and falls
 * back to the object whose strid is DEFAULT_CONFIG_ID. createConfig and editConfig return unsaved
 * editors, so the caller must save or cancel them. setConfigForUser saves its own changes and then
 * removes the user from every other configuration that still links to them.
 */
package ru.miverex.s5.sysaddons.common.services.wscfg.impl;

import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.objs.IBsObjectEditor;
import ru.miverex.s5.sysaddons.common.services.wscfg.IWcConfig;
import ru.miverex.s5.sysaddons.common.services.wscfg.IWcView;
import ru.miverex.s5.sysaddons.common.services.wscfg.IWorkstationConfigServiceImpl;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.LongLinkedBundleList;
import ru.miverex.tslib.utils.collections.impl.SingleLongList;

/**
 * Common part for all server side variants of application of ARM configuration service.
 */
public class S5WorkstationConfigServiceHelperImpl
    implements IWorkstationConfigServiceImpl {

  /**
   * Every method reaches the object, link and class services through this API and caches nothing
   * from them.
   */
  private final IServerApi serverApi;

  /**
   * Ctor.
   * 
   * @param aServerApi {@link IServerApi} the context of execution
   */
  public S5WorkstationConfigServiceHelperImpl( IServerApi aServerApi ) {
    // A null API is rejected here, so later calls never dereference a null field.
    TsNullArgumentRtException.checkNull( aServerApi );
    this.serverApi = aServerApi;
  }

  /**
   * from a list of business objects get identifiers ids and organize it to a {@link ILongList}
   * @param aObjsList {@link IList} of {@link IBsObject}
   * @return {@link ILongList} found or empty
   */
  public static ILongList ol2ll( IList<IBsObject> aObjsList ) {
    TsNullArgumentRtException.checkNull( aObjsList );
    // Empty input returns the shared ILongList.EMPTY constant instead of a new list.
    if( aObjsList.isEmpty() ) {
      return ILongList.EMPTY;
    }
    // Ids keep the input order; for example, objects with ids 7 and 3 give [7, 3].
    ILongListEdit ll = new LongArrayList( aObjsList.size() );
    int count = aObjsList.size();
    for( int i = 0; i < count; i++ ) {
      ll.add( aObjsList.get( i ).objId() );
    }
    return ll;
  }

  @Override
  public IStridablesList<IWcConfig> listConfigs() {
    IList<IBsObject> cfgsObjs = serverApi.objectService().list( "s5.sysaddons.wscfg.wsconfig", true );
    IStridablesListEdit<IWcConfig> cfgs = new StridablesList<>();
    for( IBsObject o : cfgsObjs ) {
      // Each listed object is cast directly, so a list entry of another type fails with a
      // ClassCastException.
      IWcConfig c = (IWcConfig)o;
      cfgs.add( c );
    }
    return cfgs;
  }

  @Override
  public IWcConfig getDefaultConfig() {
    IBsObject cfgObj = serverApi.objectService().find( "s5.sysaddons.wscfg.wsconfig", DEFAULT_CONFIG_ID );
    // A missing default configuration raises an internal error instead of returning null. Both
    // getConfigForUser and removeConfig depend on it.
    TsInternalErrorRtException.checkNull( cfgObj );
    return (IWcConfig)cfgObj;
  }

  @Override
  public IWcConfig getConfigForUser( long aUserObjId ) {
    // Reverse lookup: finds the wsconfig objects whose "users" link points at this user.
    ILongList ids = serverApi.linkService().getExternalLinks( aUserObjId, "s5.sysaddons.wscfg.wsconfig", "users" );
    if( ids.isEmpty() ) {
      return getDefaultConfig();
    }
    // If the user is linked to several configurations, only the first id is used.
    return (IWcConfig)serverApi.objectService().find( ids.getItem( 0 ) );
  }

  @Override
  public IBsObjectEditor createConfig( String aConfigStrid ) {
    TsNullArgumentRtException.checkNull( aConfigStrid );
    // Refuses a strid that an existing configuration already uses.
    TsItemAlreadyExistsRtException
        .checkNoNull( serverApi.objectService().find( "s5.sysaddons.wscfg.wsconfig", aConfigStrid ) );
    IBsObjectEditor e = serverApi.objectService().createObject( "s5.sysaddons.wscfg.wsconfig" );
    e.setStrid( aConfigStrid );
    // The strid also becomes the visible name until the caller changes it.
    e.setVisName( aConfigStrid );
    // A new configuration starts linked to every existing action, view and perspective object. The
    // editor is returned unsaved.
    e.setLinkedObjs( "actions",
        ol2ll( serverApi.objectService().list( "s5.sysaddons.wscfg.action", true ) ) );
    e.setLinkedObjs( "views",
        ol2ll( serverApi.objectService().list( IWcView.CLASS_ID, true ) ) );
    e.setLinkedObjs( "perspectives",
        ol2ll( serverApi.objectService().list( "s5.sysaddons.wscfg.perspective", true ) ) );
    return e;
  }

  @Override
  public IBsObjectEditor editConfig( long aConfigObjId ) {
    IBsObject bso = serverApi.objectService().find( aConfigObjId );
    TsItemNotFoundRtException.checkNull( bso );
    // An object whose class neither equals the configuration class nor passes isAncestor is
    // rejected as an illegal argument.
    if(
        !S5TemporartyInternalMustBeMovedMethodsUtils.isInstance( "s5.sysaddons.wscfg.wsconfig", bso.classId(), serverApi.classService() )) {
      throw new TsIllegalArgumentRtException();
    }
    return serverApi.objectService().editObject( aConfigObjId );
  }

  @Override
  public void removeConfig( long aConfigObjId ) {
    IBsObject bso = serverApi.objectService().find( aConfigObjId);
    TsItemNotFoundRtException.checkNull( bso );
    TsIllegalArgumentRtException.checkFalse(
        S5TemporartyInternalMustBeMovedMethodsUtils.isInstance( "s5.sysaddons.wscfg.wsconfig", bso.classId(), serverApi.classService() ) );
    // The default configuration cannot be removed, because getDefaultConfig must keep finding it
    // for users without a link.
    if( bso.objId() == getDefaultConfig().objId() ) {
      throw new TsIllegalArgumentRtException();
    }
    serverApi.objectService().delete( new SingleLongList( aConfigObjId ) );
  }

  @Override
  public void setConfigForUser( long aUserObjId, long aConfigObjId ) {
    IBsObject bso = serverApi.objectService().find( aUserObjId );
    TsItemNotFoundRtException.checkNull( bso );
    // Only objects of the user class can be assigned.
    TsIllegalArgumentRtException.checkFalse(
        S5TemporartyInternalMustBeMovedMethodsUtils.isInstance( "s5.class.User", bso.classId(), serverApi.classService() ) );

    // editConfig also checks the configuration id and throws before anything is changed.
    IBsObjectEditor e = editConfig( aConfigObjId );
    ILongList currUserIds = e.allLinkedObjs().findByKey( "users" );
    // If the user is already assigned, the editor is cancelled and the method returns. Nothing is
    // saved and other configurations stay untouched.
    if( currUserIds != null && currUserIds.has( aUserObjId ) ) {
      e.cancelChanges(); // nothing changed
      return;
    }
    // Copies the current links and appends the user; for example, users [5] plus user 9 give [5,
    // 9].
    ILongListEdit newUserIds = new LongLinkedBundleList();
    if( currUserIds != null ) {
      newUserIds.addAll( currUserIds );
    }
    newUserIds.add( aUserObjId );

    e.setLinkedObjs( "users", newUserIds );
    // The target configuration is saved first, and the loop below skips it by id.
    e.saveChanges();

    // remove the user from all other configurations
    ILongList cfgObjIds =
        serverApi.linkService().getExternalLinks( aUserObjId, "s5.sysaddons.wscfg.wsconfig", "users" );
    // Each other configuration that still links the user is opened, has the user removed and is
    // saved, one editor at a time.
    int count = cfgObjIds.size();
    for( int i = 0; i < count; i++ ) {
      long cfgId = cfgObjIds.getItem( i );
      if( cfgId != aConfigObjId ) {
        e = editConfig( cfgId );
        newUserIds = new LongLinkedBundleList( e.allLinkedObjs().get( "users" ) );
        newUserIds.removeValue( aUserObjId );
        e.setLinkedObjs( "users", newUserIds );
        e.saveChanges();
      }
    }
  }

}
