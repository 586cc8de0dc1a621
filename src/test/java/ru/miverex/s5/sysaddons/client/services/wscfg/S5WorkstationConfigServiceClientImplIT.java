/*
 * Checks the workstation configuration service end to end over real client connections. A root
 * session creates one perspective, one view and one action object and a named configuration,
 * assigns that configuration to the guest user, then closes. A separate guest session reads the
 * configuration list, the default configuration and the guest's assigned configuration, and builds
 * a snapshot that must list the three objects by their shared strid. A final root session removes
 * the configuration, deletes the helper objects and checks the guest's assignment again. The
 * sessions run one after another, each closed in a finally block, so each later session sees only
 * what an earlier one saved.
 */
package ru.miverex.s5.sysaddons.client.services.wscfg;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.client.connection.S5SessionArgsEditor;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.common.services.objs.IBsObjectEditor;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.server.IS5ServerApiRemote;
import ru.miverex.s5.sysaddons.common.services.wscfg.*;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.login.LoginInfo;

/**
 * Workstation configuration through the client library against the server on 127.0.0.1:8080 (module s5): stored
 * by one session, read back by another.
 */
class S5WorkstationConfigServiceClientImplIT {

  /**
   * Opens a session as the given login with password "1" on the local server; the services
   * initializer registers the workstation configuration client, which is what service() later
   * looks up by id.
   */
  static S5Connection open( String aLogin )
      throws Exception {
    S5SessionArgsEditor args = new S5SessionArgsEditor( "s5", IS5ServerApiRemote.class.getName(), "S5ServerApiSession" );
    args.setHostName( "127.0.0.1" );
    args.setPortNo( 8080 );
    args.setCacheDir( "" );
    args.setClientServicesInitializer(
        aApi -> new ElemArrayList<S5AbstractServiceClientImpl>( new S5WorkstationConfigServiceClientImpl( aApi ) ) );
    S5Connection connection = new S5Connection();
    connection.openSession( args.saveChanges(), new LoginInfo( aLogin, "1" ) );
    return connection;
  }

  /**
   * The cast relies on the connection having been made by open(), which registers
   * S5WorkstationConfigServiceClientImpl among the client services.
   */
  static IWorkstationConfigService service( S5Connection aConnection ) {
    return (IWorkstationConfigService)aConnection.serverApi().services().get( IWorkstationConfigService.SERVICE_ID );
  }

  @Test
  void configStoredByOneSessionIsReadByAnotherAndAssignedToUser()
      throws Exception {
    // The nanosecond suffix makes the strids and the config id unique per run, so repeated runs
    // against the same server do not collide with objects left by earlier runs.
    String n = Long.toString( System.nanoTime() );
    S5Connection root = open( "root" );
    LongArrayList objIds = new LongArrayList();
    long cfgId, guestId;
    try {
      IObjectService objs = root.serverApi().objectService();
      // One object of each class, all with the same strid; the guest's snapshot later finds each
      // of them by that strid, and objIds keeps their ids for the non-config removal check and the
      // final delete.
      for( String classId : new String[] { IWcPerspective.CLASS_ID, IWcView.CLASS_ID, IWcAction.CLASS_ID } ) {
        IBsObjectEditor e = objs.createObject( classId );
        e.setStrid( "it" + n );
        objIds.add( e.saveChanges().objId() );
      }
      IWorkstationConfigService wscfg = service( root );
      IBsObjectEditor e = wscfg.createConfig( "it.cfg" + n );
      cfgId = e.saveChanges().objId();
      // A second configuration with an id that already exists must be refused.
      assertThrows( RuntimeException.class, () -> wscfg.createConfig( "it.cfg" + n ) );
      // The guest id is read inside the root session and kept for the later sessions, which look
      // up the assignment by it.
      guestId = objs.get( "s5.class.User", "guest" ).objId();
      wscfg.setConfigForUser( guestId, cfgId );
    }
    finally {
      root.closeSession();
    }

    S5Connection guest = open( "guest" );
    try {
      IWorkstationConfigService wscfg = service( guest );
      assertTrue( wscfg.listConfigs().hasKey( "it.cfg" + n ) );
      // The service's own default configuration is still reported as the default after a new
      // configuration is added.
      assertEquals( IWorkstationConfigServiceImpl.DEFAULT_CONFIG_ID, wscfg.getDefaultConfig().id() );
      IWcConfig cfg = wscfg.getConfigForUser( guestId );
      assertEquals( "it.cfg" + n, cfg.id() );
      // Built from the guest session's API and the assigned configuration, so its lists must
      // include the objects that the root session created.
      S5WorkstationConfig snapshot = new S5WorkstationConfig( guest.serverApi(), cfg );
      assertTrue( snapshot.listPerspectives().hasKey( "it" + n ) );
      assertTrue( snapshot.listViews().hasKey( "it" + n ) );
      assertTrue( snapshot.listActions().hasKey( "it" + n ) );
    }
    finally {
      guest.closeSession();
    }

    // removed: the user falls back to the default configuration
    root = open( "root" );
    try {
      IWorkstationConfigService wscfg = service( root );
      wscfg.removeConfig( cfgId );
      // an object that is not a configuration is not removed as one
      assertThrows( RuntimeException.class, () -> wscfg.removeConfig( objIds.getItem( 0 ) ) );
      // The failed removal leaves the object in place; it is then deleted together with the other
      // two.
      assertNotNull( root.serverApi().objectService().find( objIds.getItem( 0 ) ) );
      root.serverApi().objectService().delete( objIds );
      assertEquals( IWorkstationConfigServiceImpl.DEFAULT_CONFIG_ID, wscfg.getConfigForUser( guestId ).id() );
    }
    finally {
      root.closeSession();
    }
  }
}
