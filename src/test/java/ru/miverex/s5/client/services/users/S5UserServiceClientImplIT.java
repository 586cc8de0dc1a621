/*
 * Opens sessions by login and password and tests user management as root. The first test creates
 * it.user with a password, a description and the "user" role, logs in as that user, edits the
 * description, deletes the user and expects the login to be refused. The other tests check that a
 * user saved without roles has none, and that creating an existing login is refused. Each test
 * first deletes leftovers from a failed run, and each session is closed in a finally block.
 */
package ru.miverex.s5.client.services.users;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.client.connection.S5ConnectionException;
import ru.miverex.s5.client.connection.S5SessionArgsEditor;
import ru.miverex.s5.common.services.users.IUserEditor;
import ru.miverex.s5.common.services.users.IUserRole;
import ru.miverex.s5.common.services.users.IUserService;
import ru.miverex.s5.server.IS5ServerApiRemote;
import ru.miverex.tslib.error.TsItemAlreadyExistsRtException;
import ru.miverex.tslib.utils.login.LoginInfo;

/**
 * Users through the client library against the server on 127.0.0.1:8080 (module s5).
 */
class S5UserServiceClientImplIT {

  /**
   * Login of the test user; the no-roles test appends a suffix so the two tests never share a
   * user.
   */
  private static final String LOGIN = "it.user";

  /**
   * Like the refbook test helper, but with the credentials as parameters, so the same method opens
   * both root and user sessions and serves for the expected failed login.
   */
  static S5Connection connect( String aLogin, String aPassword )
      throws S5ConnectionException {
    S5SessionArgsEditor args = new S5SessionArgsEditor( "s5", IS5ServerApiRemote.class.getName(), "S5ServerApiSession" );
    args.setHostName( "127.0.0.1" );
    args.setPortNo( 8080 );
    args.setCacheDir( "" );
    S5Connection connection = new S5Connection();
    try {
      connection.openSession( args.saveChanges(), new LoginInfo( aLogin, aPassword ) );
    }
    catch( S5ConnectionException e ) {
      // a failed open stays active and retries: stop it
      connection.closeSession();
      throw e;
    }
    return connection;
  }

  /**
   * Walks from aError through getCause until null and returns true at the first link that
   * aCause.isInstance accepts, so subclasses match too. For example, a RuntimeException wrapping
   * TsItemAlreadyExistsRtException matches on the second step, and a null aError gives false.
   */
  static boolean causedBy( Throwable aError, Class<? extends Throwable> aCause ) {
    for( Throwable e = aError; e != null; e = e.getCause() ) {
      if( aCause.isInstance( e ) ) {
        return true;
      }
    }
    return false;
  }

  @Test
  void rootCreatesUserWhoLogsInThenChangesAndRemovesItAndTheLoginIsRefused()
      throws Exception {
    S5Connection root = connect( "root", "1" );
    try {
      IUserService users = root.serverApi().userService();
      // A user left from a failed run is removed first, because createUser on an existing login is
      // refused.
      if( users.find( LOGIN ) != null ) {
        users.deleteUser( LOGIN );
      }
      IUserEditor editor = users.createUser( LOGIN );
      editor.setPassword( "pw1" );
      editor.setDescription( "created" );
      editor.setRole( users.getUserRole( "user" ) );
      editor.saveChanges();
      assertEquals( "created", users.find( LOGIN ).description() );

      // A second session with the new credentials proves that the password was stored. It is
      // closed in its own finally block before root goes on.
      S5Connection user = connect( LOGIN, "pw1" );
      try {
        assertTrue( user.isConnected() );
        assertEquals( LOGIN, user.serverApi().userService().find( LOGIN ).login() );
      }
      finally {
        user.closeSession();
      }

      // The editor reads back the stored roles, and the role set earlier must show up with strid
      // "user".
      editor = users.editUser( LOGIN );
      boolean hasUserRole = false;
      for( IUserRole role : editor.roles() ) {
        hasUserRole |= role.strid().equals( "user" );
      }
      assertTrue( hasUserRole );
      editor.setDescription( "changed" );
      editor.saveChanges();
      assertEquals( "changed", users.find( LOGIN ).description() );

      // After deletion find gives null, and connect with the old password must throw; connect
      // closes the failed connection before rethrowing.
      users.deleteUser( LOGIN );
      assertNull( users.find( LOGIN ) );
      assertThrows( S5ConnectionException.class, () -> connect( LOGIN, "pw1" ) );
    }
    finally {
      root.closeSession();
    }
  }

  @Test
  void userCreatedWithoutRolesGetsNoRole()
      throws Exception {
    S5Connection root = connect( "root", "1" );
    try {
      IUserService users = root.serverApi().userService();
      String login = LOGIN + ".noroles";
      if( users.find( login ) != null ) {
        users.deleteUser( login );
      }
      IUserEditor editor = users.createUser( login );
      editor.setPassword( "pw1" );
      editor.saveChanges();
      // The editor is reopened after saving to read the stored roles; cancelChanges ends the edit
      // without saving before the user is deleted.
      editor = users.editUser( login );
      assertEquals( 0, editor.roles().size() );
      editor.cancelChanges();
      users.deleteUser( login );
    }
    finally {
      root.closeSession();
    }
  }

  @Test
  void creatingUserWithExistingLoginIsRefusedAndLeavesUserEditable()
      throws Exception {
    S5Connection root = connect( "root", "1" );
    try {
      IUserService users = root.serverApi().userService();
      // root always exists here because the session itself logged in as root.
      RuntimeException e = assertThrows( RuntimeException.class, () -> users.createUser( "root" ) );
      assertTrue( causedBy( e, TsItemAlreadyExistsRtException.class ), e.toString() );
      // the refusal takes no edit lock
      users.editUser( "root" ).cancelChanges();
    }
    finally {
      root.closeSession();
    }
  }

}
