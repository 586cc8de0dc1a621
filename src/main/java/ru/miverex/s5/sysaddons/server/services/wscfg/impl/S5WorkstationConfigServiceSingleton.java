/*
 * Runs at application startup, after the object service singleton, and registers the four
 * workstation configuration classes in the class service. Each class is parsed from its entity and
 * interface pair with S5AnnotationParser and created only if it is missing, so repeated starts do
 * not redefine it. It then creates the default configuration object, with name and description
 * only, if it does not exist yet. Methods run under container-managed read locks.
 */
package ru.miverex.s5.sysaddons.server.services.wscfg.impl;

import static ru.miverex.s5.sysaddons.server.services.wscfg.impl.IS5Resources.*;

import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.DependsOn;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.common.annotations.S5AnnotationParser;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.server.impl.singletons.S5ServiceSingletonBase;
import ru.miverex.s5.server.services.objs.IS5ObjServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.IS5ClassServiceSingleton;
import ru.miverex.s5.sysaddons.common.services.wscfg.IWcAction;
import ru.miverex.s5.sysaddons.common.services.wscfg.IWcConfig;
import ru.miverex.s5.sysaddons.common.services.wscfg.IWcPerspective;
import ru.miverex.s5.sysaddons.common.services.wscfg.IWcView;
import ru.miverex.s5.sysaddons.server.services.wscfg.IS5WorkstationConfigServiceSingleton;
import ru.miverex.s5.sysaddons.server.services.wscfg.impl.entities.S5WcActionEntity;
import ru.miverex.s5.sysaddons.server.services.wscfg.impl.entities.S5WcConfigEntity;
import ru.miverex.s5.sysaddons.server.services.wscfg.impl.entities.S5WcPerspectiveEntity;
import ru.miverex.s5.sysaddons.server.services.wscfg.impl.entities.S5WcViewEntity;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * Workstation configuration service (ARM) server-side singleton.
 */
@Startup
@Singleton
@LocalBean
@DependsOn( "S5ObjectServiceSingleton" )
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
@ConcurrencyManagement( ConcurrencyManagementType.CONTAINER )
@Lock( LockType.READ )
public class S5WorkstationConfigServiceSingleton
    extends S5ServiceSingletonBase
    implements IS5WorkstationConfigServiceSingleton {

  /**
   * Used to look up and create the four class definitions in doInit.
   */
  @EJB
  private IS5ClassServiceSingleton classServiceSingleton;
  /**
   * Used to find and create the default configuration object; DependsOn makes the object service
   * singleton start before this one.
   */
  @EJB
  private IS5ObjServiceSingleton   objServiceSingleton;

  public S5WorkstationConfigServiceSingleton() {
    super( "s5.addons.service.workstation.config" );
  }

  @Override
  protected void doInit( IS5SingletonApi aSingletonApi ) {
    IClassInfo cInfo;

    // One parser instance is shared across all four class definitions.
    S5AnnotationParser parser = new S5AnnotationParser();

    // Action
    cInfo = classServiceSingleton.findClassInfo( "s5.sysaddons.wscfg.action" );
    // Only a missing class is created; an existing definition is left untouched and nothing is
    // logged.
    if( cInfo == null ) {
      cInfo = classServiceSingleton
          .createClass( parser.parseS5Class( S5WcActionEntity.class, IWcAction.class ), false );
      // Three arguments fill the format's placeholders in order: service id, new class id and
      // class name.
      logger().info( FMT_INFO_CLASS_INFO_CREATED, "s5.addons.service.workstation.config", cInfo.id(),
          cInfo.nmName() );
    }

    // View
    cInfo = classServiceSingleton.findClassInfo( "s5.sysaddons.wscfg.view" );
    if( cInfo == null ) {
      cInfo = classServiceSingleton.createClass( parser.parseS5Class( S5WcViewEntity.class, IWcView.class ), false );
      logger().info( FMT_INFO_CLASS_INFO_CREATED, "s5.addons.service.workstation.config", cInfo.id(),
          cInfo.nmName() );
    }

    // Perspective
    cInfo = classServiceSingleton.findClassInfo( "s5.sysaddons.wscfg.perspective" );
    if( cInfo == null ) {
      cInfo = classServiceSingleton
          .createClass( parser.parseS5Class( S5WcPerspectiveEntity.class, IWcPerspective.class ), false );
      logger().info( FMT_INFO_CLASS_INFO_CREATED, "s5.addons.service.workstation.config", cInfo.id(),
          cInfo.nmName() );
    }

    // Config
    cInfo = classServiceSingleton.findClassInfo( "s5.sysaddons.wscfg.wsconfig" );
    if( cInfo == null ) {
      // The configuration class is the last one registered in this method.
      cInfo = classServiceSingleton.createClass( parser.parseS5Class( S5WcConfigEntity.class, IWcConfig.class ), false );
      logger().info( FMT_INFO_CLASS_INFO_CREATED, "s5.addons.service.workstation.config", cInfo.id(),
          cInfo.nmName() );
    }

    // Uses the same class id and strid that the session bean checks, so whichever runs first
    // creates the object.
    IBsObject defCfgObj = objServiceSingleton.find( "s5.sysaddons.wscfg.wsconfig",
        "WorkstationConfigService.default_config.id" );
    if( defCfgObj == null ) {
      // getClassInfo is used instead of findClassInfo because the block above guarantees the class
      // has been created by now.
      cInfo = classServiceSingleton.getClassInfo( "s5.sysaddons.wscfg.wsconfig" );
      IStringMapEdit<IAtomicValue> attrVals = new StringMap<>();
      // Only visName and description are set; unlike the session bean's path, no actions, views or
      // perspectives are linked here.
      attrVals.put( "visName", DvUtils.avStr( IS5Resources.STR_DEFWCCFG_NAME ) );
      attrVals.put( "description", DvUtils.avStr( IS5Resources.STR_DEFWCCFG_DESCRIPTION ) );
      // Creates the entity directly under the fixed strid, so later finds by that strid locate it.
      objServiceSingleton.createEntity( cInfo, "WorkstationConfigService.default_config.id", attrVals );
    }
  }

  @Override
  protected void doClose() {
    // nop
  }
}
