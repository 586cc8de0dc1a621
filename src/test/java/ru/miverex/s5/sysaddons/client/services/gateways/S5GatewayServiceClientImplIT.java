/*
 * Runs against a live server that also acts as its own remote side. Objects A, B and C of a fresh
 * class carry the integer data "d" and the event "e". An OUT gateway pairs local A with remote B,
 * and afterwards an IN gateway pairs local C with remote A. Gateways are started and stopped only
 * by editing the gateway list in the service configuration through saveGateways. Server messages
 * about sessions of the login guest show when a gateway connects and disconnects. The checks cover
 * history written before the start, a current value, an event, and that B stops following A once
 * its gateway is removed.
 */
package ru.miverex.s5.sysaddons.client.services.gateways;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.tslib.datavalue.impl.DvUtils.*;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.client.connection.S5ConnectionInfo;
import ru.miverex.s5.client.connection.S5SessionArgsEditor;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.IWriteHistDataSet;
import ru.miverex.s5.common.services.currdata.IReadCurrDataSet;
import ru.miverex.s5.common.services.currdata.IWriteCurrDataSet;
import ru.miverex.s5.common.services.objs.IBsObjectEditor;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.sysdescr.IClassInfoEditor;
import ru.miverex.s5.common.sessions.S5ServerMessageSessionBase;
import ru.miverex.s5.common.sessions.S5ServerMsgSessionClose;
import ru.miverex.s5.common.sessions.S5ServerMsgSessionOpen;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.impl.DataInfo;
import ru.miverex.s5.common.sysdescr.impl.EventInfo;
import ru.miverex.s5.server.IS5ServerApiRemote;
import ru.miverex.s5.sysaddons.common.services.gateways.EGatewayType;
import ru.miverex.s5.sysaddons.common.services.gateways.IGatewayService;
import ru.miverex.s5.sysaddons.common.services.gateways.IGatewayServiceOptions;
import ru.miverex.s5.sysaddons.common.services.gateways.impl.S5GatewayConfiguration;
import ru.miverex.s5.sysaddons.common.services.gateways.impl.S5GatewayConfigurationList;
import ru.miverex.tslib.datavalue.avtree.IAvTreeEdit;
import ru.miverex.tslib.datavalue.avtree.AvTree;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.login.LoginInfo;
import ru.miverex.tslib.utils.time.EQueryIntervalType;
import ru.miverex.tslib.utils.time.QueryInterval;
import ru.miverex.tslib.utils.time.TimedList;

/**
 * Gateways through the client library against the server on 127.0.0.1:8080 (module s5): an OUT gateway from the
 * server to itself with the login guest pairs local object A with "remote" object B, which also gets the history
 * that A had before the start; then an IN gateway pairs object C, which has no history values, with A.
 */
class S5GatewayServiceClientImplIT {

  /**
   * Opens a session whose client services contain only the gateway service client, so
   * IGatewayService can be looked up among the connection's services.
   */
  static S5Connection open( String aLogin, String aPassword )
      throws Exception {
    S5SessionArgsEditor args = new S5SessionArgsEditor( "s5", IS5ServerApiRemote.class.getName(), "S5ServerApiSession" );
    args.setHostName( "127.0.0.1" );
    args.setPortNo( 8080 );
    args.setCacheDir( "" );
    args.setClientServicesInitializer(
        aApi -> new ElemArrayList<S5AbstractServiceClientImpl>( new S5GatewayServiceClientImpl( aApi ) ) );
    S5Connection connection = new S5Connection();
    connection.openSession( args.saveChanges(), new LoginInfo( aLogin, aPassword ) );
    return connection;
  }

  /**
   * Polls every 200 ms for up to 30 seconds, with one more check after the deadline.
   */
  static boolean await( BooleanSupplier aCondition )
      throws InterruptedException {
    for( long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep( 200 ) ) {
      if( aCondition.getAsBoolean() ) {
        return true;
      }
    }
    return aCondition.getAsBoolean();
  }

