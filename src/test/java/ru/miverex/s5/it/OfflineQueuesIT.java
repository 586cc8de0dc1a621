/*
 * Checks two things about a client whose link to the server is cut: writes made while it is
 * offline reach the server once it reconnects, and its read set reports unassigned values once the
 * link drops. Each test opens one session straight to the server ports 8080 and 5445, and another
 * through two Relay instances listening on 18080 and 15445, so stopping the relays cuts only the
 * second session. Relay runs one accept thread plus two copy threads per connection and keeps
 * every socket so that stop can drop them all. start can be called again after stop to restore the
 * link.
 */
package ru.miverex.s5.it;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.tslib.datavalue.impl.DvUtils.*;
import static ru.miverex.tslib.utils.time.EQueryIntervalType.*;

import java.io.*;
import java.net.*;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.common.services.currdata.IReadCurrDataSet;
import ru.miverex.s5.common.services.currdata.IReadCurrDataSetListener;
import ru.miverex.s5.common.services.currdata.IRtDataSet;
import ru.miverex.s5.common.services.currdata.IWriteCurrDataSet;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.IReadHistDataSet;
import ru.miverex.s5.common.services.histdata.IWriteHistDataSet;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.impl.*;
import ru.miverex.tslib.utils.time.QueryInterval;
import ru.miverex.tslib.utils.time.TimedList;

/**
 * Offline queues: current data, history data and events written while the client is cut off from the server (a
 * relay on the client's ports is stopped) reach the server after the client reconnects.
 */
