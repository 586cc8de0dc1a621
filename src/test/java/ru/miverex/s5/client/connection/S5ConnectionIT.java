package ru.miverex.s5.client.connection;

import static org.junit.jupiter.api.Assertions.*;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.common.sessions.S5ServerMsgSessionOpen;
import ru.miverex.s5.server.IS5ServerApiRemote;
import ru.miverex.tslib.utils.login.LoginInfo;

/**
 * The connection against the server on 127.0.0.1:8080 (module s5).
 */
class S5ConnectionIT {

  /**
   * Builds a fresh set of session arguments on each call; every session in both tests is opened
   * with them.
   */
  static IS5SessionArgs args() {
    S5SessionArgsEditor args = new S5SessionArgsEditor( "s5", IS5ServerApiRemote.class.getName(), "S5ServerApiSession" );
    args.setHostName( "127.0.0.1" );
    args.setPortNo( 8080 );
    args.setCacheDir( "" );
    return args.saveChanges();
  }

  @Test
  void rootSessionGetsServerInfoAndServerMessagesAndTellsListenersOfConnectAndDisconnect()
      throws Exception {
    // Listeners append here while the test thread reads, and the copy-on-write list allows both
    // without locking.
    List<String> events = new CopyOnWriteArrayList<>();
    S5Connection root = new S5Connection();
    root.addConnectionListener( new S5ConnectionListenerAdapter() {

      @Override
      public void onAfterConnect( IS5Connection aSource ) {
        // Appending isConnected() records the state the callback sees: "connecttrue" on connect
        // and "disconnectfalse" after close.
        events.add( "connect" + aSource.isConnected() );
      }

      @Override
      public void onAfterDisconnect( IS5Connection aSource ) {
        events.add( "disconnect" + aSource.isConnected() );
      }
    } );
    List<Long> opened = new CopyOnWriteArrayList<>();
    try {
      root.openSession( args(), new LoginInfo( "root", "1" ) );
      assertEquals( List.of( "connecttrue" ), events );
      assertNotNull( root.serverApi().serverInfo().version() );
      // a second session: the server announces it to the first one over JMS
      root.serverApi().serverMessageService().addMessageListener( S5ServerMsgSessionOpen.class.getName(),
          aMsg -> opened.add( Long.valueOf( ((S5ServerMsgSessionOpen)aMsg).sessionInfo().sessionId() ) ) );
      S5Connection guest = new S5Connection();
      guest.openSession( args(), new LoginInfo( "guest", "1" ) );
      // The id is read before closeSession, because a closed connection returns null from
      // serverApi(), as checked for root below.
      Long guestId = Long.valueOf( guest.serverApi().sessionInfo().sessionId() );
      guest.closeSession();
      // Polls every 100 ms for up to 10 s and stops as soon as the guest id arrives.
      for( long end = System.currentTimeMillis() + 10000; !opened.contains( guestId )
          && System.currentTimeMillis() < end; Thread.sleep( 100 ) ) {
        // waits for the message
      }
      assertTrue( opened.contains( guestId ), opened.toString() );
    }
    finally {
      root.closeSession();
    }
    assertFalse( root.isConnected() );
    assertNull( root.sessionArgs() );
    assertNull( root.serverApi() );
    assertNull( root.jms() );
    // Exactly one callback of each kind arrived, in this order.
    assertEquals( List.of( "connecttrue", "disconnectfalse" ), events );

    // a wrong password: the first connect fails, the session keeps retrying until closed
    S5Connection wrong = new S5Connection();
    try {
      assertThrows( S5ConnectionException.class, () -> wrong.openSession( args(), new LoginInfo( "root", "wrong" ) ) );
      assertFalse( wrong.isConnected() );
    }
    finally {
      wrong.closeSession();
    }
  }

  @Test
  void listenerClosesSessionOnConnect() {
    S5Connection connection = new S5Connection();
    connection.addConnectionListener( new S5ConnectionListenerAdapter() {

      @Override
      public void onAfterConnect( IS5Connection aSource ) {
        connection.closeSession();
      }
    } );
    // If openSession blocks on the close made inside the callback, the call is cut off after 30 s
    // and the test fails.
    assertTimeoutPreemptively( Duration.ofSeconds( 30 ),
        () -> connection.openSession( args(), new LoginInfo( "root", "1" ) ) );
    assertFalse( connection.isConnected() );
  }

}