  /**
   * Works on a copy of the whole service configuration: adds aAdded, or, when aAdded is null,
   * removes the gateway with id aRemovedId, then stores the full copy back. Each call therefore
   * rewrites the whole gateway list, and saving that list is what starts or stops gateways.
   */
  static void saveGateways( IGatewayService aService, S5GatewayConfiguration aAdded, String aRemovedId ) {
    IAvTreeEdit config = AvTree.createCopy( aService.getServiceConfig() );
    S5GatewayConfigurationList gateways = IGatewayServiceOptions.GATEWAYS.getValue( config.fields() );
    if( aAdded != null ) {
      gateways.add( aAdded );
    }
    else {
      gateways.remove( aRemovedId );
    }
    IGatewayServiceOptions.GATEWAYS.setValue( config.fieldsEdit(), gateways );
    aService.saveServiceConfig( config );
  }

  @Test
  void outGatewayConnectsWithItsLoginCopiesDataAndEventsAndDisconnectsOnStop()
      throws Exception {
    S5Connection root = open( "root", "1" );
    String gatewayId = "itgw" + System.nanoTime();
    IGatewayService service = (IGatewayService)root.serverApi().services().get( IGatewayService.SERVICE_ID );
    try {
      IServerClientApi api = root.serverApi();
      // class with the current data "d" and the event "e", objects A (local side) and B (remote side)
      String classId = "it.gw.Class" + System.nanoTime();
      IClassInfoEditor ce = api.classService().createClass( classId, IBasicClassInfo.ROOT_CLASS_ID,
          "ru.miverex.s5.server.services.objs.S5ObjectEntity", false );
      ce.dataInfoes().add( new DataInfo( "d", "d", "d", true, true, DT_INTEGER, IOptionSet.NULL ) );
      ce.eventInfoes().add( new EventInfo( "e", "e", "e", true, IOptionSet.NULL ) );
      ce.saveChanges();
      // A (ids[0]) is created last, so its index in the server's data sets is not its index in the gateway's
      long[] ids = new long[3];
      for( int i = 0; i < 3; i++ ) {
        IBsObjectEditor oe = api.objectService().createObject( classId );
        oe.setStrid( "o" + i );
        // Filling the array from the end makes ids[0] the object created last, ids[1] the second
        // and ids[2] the first.
        ids[2 - i] = oe.saveChanges().objId();
      }
      // the gateway's own sessions (login guest) as the server announces them
      Set<Long> open = ConcurrentHashMap.newKeySet();
      Set<Long> closed = ConcurrentHashMap.newKeySet();
      IServerMessageListener sessions = aMsg -> {
        // The cast holds because this listener is registered only for the session open and session
        // close messages.
        S5ServerMessageSessionBase msg = (S5ServerMessageSessionBase)aMsg;
        if( msg.sessionInfo().login().equals( "guest" ) ) {
          (msg instanceof S5ServerMsgSessionOpen ? open : closed).add( msg.sessionInfo().sessionId() );
        }
      };
      api.serverMessageService().addMessageListener( S5ServerMsgSessionOpen.class.getName(), sessions );
      api.serverMessageService().addMessageListener( S5ServerMsgSessionClose.class.getName(), sessions );

      // history values of A written before the start
      IList<Cod> codA = new ElemArrayList<>( new Cod( ids[0], "d" ) );
      // One minute in the past, so these values already exist before the gateway starts: 11 at th
      // and 13 at th + 2000.
      long th = System.currentTimeMillis() - 60000;
      IWriteHistDataSet histA = api.histDataService().createWriteHistDataSet( gatewayId + ".w",
          new QueryInterval( EQueryIntervalType.CSCE, th, th + 2000 ), codA );
      histA.set( 0, new TimedList<>( new TemporalAtomicValue( th, avInt( 11 ) ),
          new TemporalAtomicValue( th + 2000, avInt( 13 ) ) ) );
      histA.write();

      // The remote side is this same server, reached as guest with password "1".
      S5ConnectionInfo remote = new S5ConnectionInfo( "s5", IS5ServerApiRemote.class.getName(), "S5ServerApiSession" );
      remote.setHostName( "127.0.0.1" );
      remote.setPortNo( 8080 );
      S5GatewayConfiguration gateway =
          new S5GatewayConfiguration( gatewayId, gatewayId, gatewayId, remote, new LoginInfo( "guest", "1" ) );
      gateway.setType( EGatewayType.OUT );
      // The first list holds the local objects and the second their remote counterparts, which
      // pairs A with B.
      gateway.setObjIds( new LongArrayList( ids[0] ), new LongArrayList( ids[1] ) );
      saveGateways( service, gateway, null );
      assertTrue( await( () -> !open.isEmpty() ), "the gateway opens a session as guest" );

      // OUT: the history, the current data and the events of A reach B
      IList<Cod> codB = new ElemArrayList<>( new Cod( ids[1], "d" ) );
      // An end time of th + 2000 on B means the last history value written to A before the start
      // has been copied.
      assertTrue( await( () -> api.histDataService().findEndTime( codB ) == th + 2000 ) );
      IWriteCurrDataSet writeA = api.currDataService().createWriteCurrDataSet( codA );
      IReadCurrDataSet readB = api.currDataService().createReadCurrDataSet( codB );
      writeA.set( 0, avInt( 42 ), System.currentTimeMillis() );
      writeA.write();
      // The current value 42 written to A must appear on B.
      assertTrue( await( () -> readB.values().get( 0 ).isAssigned() && readB.values().get( 0 ).asInt() == 42 ) );
      long from = System.currentTimeMillis();
      api.eventService().fireEvent( ids[0], "e", ru.miverex.tslib.utils.collections.IStringMap.EMPTY, from );
      // Exactly one event "e" on B since the firing time shows that the event fired on A was
      // copied once.
      assertTrue( await( () -> api.eventService().queryEvents( new QueryInterval( EQueryIntervalType.CSCE, from,
          System.currentTimeMillis() ), new LongArrayList( ids[1] ), classId, new StringArrayList( "e" ) ).size() == 1 ) );

      // stop: the gateway closes its session, B no longer follows A
      saveGateways( service, null, gatewayId );
      // Every guest session seen opening must also be seen closing; open was checked to be
      // non-empty above, so this cannot pass on an empty set.
      assertTrue( await( () -> closed.containsAll( open ) ), "the gateway session is closed" );
      writeA.set( 0, avInt( 7 ), System.currentTimeMillis() );
      writeA.write();
      // Waits three seconds so that a value still being copied would reach B before B is checked
      // to still hold 42.
      Thread.sleep( 3000 );
      assertEquals( 42, readB.values().get( 0 ).asInt() );

      // IN: history values of A written before the start reach C, which has none
      gateway = new S5GatewayConfiguration( gatewayId + "i", gatewayId, gatewayId, remote, new LoginInfo( "guest", "1" ) );
      gateway.setType( EGatewayType.IN );
      // Here C is local and A remote, so A's history is copied into C, which has no history of its
      // own.
      gateway.setObjIds( new LongArrayList( ids[2] ), new LongArrayList( ids[0] ) );
      saveGateways( service, gateway, null );
      IList<Cod> codC = new ElemArrayList<>( new Cod( ids[2], "d" ) );
      // C's history ending at th + 2000 shows that both values written before the start arrived.
      assertTrue( await( () -> api.histDataService().findEndTime( codC ) == th + 2000 ) );
      saveGateways( service, null, gatewayId + "i" );
      api.objectService().delete( new LongArrayList( ids ) );
      api.classService().deleteClass( classId );
    }
    finally {
      // a failing run leaves no gateway behind in the server's configuration
      saveGateways( service, null, gatewayId );
      saveGateways( service, null, gatewayId + "i" );
      root.closeSession();
    }
  }
}
