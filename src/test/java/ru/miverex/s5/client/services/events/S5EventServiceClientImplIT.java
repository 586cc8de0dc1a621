/*
 * Integration test of the event service over two root sessions. One session registers a consumer
 * for event "e" of one object; the other fires three events with timestamps one second apart. The
 * test checks delivery order, a history query whose interval includes both ends, and findEndTime.
 * It then deletes the object and its class.
 */
package ru.miverex.s5.client.services.events;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.tslib.datavalue.impl.DvUtils.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.client.connection.S5SessionArgsEditor;
import ru.miverex.s5.common.services.events.*;
import ru.miverex.s5.common.services.events.impl.S5NeededEventsDef;
import ru.miverex.s5.common.services.objs.IBsObjectEditor;
import ru.miverex.s5.common.services.sysdescr.IClassInfoEditor;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.impl.EventInfo;
import ru.miverex.s5.server.IS5ServerApiRemote;
import ru.miverex.tslib.datavalue.misc.NamedDataType;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.*;
import ru.miverex.tslib.utils.login.LoginInfo;
import ru.miverex.tslib.utils.time.*;

/**
 * Events through the client library against the server on 127.0.0.1:8080 (module s5, root/1).
 */
class S5EventServiceClientImplIT {

  static S5Connection open()
      throws Exception {
    S5SessionArgsEditor args = new S5SessionArgsEditor( "s5", IS5ServerApiRemote.class.getName(), "S5ServerApiSession" );
    args.setHostName( "127.0.0.1" );
    args.setPortNo( 8080 );
    args.setCacheDir( "" );
    S5Connection connection = new S5Connection();
    connection.openSession( args.saveChanges(), new LoginInfo( "root", "1" ) );
    return connection;
  }

  @Test
  void firedEventsReachConsumerAndHistoryIsQueried()
      throws Exception {
    S5Connection consumerConnection = open();
    S5Connection firingConnection = open();
    try {
      IServerClientApi api = firingConnection.serverApi();
      // The nanoTime suffix gives each run its own class id.
      String classId = "it.evt.Class" + System.nanoTime();
      IClassInfoEditor ce = api.classService().createClass( classId, IBasicClassInfo.ROOT_CLASS_ID,
          "ru.miverex.s5.server.services.objs.S5ObjectEntity", false );
      // Event "e" carries one integer parameter "p", which is read back below.
      ce.eventInfoes().add( new EventInfo( "e", "e", "e", true, IOptionSet.NULL,
          new NamedDataType( "p", "p", "p", DT_INTEGER ) ) );
      ce.saveChanges();
      IBsObjectEditor oe = api.objectService().createObject( classId );
      oe.setStrid( "o1" );
      long objId = oe.saveChanges().objId();

      List<IEvent> received = new CopyOnWriteArrayList<>();
      // The same defs serve both the consumer and findEndTime further down.
      IList<INeededEventsDef> defs =
          new ElemArrayList<>( new S5NeededEventsDef( classId, new LongArrayList( objId ), new StringArrayList( "e" ) ) );
      consumerConnection.serverApi().eventService().registerConsumer( new IEventConsumer() {

        @Override
        public IList<INeededEventsDef> eventDefs() {
          return defs;
        }

        @Override
        public void onEvents( IList<IEvent> aEvents ) {
          for( IEvent event : aEvents ) {
            received.add( event );
          }
        }
      } );

      // t0 lies ten seconds back, so t0, t0 + 1000 and t0 + 2000 are all before the current time.
      long t0 = System.currentTimeMillis() - 10000;
      IEventService events = api.eventService();
      for( int index = 0; index < 3; index++ ) {
        StringMap<ru.miverex.tslib.datavalue.IAtomicValue> params = new StringMap<>();
        // Parameter p equals the index, so p tells which firing an event came from.
        params.put( "p", avInt( index ) );
        events.fireEvent( objId, "e", params, t0 + index * 1000 );
      }
      // Polls every 100 ms for up to 20 s until all three events arrive.
      for( long end = System.currentTimeMillis() + 20000; received.size() < 3
          && System.currentTimeMillis() < end; ) {
        Thread.sleep( 100 );
      }
      assertEquals( 3, received.size() );
      // The third received event has p = 2, so events arrive in firing order.
      assertEquals( 2, received.get( 2 ).params().get( "p" ).asInt() );

      // The interval t0 to t0 + 1000 holds the events at t0 and t0 + 1000 but not the one at t0 +
      // 2000, so both ends count.
      ITimedList<IEvent> history = events.queryEvents( new QueryInterval( EQueryIntervalType.CSCE, t0, t0 + 1000 ),
          new LongArrayList( objId ), classId, new StringArrayList() );
      assertEquals( 2, history.size() );
      assertEquals( t0 + 1000, history.get( 1 ).timestamp() );
      assertEquals( 1, history.get( 1 ).params().get( "p" ).asInt() );
      // findEndTime gives the timestamp of the latest event, t0 + 2000.
      assertEquals( t0 + 2000, events.findEndTime( defs ) );
      // An interval in the first second of the epoch holds none of the events.
      assertEquals( 0, events.queryEvents( new QueryInterval( EQueryIntervalType.CSCE, 0, 1000 ),
          new LongArrayList( objId ), classId, new StringArrayList() ).size() );
      api.objectService().delete( new LongArrayList( objId ) );
      api.classService().deleteClass( classId );
    }
    finally {
      firingConnection.closeSession();
      // Both sessions close even when an assertion fails.
      consumerConnection.closeSession();
    }
  }
}
