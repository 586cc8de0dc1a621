package ru.miverex.s5.it;

import static ru.miverex.tslib.datavalue.impl.DvUtils.*;

import java.util.function.BooleanSupplier;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.client.connection.S5ConnectionException;
import ru.miverex.s5.client.connection.S5SessionArgsEditor;
import ru.miverex.s5.common.services.objs.IBsObjectEditor;
import ru.miverex.s5.common.services.sysdescr.IClassInfoEditor;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.impl.*;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.login.LoginInfo;

/**
 * Opens client sessions to the server deployed on 127.0.0.1 (module "s5", root/1) and defines test classes.
 */
abstract class S5ItBase {

  static final String OBJECT_IMPL = "ru.miverex.s5.server.services.objs.S5ObjectEntity"; //$NON-NLS-1$

  static S5Connection open( int aPort, int aJmsPort )
      throws Exception {
    S5SessionArgsEditor args =
        new S5SessionArgsEditor( "s5", "ru.miverex.s5.server.IS5ServerApiRemote", "S5ServerApiSession" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    args.setHostName( "127.0.0.1" ); //$NON-NLS-1$
    args.setPortNo( aPort );
    args.setJmsPortNo( aJmsPort );
    args.setCacheDir( "" ); //$NON-NLS-1$
    S5Connection connection = new S5Connection();
    try {
      connection.openSession( args.saveChanges(), new LoginInfo( "root", "1" ) ); //$NON-NLS-1$ //$NON-NLS-2$
    }
    catch( S5ConnectionException e ) {
      // a failed first connect leaves the session open, it reconnects by itself
      if( !await( connection::isConnected ) ) {
        connection.closeSession();
        throw e;
      }
    }
    return connection;
  }

  static S5Connection open()
      throws Exception {
    return open( 8080, 5445 );
  }

  /** A class id not used before: aPrefix plus the current time. */
  static String newId( String aPrefix ) {
    return aPrefix + System.nanoTime();
  }

  /**
   * Defines a class (under the root) with the integer attribute "a", the current and history integer data "d" and
   * the historical event "e".
   */
  static String defineClass( IServerClientApi aApi, String aPrefix ) {
    String id = newId( aPrefix );
    IClassInfoEditor editor = aApi.classService().createClass( id, IBasicClassInfo.ROOT_CLASS_ID, OBJECT_IMPL, false );
    editor.attrInfoes().add( new AttrInfo( "a", "a", "a", false, DT_INTEGER, IOptionSet.NULL ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    editor.dataInfoes().add( new DataInfo( "d", "d", "d", true, true, DT_INTEGER, IOptionSet.NULL ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    editor.eventInfoes().add( new EventInfo( "e", "e", "e", true, IOptionSet.NULL ) ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    editor.saveChanges();
    return id;
  }

  /** Creates an object of the class with the attribute "a" = aValue and returns its id. */
  static long createObject( IServerClientApi aApi, String aClassId, String aStrid, long aValue ) {
    IBsObjectEditor editor = aApi.objectService().createObject( aClassId );
    editor.setStrid( aStrid );
    editor.setAttrValue( "a", avInt( aValue ) ); //$NON-NLS-1$
    return editor.saveChanges().objId();
  }

  /** Waits up to 20 s for the condition. */
  static boolean await( BooleanSupplier aCondition )
      throws InterruptedException {
    for( long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep( 100 ) ) {
      if( aCondition.getAsBoolean() ) {
        return true;
      }
    }
    return aCondition.getAsBoolean();
  }
}
