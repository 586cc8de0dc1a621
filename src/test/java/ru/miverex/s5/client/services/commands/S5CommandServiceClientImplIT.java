/*
 * Integration test of the command service over two root sessions. One session executes commands
 * for the first object; the other sends commands and traces every command of a test class. The
 * test checks the state sequence of an executed command, CANT_EXEC for an object with no executor,
 * refusal of an unknown id and the stored history. It then deletes the objects and the class.
 */
package ru.miverex.s5.client.services.commands;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.s5.common.services.commands.ECommandState.*;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.client.connection.S5SessionArgsEditor;
import ru.miverex.s5.common.services.commands.*;
import ru.miverex.s5.common.services.commands.impl.S5CommandsDef;
import ru.miverex.s5.common.services.objs.IBsObjectEditor;
import ru.miverex.s5.common.services.sysdescr.IClassInfoEditor;
import ru.miverex.s5.common.sysdescr.IBasicClassInfo;
import ru.miverex.s5.common.sysdescr.impl.CmdInfo;
import ru.miverex.s5.server.IS5ServerApiRemote;
import ru.miverex.tslib.datavalue.validator.impl.ValResList;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.*;
import ru.miverex.tslib.utils.login.LoginInfo;
import ru.miverex.tslib.utils.time.*;

/**
 * Commands through the client library against the server on 127.0.0.1:8080 (module s5, root/1).
 */
class S5CommandServiceClientImplIT {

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

  /**
   * Creates an object of the class with the given strid and returns the id of the saved object.
   */
  static long createObject( IServerClientApi aApi, String aClassId, String aStrid ) {
    IBsObjectEditor oe = aApi.objectService().createObject( aClassId );
    oe.setStrid( aStrid );
    return oe.saveChanges().objId();
  }

  /**
   * Polls every 100 ms until the list holds aCount entries or 20 s pass; on timeout it returns
   * quietly and the caller's assertions fail.
   */
  static void await( List<ICommand> aCommands, int aCount )
      throws InterruptedException {
    for( long end = System.currentTimeMillis() + 20000; aCommands.size() < aCount
        && System.currentTimeMillis() < end; ) {
      Thread.sleep( 100 );
    }
  }

  @Test
  void executorRunsCommandSenderTracesItHistoryIsStoredAndCommandWithoutExecutorCantExec()
      throws Exception {
    S5Connection executorConnection = open();
    S5Connection senderConnection = open();
    try {
      IServerClientApi api = senderConnection.serverApi();
      // The nanoTime suffix gives each run its own class id, so leftovers of earlier runs don't
      // clash with it.
      String classId = "it.cmd.Class" + System.nanoTime();
      IClassInfoEditor ce = api.classService().createClass( classId, IBasicClassInfo.ROOT_CLASS_ID,
          "ru.miverex.s5.server.services.objs.S5ObjectEntity", false );
      ce.cmdInfoes().add( new CmdInfo( "run", "run", "run", IOptionSet.NULL ) );
      ce.saveChanges();
      long obj1 = createObject( api, classId, "o1" );
      long obj2 = createObject( api, classId, "o2" );
      // Taken before any command is sent, so the history interval below covers both commands.
      long startTime = System.currentTimeMillis();

      // the executor serves obj1 only: executing, then success
      ICommandService executorService = executorConnection.serverApi().commandService();
      // A one-element array lets the lambda reach the editor, which registerExecutor returns only
      // after the lambda exists.
      ICommandStateEditor[] editor = new ICommandStateEditor[1];
      editor[0] = executorService.registerExecutor( aCmd -> {
        editor[0].changeCommandState( aCmd.id(), EXCUTING, new ValResList() );
        editor[0].changeCommandState( aCmd.id(), SUCCESS, new ValResList() );
        return true;
      }, new ElemArrayList<>( new S5CommandsDef( classId, new LongArrayList( obj1 ), new StringArrayList( "run" ) ) ) );

      // the sender traces all commands of the class
      ICommandService senderService = api.commandService();
      List<ICommand> traced = new CopyOnWriteArrayList<>();
      // The def names no objects or commands, and the tracer below still receives the obj2
      // command, which the executor does not serve.
      senderService.registerTracer( traced::add,
          new ElemArrayList<>( new S5CommandsDef( classId, new LongArrayList(), new StringArrayList() ) ) );
      String id1 = senderService.sendCommand( obj1, obj1, "run", new StringMap<>() );
      await( traced, 3 );
      // The tracer gets one entry per state: SENT, then the executor's EXCUTING and SUCCESS.
      assertEquals( List.of( SENT, EXCUTING, SUCCESS ), traced.stream().map( c -> c.state().state() ).toList() );
      assertEquals( id1, traced.get( 2 ).id() );
      // A finished command is no longer active, and the service answers ICommand.NULL rather than
      // null.
      assertEquals( ICommand.NULL, senderService.getActiveCommand( id1 ) );

      // no executor for obj2
      String id2 = senderService.sendCommand( obj1, obj2, "run", new StringMap<>() );
      await( traced, 4 );
      // With no executor, the command yields one traced entry that is already CANT_EXEC.
      assertEquals( id2, traced.get( 3 ).id() );
      assertEquals( CANT_EXEC, traced.get( 3 ).state().state() );
      assertThrows( TsIllegalArgumentRtException.class,
          () -> editor[0].changeCommandState( "unknown", SUCCESS, new ValResList() ) );

      // the history of both objects
      IQueryInterval interval = new QueryInterval( EQueryIntervalType.CSCE, startTime, System.currentTimeMillis() );
      // The empty command list still returns both commands in the order they were sent, and the
      // first keeps its three states.
      IList<ICommand> history =
          senderService.queryCommands( interval, new LongArrayList( obj1, obj2 ), classId, new StringArrayList() );
      assertEquals( 2, history.size() );
      assertEquals( SUCCESS, history.get( 0 ).state().state() );
      assertEquals( 3, history.get( 0 ).statesHistory().size() );
      assertEquals( CANT_EXEC, history.get( 1 ).state().state() );
      // An interval at the very start of the epoch holds neither command.
      assertEquals( 0, senderService.queryCommands( new QueryInterval( EQueryIntervalType.CSCE, 0, 1000 ),
          new LongArrayList( obj1 ), classId, new StringArrayList() ).size() );
      api.objectService().delete( new LongArrayList( obj1, obj2 ) );
      api.classService().deleteClass( classId );
    }
    finally {
      // Both sessions close even when an assertion fails.
      senderConnection.closeSession();
      executorConnection.closeSession();
    }
  }
}
