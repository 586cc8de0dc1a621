/*
 * Gives each client a stateful session for managing workstation configurations, timing out after
 * 15 idle minutes. On init it builds a helper over the local server API and makes sure the default
 * configuration object exists. Every public method then forwards to that helper. The helper is
 * only created in doInit, so the business methods rely on init having run first.
 */
package ru.miverex.s5.sysaddons.server.services.wscfg.impl;

import static ru.miverex.s5.sysaddons.server.services.wscfg.impl.IS5Resources.*;

import java.util.concurrent.TimeUnit;

import javax.ejb.AccessTimeout;
import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.objs.IBsObjectEditor;
import ru.miverex.s5.server.impl.session.S5AbstractServiceSessionImpl;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.sysaddons.common.services.wscfg.IWcConfig;
import ru.miverex.s5.sysaddons.common.services.wscfg.impl.S5WorkstationConfigServiceHelperImpl;
import ru.miverex.s5.sysaddons.server.services.wscfg.IS5WorkstationConfigServiceLocal;
import ru.miverex.s5.sysaddons.server.services.wscfg.IS5WorkstationConfigServiceRemote;
import ru.miverex.s5.sysaddons.server.services.wscfg.IS5WorkstationConfigServiceSingleton;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * 'Стейтфул' сессия бецсостоявчного сервиса управления конфигурацией АРМ
 */
@Stateful
@StatefulTimeout( value = 15 * 60 * 1000, unit = TimeUnit.MILLISECONDS )
@AccessTimeout( value = 10 * 1000 )
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
public class S5WorkstationConfigServiceSessionImpl
    extends S5AbstractServiceSessionImpl<IS5WorkstationConfigServiceSingleton>
    implements IS5WorkstationConfigServiceLocal, IS5WorkstationConfigServiceRemote {

  /**
   * Same serial version value as the report session bean.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Helper implementation
   */
  private S5WorkstationConfigServiceHelperImpl helperImpl;

  public S5WorkstationConfigServiceSessionImpl() {
    super( "s5.addons.service.workstation.config" );
  }

  /**
   * Runs once per session, so the default-configuration check is repeated for each new session.
   */
  @Override
  protected void doInit() {
    helperImpl = new S5WorkstationConfigServiceHelperImpl( serverApiLocal() );
    // Looks the default configuration up by class id and strid; this is the same pair the startup
    // singleton uses when it creates the object.
    IBsObject defCfgObj = serverApiLocal().objectService().find( "s5.sysaddons.wscfg.wsconfig",
        "WorkstationConfigService.default_config.id" );
    // If the singleton has already created the object, this branch is skipped and none of the
    // links below are added here.
    if( defCfgObj == null ) {
      // default configuration gets all existing actions, views and perspectives
      IBsObjectEditor e = serverApiLocal().objectService().createObject( "s5.sysaddons.wscfg.wsconfig" );
      // Uses the fixed strid so the find above matches this object the next time a session starts.
      e.setStrid( "WorkstationConfigService.default_config.id" );
      e.setVisName( STR_DEFWCCFG_NAME );
      e.setAttrValue( "description", DvUtils.avStr( STR_DEFWCCFG_DESCRIPTION ) );
      // The true argument to list is passed unchanged for each of the three classes.
      e.setLinkedObjs( "actions", S5WorkstationConfigServiceHelperImpl
          .ol2ll( serverApiLocal().objectService().list( "s5.sysaddons.wscfg.action", true ) ) );
      e.setLinkedObjs( "views", S5WorkstationConfigServiceHelperImpl
          .ol2ll( serverApiLocal().objectService().list( "s5.sysaddons.wscfg.view", true ) ) );
      e.setLinkedObjs( "perspectives", S5WorkstationConfigServiceHelperImpl
          .ol2ll( serverApiLocal().objectService().list( "s5.sysaddons.wscfg.perspective", true ) ) );
      // Nothing is persisted until saveChanges; the setters above only stage values in the editor.
      e.saveChanges();
    }
  }

  @Override
  protected void doClose() {
    // nop
  }

  @Override
  public IS5ServiceRemote getRemoteInterface() {
    // Gives out the container proxy rather than this, so remote calls keep the bean's transaction
    // and concurrency settings.
    return sessionContext().getBusinessObject( IS5WorkstationConfigServiceRemote.class );
  }

  @Override
  public IStridablesList<IWcConfig> listConfigs() {
    return helperImpl.listConfigs();
  }

  @Override
  public IWcConfig getDefaultConfig() {
    return helperImpl.getDefaultConfig();
  }

  @Override
  public IWcConfig getConfigForUser( long aUserObjId ) {
    return helperImpl.getConfigForUser( aUserObjId );
  }

  @Override
  public IBsObjectEditor createConfig( String aConfigStrid ) {
    return helperImpl.createConfig( aConfigStrid );
  }

  @Override
  public IBsObjectEditor editConfig( long aConfigObjId ) {
    return helperImpl.editConfig( aConfigObjId );
  }

  @Override
  public void removeConfig( long aConfigObjId ) {
    helperImpl.removeConfig( aConfigObjId );
  }

  @Override
  public void setConfigForUser( long aUserObjId, long aConfigObjId ) {
    helperImpl.setConfigForUser( aUserObjId, aConfigObjId );
  }
}
