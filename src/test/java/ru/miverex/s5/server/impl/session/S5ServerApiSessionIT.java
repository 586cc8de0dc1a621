package ru.miverex.s5.server.impl.session;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.common.info.IServerState;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.common.sessions.S5ClientInfo;
import ru.miverex.s5.server.IS5ServerApiRemote;

/**
 * Against the server started by server/s5server.sh: a remote client opens an API session.
 */
class S5ServerApiSessionIT {

  /**
   * The ?stateful suffix asks the EJB client for a stateful bean, so each lookup gets its own
   * server-side instance.
   */
  private static final String LOOKUP = "ejb:/s5/S5ServerApiSession!" + IS5ServerApiRemote.class.getName() + "?stateful";

  private static IS5ServerApiRemote connect( String aLogin, String aPassword )
      throws NamingException {
    Hashtable<String, Object> env = new Hashtable<>();
    env.put( Context.INITIAL_CONTEXT_FACTORY, "org.wildfly.naming.client.WildFlyInitialContextFactory" );
    env.put( Context.PROVIDER_URL, "remote+http://127.0.0.1:8080" );
    env.put( Context.SECURITY_PRINCIPAL, aLogin );
    env.put( Context.SECURITY_CREDENTIALS, aPassword );
    return (IS5ServerApiRemote)new InitialContext( env ).lookup( LOOKUP );
  }

  @Test
  void rootOpensReadsAndClosesSession()
      throws NamingException {
    IS5ServerApiRemote api = connect( "root", "1" );
    // The session is opened with init before any other API call is made.
    ISessionInfo session = api.init( new S5ClientInfo() );
    assertEquals( "root", session.login() );
    assertNotNull( api.serverInfo().version() );
    IServerState state = api.serverState();
    assertTrue( state.startTime() <= state.currentTime() );
    api.close();
  }

  @Test
  void wrongPasswordIsRefused() {
    // Credentials are checked when the bean is looked up, so the wrong password makes connect
    // itself throw.
    assertThrows( NamingException.class, () -> connect( "root", "2" ) );
  }
}