class OfflineQueuesIT
    extends S5ItBase {

  @Test
  void offlineWritesReachServerAfterReconnect()
      throws Exception {
    // The relays are created, and so already listening, before the cut session opens on their
    // ports.
    Relay http = new Relay( 18080, 8080 );
    Relay jms = new Relay( 15445, 5445 );
    S5Connection direct = open();
    // This session reaches the server only through the relays.
    S5Connection cut = open( 18080, 15445 );
    try {
      // The class, the object and the read set are set up on the direct session, so they do not
      // depend on the relays.
      IServerClientApi api = direct.serverApi();
      String classId = defineClass( api, "it.offl" ); //$NON-NLS-1$
      long objId = createObject( api, classId, "o1", 0 ); //$NON-NLS-1$
      IList<Cod> cods = new ElemArrayList<>( new Cod( objId, "d" ) ); //$NON-NLS-1$
      long t0 = System.currentTimeMillis();
      // The interval spans ten minutes from t0 (600000 ms) and so covers t1, which lets the
      // history write, the later history read and the event query include the offline values.
      QueryInterval interval = new QueryInterval( CSCE, t0, t0 + 600000 );
      // The write sets are created while the link is up; only their use happens offline.
      IWriteCurrDataSet cw = cut.serverApi().currDataService().createWriteCurrDataSet( cods );
      IWriteHistDataSet hw = cut.serverApi().histDataService().createWriteHistDataSet( "it.offline", interval, cods ); //$NON-NLS-1$
      IReadCurrDataSet cr = api.currDataService().createReadCurrDataSet( cods );

      http.stop();
      jms.stop();
      // Waiting for the client to notice the loss makes sure the event and the writes below are
      // made while offline and are not sent straight through.
      assertTrue( await( () -> !cut.isConnected() ) );
      long t1 = System.currentTimeMillis();
      cut.serverApi().eventService().fireEvent( objId, "e", IStringMap.EMPTY, t1 ); //$NON-NLS-1$
      cw.set( 0, avInt( 77 ), t1 );
      cw.write();
      hw.set( 0, new TimedList<>( new TemporalAtomicValue( t1, avInt( 5 ) ) ) );
      hw.writeAsync();
      // Restarting rebinds the same local ports, so the cut session reconnects to the addresses it
      // used before.
      http.start();
      jms.start();
      assertTrue( await( () -> cut.isConnected() ) );

      // Each check polls through await (100 ms steps, up to 20 s) because queued data reaches the
      // server asynchronously after reconnecting; here the direct session must see the value 77
      // that was written offline.
      assertTrue( await( () -> cr.values().get( 0 ).isAssigned() && cr.values().get( 0 ).asInt() == 77 ) );
      // An end time at or after t1 shows that the offline history value has been stored.
      assertTrue( await( () -> api.histDataService().findEndTime( cods ) >= t1 ) );
      IReadHistDataSet hr = api.histDataService().createReadHistDataSet( "it.offline.r", interval, cods ); //$NON-NLS-1$
      // The read set is opened only after the data has arrived, and it must finish loading before
      // get is called.
      assertTrue( await( hr::ready ) );
      assertEquals( 5, hr.get( interval, 0 ).get( 0 ).value().asInt() );
      // Exactly one event must be found, so the offline event must arrive and must not be
      // delivered twice after reconnecting.
      assertTrue( await( () -> api.eventService()
          .queryEvents( interval, new LongArrayList( objId ), classId, new StringArrayList( "e" ) ).size() == 1 ) ); //$NON-NLS-1$
    }
    finally {
      // The sessions are closed before the relays are stopped, so the cut session's close can
      // still pass through the relays.
      cut.closeSession();
      direct.closeSession();
      http.stop();
      jms.stop();
    }
  }

  @Test
  void cutSessionReadSetHearsValuesUnassigned()
      throws Exception {
    Relay http = new Relay( 18080, 8080 );
    Relay jms = new Relay( 15445, 5445 );
    S5Connection direct = open();
    S5Connection cut = open( 18080, 15445 );
    try {
      String classId = defineClass( direct.serverApi(), "it.offr" ); //$NON-NLS-1$
      IList<Cod> cods = new ElemArrayList<>( new Cod( createObject( direct.serverApi(), classId, "o1", 0 ), "d" ) ); //$NON-NLS-1$ //$NON-NLS-2$
      IReadCurrDataSet cr = cut.serverApi().currDataService().createReadCurrDataSet( cods );
      // The listener runs on a client thread while the test thread reads the list, hence a
      // concurrent list.
      List<IAtomicValue> heard = new CopyOnWriteArrayList<>();
      cr.addReadCurrDataSetListener( new IReadCurrDataSetListener() {

        @Override
        public void onCurrDataValuesChanged( IReadCurrDataSet aSet, IIntList aIndexes, IList<IAtomicValue> aValues ) {
          // Only index 0 is kept, since the set holds a single cod.
          heard.add( aValues.get( 0 ) );
        }

        @Override
        public void onReady( IReadCurrDataSet aSet ) {
          // not checked
        }

        @Override
        public void onDataSetCodsChanged( IRtDataSet<?> aSet ) {
          // not checked
        }

        @Override
        public void onBeforeClose( IRtDataSet<?> aSet ) {
          // not checked
        }
      } );
      IWriteCurrDataSet dw = direct.serverApi().currDataService().createWriteCurrDataSet( cods );
      dw.set( 0, avInt( 7 ), System.currentTimeMillis() );
      dw.write();
      // At least one change must arrive while the link is still up, before it is cut.
      assertTrue( await( () -> !heard.isEmpty() ) );

      http.stop();
      jms.stop();
      // After the relays stop, the test expects the latest notification to carry an unassigned
      // value.
      assertTrue( await( () -> !heard.get( heard.size() - 1 ).isAssigned() ) );
    }
    finally {
      cut.closeSession();
      direct.closeSession();
      http.stop();
      jms.stop();
    }
  }

  /**
   * Forwards a local port to a server port; stop() drops every forwarded connection.
   */
  static final class Relay {

    private final int              port;
    private final int              target;
    /**
     * The accept thread adds sockets while stop iterates over them, so the list must tolerate
     * concurrent changes.
     */
    private final List<Socket>     sockets = new CopyOnWriteArrayList<>();
    /**
     * Written by start and read by stop.
     */
    private volatile ServerSocket  server;

    Relay( int aPort, int aTarget )
        throws IOException {
      port = aPort;
      target = aTarget;
      // Starting in the constructor makes the relay listen as soon as it exists.
      start();
    }

    void start()
        throws IOException {
      ServerSocket s = new ServerSocket();
      // Reuse lets start rebind the port right after stop, while old connections on it may still
      // be closing.
      s.setReuseAddress( true );
      s.bind( new InetSocketAddress( "127.0.0.1", port ) ); //$NON-NLS-1$
      server = s;
      // The thread holds the local s rather than the field, so after a restart the old thread
      // still ends on its own closed socket.
      new Thread( () -> {
        try {
          // The loop has no exit of its own; it ends when accept throws after stop closes the
          // server socket.
          while( true ) {
            Socket in = s.accept();
            Socket out = new Socket( "127.0.0.1", target ); //$NON-NLS-1$
            sockets.add( in );
            sockets.add( out );
            // Two copy threads, one for each direction, carry traffic both ways at once.
            pipe( in, out );
            pipe( out, in );
          }
        }
        catch( IOException e ) {
          // stopped
        }
      } ).start();
    }

    void stop()
        throws IOException {
      // Closing the server socket first stops new connections; closing every kept socket then
      // breaks the open ones, so the client sees the link drop rather than a silent pause.
      server.close();
      for( Socket s : sockets ) {
        s.close();
      }
      // Clearing the list means a later stop handles only connections made after the next start.
      sockets.clear();
    }

    private static void pipe( Socket aFrom, Socket aTo ) {
      new Thread( () -> {
        try {
          // transferTo returns at end of stream and throws once either socket is closed.
          aFrom.getInputStream().transferTo( aTo.getOutputStream() );
        }
        catch( IOException e ) {
          // closed
        }
        try {
          // Closing the other socket passes the end along, so the copy thread for the opposite
          // direction ends too.
          aTo.close();
        }
        catch( IOException e ) {
          // closed
        }
      } ).start();
    }
  }
}
