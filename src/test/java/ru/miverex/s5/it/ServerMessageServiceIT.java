/*
 * Checks server messages about sessions: session a listens for session open and close messages,
 * session b is opened, and a must receive b's open message. Then b's JMS connection is marked
 * disconnected, and a must receive the close message the server sends for b without b closing
 * itself. Each message is recorded as its simple class name plus the session id, so it can be
 * matched to b.
 */
package ru.miverex.s5.it;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.client.connection.jms.S5JmsConnection;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.sessions.S5ServerMessageSessionBase;
import ru.miverex.s5.common.sessions.S5ServerMsgSessionClose;
import ru.miverex.s5.common.sessions.S5ServerMsgSessionOpen;

/**
 * Server messages: messages the server sends reach the client listeners; a session whose client stops talking (its
 * JMS link is gone, no keep-alive reaches the server) is closed by the server.
 */
class ServerMessageServiceIT
    extends S5ItBase {

  @Test
  void messagesReachListenersAndSilentSessionIsClosed()
      throws Exception {
    // Listeners are called on a client thread while the test thread checks the set, hence a
    // concurrent set.
    Set<String> seen = ConcurrentHashMap.newKeySet();
    IServerMessageListener listener = aMsg -> seen
        .add( aMsg.getClass().getSimpleName() + ((S5ServerMessageSessionBase)aMsg).sessionInfo().sessionId() );
    S5Connection a = open();
    S5Connection b = null;
    try {
      a.serverApi().serverMessageService().addMessageListener( S5ServerMsgSessionOpen.class.getName(), listener );
      a.serverApi().serverMessageService().addMessageListener( S5ServerMsgSessionClose.class.getName(), listener );
      b = open();
      long silent = b.serverApi().sessionInfo().sessionId();
      assertTrue( await( () -> seen.contains( "S5ServerMsgSessionOpen" + silent ) ) ); //$NON-NLS-1$
      ((S5JmsConnection)b.jms()).disconnected();
      // The server must close b on its own; the test does not close b before this check.
      assertTrue( await( () -> seen.contains( "S5ServerMsgSessionClose" + silent ) ) ); //$NON-NLS-1$
    }
    finally {
      a.closeSession();
      // b stays null if its open failed, hence the check.
      if( b != null ) {
        b.closeSession();
      }
    }
  }
}
