/*
 * Client side of the command service: it forwards sends, queries and state changes to a remote
 * stub obtained on connect, and keeps local registries of executors and tracers with the command
 * definitions each handles. Server messages that fire a command or report a state change are only
 * queued on arrival and later drained by doCallListeners. That method matches each command against
 * the registries, then notifies the tracers or tries executors until one accepts. Registry maps
 * are guarded by a read-write lock, and every registry change and every connect republishes the
 * combined definitions to the server. Public calls that need the server throw the not-connected
 * error when no stub is set.
 */
package ru.miverex.s5.client.services.commands;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.client.services.objs.IObjectServiceClient;
import ru.miverex.s5.client.services.srvmsgs.IServerMessageServiceClient;
import ru.miverex.s5.client.services.sysdescr.IClassServiceClient;
import ru.miverex.s5.common.sequences.IS5SequenceUnionStat;
import ru.miverex.s5.common.sequences.IS5SequenceValidationStat;
import ru.miverex.s5.common.services.commands.CommandUtils;
import ru.miverex.s5.common.services.commands.ECommandState;
import ru.miverex.s5.common.services.commands.ICommand;
import ru.miverex.s5.common.services.commands.ICommandExecutor;
import ru.miverex.s5.common.services.commands.ICommandStateEditor;
import ru.miverex.s5.common.services.commands.ICommandTracer;
import ru.miverex.s5.common.services.commands.ICommandsDef;
import ru.miverex.s5.common.services.commands.impl.S5ServerMsgCommandFire;
import ru.miverex.s5.common.services.commands.impl.S5ServerMsgCommandStateChanged;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.server.impl.sequences.writer.IS5DbmsStatistics;
import ru.miverex.s5.server.services.commands.ICommandServiceRemote;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.derivative.DerivativeUtils;
import ru.miverex.tslib.utils.collections.derivative.IQueue;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.misc.StringUtils;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITimedList;

/**
 * Реализация клиентской части сервиса команд {@link ICommandServiceClient}.
 *
 */
public class S5CommandServiceClientImpl
    extends S5AbstractServiceClientImpl
    implements ICommandServiceClient, IServerMessageListener, ICommandStateEditor {

  /**
   * Used together with objectService only to match incoming commands against registered
   * definitions in doCallListeners.
   */
  private final IClassServiceClient                                      classService;
  private final IObjectServiceClient                                     objectService;
  /**
   * Each registered executor with the definitions it was registered for; written under the write
   * lock, read under the read lock, and flattened into one list by remoteExecutorDefsUpdate.
   */
  private final IMapEdit<ICommandExecutor, IList<ICommandsDef>>          executors         = new ElemMap<>();
  /**
   * Same layout for tracers; an empty definition list for any tracer makes remoteTracerDefsUpdate
   * request unconditional tracing from the server.
   */
  private final IMapEdit<ICommandTracer, IList<ICommandsDef>>            tracers           = new ElemMap<>();
  private final S5Lockable                                               lock              = new S5Lockable();
  /**
   * Set by doConnect and cleared by doDisconnected; volatile so that a method copying it into a
   * local sees the latest value.
   */
  private volatile ICommandServiceRemote                                 remote;
  /**
   * Messages from onServerMessage wait in these two queues until doCallListeners drains them, so
   * listener code never runs inside message delivery itself.
   */
  private final IQueue<S5ServerMsgCommandStateChanged>                   listenerTracerCalls =
      DerivativeUtils.createSynchronizedQueue();
  private final IQueue<S5ServerMsgCommandFire>                           listenerExecutorCalls =
      DerivativeUtils.createSynchronizedQueue();

  /**
   * Конструктор.
   *
   * @param aLocalApi IServerClientApi, интерфейс API сервера
   */
  public S5CommandServiceClientImpl( IServerClientApi aLocalApi ) {
    // The service name must match the key doConnect looks up in the remote services map.
    super( "s5.service.CommandService", aLocalApi ); //$NON-NLS-1$
    classService = (IClassServiceClient)serverApi().classService();
    objectService = (IObjectServiceClient)serverApi().objectService();
    // Подписываемся на полученные сервером сообщения
    IServerMessageServiceClient messageService = (IServerMessageServiceClient)serverApi().serverMessageService();
    // Subscribing by class name routes exactly these two message types to onServerMessage.
    messageService.addMessageListener( S5ServerMsgCommandFire.class.getName(), this );
    messageService.addMessageListener( S5ServerMsgCommandStateChanged.class.getName(), this );
  }

  @Override
  protected void doConnect() {
    remote = (ICommandServiceRemote)remoteApi().servicesRemote().get( "s5.service.CommandService" ); //$NON-NLS-1$
    // Registrations made before connecting or while disconnected were never sent, because the
    // update helpers return early without a stub; republishing both sets here brings the server up
    // to date. A read lock suffices because the maps are only read.
    S5Lockable.tryLockRead( lock );
    try {
      remoteExecutorDefsUpdate();
      remoteTracerDefsUpdate();
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  protected void doDisconnecting() {
    // nop
  }

  @Override
  protected void doDisconnected() {
    // From now on server calls throw the not-connected error, and definition updates are skipped
    // until the next doConnect.
    remote = null;
  }

  @Override
  protected void doClose() {
    IServerMessageService messageService = serverApi().serverMessageService();
    messageService.removeMessageListener( StringUtils.EMPTY_STRING, this );
  }

  // ------------------------------------------------------------------------------------
  // IServerMessageListener
  //
  @Override
  public void onServerMessage( S5ServerMessageBase aMsg ) {
    // Messages are only queued here, not handled; a message of neither type is ignored.
    if( aMsg instanceof S5ServerMsgCommandFire ) {
      S5ServerMsgCommandFire msg = (S5ServerMsgCommandFire)aMsg;
      listenerExecutorCalls.putTail( msg );
    }
    if( aMsg instanceof S5ServerMsgCommandStateChanged ) {
      S5ServerMsgCommandStateChanged msg = (S5ServerMsgCommandStateChanged)aMsg;
      listenerTracerCalls.putTail( msg );
    }
  }

  @Override
  public void doCallListeners() {
    // Tracer notifications are drained before executor calls, so state changes queued so far are
    // delivered ahead of queued fire requests.
    while( listenerTracerCalls.size() > 0 ) {
      S5ServerMsgCommandStateChanged msg = listenerTracerCalls.getHead();

      ICommand command = msg.command();

      IMap<ICommandTracer, IList<ICommand>> commandsByTracers = null;
      S5Lockable.tryLockRead( lock );
      try {
        // The single command is wrapped in a one-element list for CommandUtils; the keys of the
        // returned map are the tracers that get notified.
        IList<ICommand> commands = new ElemArrayList<>( command );
        commandsByTracers = CommandUtils.createTracerCommands( classService, objectService, tracers, commands );
      }
      finally {
        S5Lockable.unlockRead( lock );
      }

      // Tracers are called after the read lock is released; a failing tracer is logged and the
      // remaining tracers are still notified.
      for( ICommandTracer tracer : commandsByTracers.keys() ) {
        try {
          tracer.onCommandStateChanged( command );
        }
        catch( Throwable e ) {
          logger().error( e );
          continue;
        }
      }
    }

    while( listenerExecutorCalls.size() > 0 ) {
      S5ServerMsgCommandFire msg = listenerExecutorCalls.getHead();

      ICommand command = msg.command();

      IMap<ICommandExecutor, IList<ICommand>> commandsByExecutors = null;
      S5Lockable.tryLockRead( lock );
      try {
        IList<ICommand> commands = new ElemArrayList<>( command );
        // Matching runs under the read lock so a concurrent register or unregister cannot change
        // the executor map mid-lookup.
        commandsByExecutors = CommandUtils.createExecutorCommands( classService, objectService, executors, commands );
      }
      finally {
        S5Lockable.unlockRead( lock );
      }

      // Executors are tried in key order until one returns true; one that returns false or throws
      // passes the command to the next. Example: A and B match, A returns false and B throws, so
      // success stays false.
      boolean success = false;
      for( ICommandExecutor executor : commandsByExecutors.keys() ) {
        try {
          if( !executor.executeCommand( command ) ) {
            continue;
          }
          success = true;
        }
        catch( Throwable e ) {
          logger().error( e );
          continue;
        }
        break;
      }
      // Also reached when no executor matches at all. If the stub was cleared meanwhile,
      // changeCommandState throws, which ends this call and leaves the remaining messages queued.
      if( !success ) {
        // Отметка о том, что исполнители отказались от выполнения команды
        ValResList results = new ValResList();
        results.add( ValidationResult.info( IS5Resources.MSG_CMD_CANT_EXECUTE, command ) );
        changeCommandState( command.id(), ECommandState.CANT_EXEC, results );
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // ICommandServiceClient
  //
  @Override
  public String sendCommand( long aAuthorId, long aObjId, String aCmdId, IStringMap<IAtomicValue> aArgs ) {
    // Author and object ids are primitives and need no check.
    TsNullArgumentRtException.checkNulls( aCmdId, aArgs );
    S5Lockable.tryLockRead( lock );
    try {
      // Проверка возможности отправки
      ICommandServiceRemote service = remote;
      if( service == null ) {
        throw new TsIllegalStateRtException( IS5Resources.MSG_ERR_NOT_CONNECTION );
      }

      // Отправка
      return service.sendCommand( aAuthorId, aObjId, aCmdId, aArgs );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public ICommandStateEditor registerExecutor( ICommandExecutor aExecutor, IList<ICommandsDef> aCommandsDef ) {
    TsNullArgumentRtException.checkNulls( aExecutor, aCommandsDef );
    // The write lock keeps doCallListeners and doConnect from reading the map mid-change; the
    // whole flattened definition list is republished, not just the new entry.
    S5Lockable.tryLockWrite( lock );
    try {
      executors.put( aExecutor, aCommandsDef );
      remoteExecutorDefsUpdate();
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
    // Returning this lets the executor report outcomes through changeCommandState of this same
    // client.
    return this;
  }

  @Override
  public void unregisterExecutor( ICommandExecutor aExecutor ) {
    TsNullArgumentRtException.checkNull( aExecutor );
    S5Lockable.tryLockWrite( lock );
    try {
      executors.remove( aExecutor );
      // Republishing after removal lets the server stop sending commands that only this executor
      // handled.
      remoteExecutorDefsUpdate();
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public IList<ICommandsDef> listExecutorCommandsDefs() {
    S5Lockable.tryLockRead( lock );
    try {
      // Проверка возможности запроса
      ICommandServiceRemote service = remote;
      if( service == null ) {
        throw new TsIllegalStateRtException( IS5Resources.MSG_ERR_NOT_CONNECTION );
      }

      // Запрос
      return service.listExecutorCommandsDefs();
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public void registerTracer( ICommandTracer aTracer, IList<ICommandsDef> aCommandsDef ) {
    TsNullArgumentRtException.checkNulls( aTracer, aCommandsDef );
    S5Lockable.tryLockWrite( lock );
    try {
      tracers.put( aTracer, aCommandsDef );
      remoteTracerDefsUpdate();
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public void unregisterTracer( ICommandTracer aTracer ) {
    TsNullArgumentRtException.checkNull( aTracer );
    S5Lockable.tryLockWrite( lock );
    try {
      tracers.remove( aTracer );
      // Removing the only tracer with an empty definition list turns the server back from
      // unconditional tracing to the remaining tracers' definitions.
      remoteTracerDefsUpdate();
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public IList<ICommandsDef> listTracerCommandsDefs() {
    S5Lockable.tryLockRead( lock );
    try {
      // Проверка возможности запроса
      ICommandServiceRemote service = remote;
      if( service == null ) {
        throw new TsIllegalStateRtException( IS5Resources.MSG_ERR_NOT_CONNECTION );
      }

      // Запрос
      return service.listTracerCommandsDefs();
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public ICommand getActiveCommand( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    // Проверка возможности запроса
    ICommandServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( IS5Resources.MSG_ERR_NOT_CONNECTION );
    }

    // Запрос
    return service.getActiveCommand( aId );
  }

  @Override
  public IList<ICommand> listActiveCommands( IList<ICommandsDef> aCommandsDef ) {
    TsNullArgumentRtException.checkNull( aCommandsDef );
    // Проверка возможности запроса
    ICommandServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( IS5Resources.MSG_ERR_NOT_CONNECTION );
    }

    // Запрос
    return service.listActiveCommands( aCommandsDef );
  }

  @Override
  public ITimedList<ICommand> queryCommands( IQueryInterval aInterval, ILongList aObjIds, String aClassId,
      IStringList aCmdIds ) {
    TsNullArgumentRtException.checkNulls( aInterval, aObjIds, aClassId, aCmdIds );
    // Проверка возможности запроса
    ICommandServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( IS5Resources.MSG_ERR_NOT_CONNECTION );
    }

    // Запрос
    return service.queryCommands( aInterval, aObjIds, aClassId, aCmdIds );
  }

  @Override
  public ITimedList<ICommand> queryCommands( IQueryInterval aInterval, IPolyFilterParams aSelectionCriteria ) {
    TsNullArgumentRtException.checkNulls( aInterval, aSelectionCriteria );
    // Проверка возможности запроса
    ICommandServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( IS5Resources.MSG_ERR_NOT_CONNECTION );
    }

    // Запрос
    return service.queryCommands( aInterval, aSelectionCriteria );
  }

  // ------------------------------------------------------------------------------------
  // ICommandStateEditor
  //
  @Override
  public void changeCommandState( String aId, ECommandState aState, IValResList aResults ) {
    // Called by executors through the editor returned from registerExecutor, and by
    // doCallListeners for refused commands.
    TsNullArgumentRtException.checkNulls( aId, aState, aResults );
    // Проверка возможности запроса
    ICommandServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( IS5Resources.MSG_ERR_NOT_CONNECTION );
    }

    // Запрос
    service.changeCommandState( aId, aState, aResults );
  }

  @Override
  public IS5SequenceValidationStat validation( IOptionSet aArgs ) {
    TsNullArgumentRtException.checkNull( aArgs );
    S5Lockable.tryLockRead( lock );
    try {
      ICommandServiceRemote service = remote;
      if( service == null ) {
        throw new TsIllegalStateRtException( IS5Resources.MSG_ERR_NOT_CONNECTION );
      }
      return service.validation( aArgs );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public IS5SequenceUnionStat union( IOptionSet aArgs ) {
    TsNullArgumentRtException.checkNull( aArgs );
    S5Lockable.tryLockRead( lock );
    try {
      ICommandServiceRemote service = remote;
      if( service == null ) {
        throw new TsIllegalStateRtException( IS5Resources.MSG_ERR_NOT_CONNECTION );
      }
      return service.union( aArgs );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public IStringMap<IS5DbmsStatistics> dbmsStatistics() {
    S5Lockable.tryLockRead( lock );
    try {
      ICommandServiceRemote service = remote;
      if( service == null ) {
        throw new TsIllegalStateRtException( IS5Resources.MSG_ERR_NOT_CONNECTION );
      }
      return service.dbmsStatistics();
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private void remoteExecutorDefsUpdate() {
    // Without a stub nothing is sent; doConnect republishes later. Callers hold the lock, so the
    // map stays stable while it is read.
    ICommandServiceRemote service = remote;
    if( service == null ) {
      return;
    }
    // An empty list is still sent, so that unregistering the last executor still reaches the
    // server.
    if( executors.size() == 0 ) {
      service.setRemoteExecutorDefs( IList.EMPTY );
      return;
    }
    // The initial capacity is only the executor count; the list grows to the total number of
    // definitions. For example, two executors with 2 and 3 definitions give 5 entries.
    IListEdit<ICommandsDef> remoteCommandsDef = new ElemArrayList<>( executors.size() );
    for( ICommandExecutor executor : executors.keys() ) {
      IList<ICommandsDef> commandsDef = executors.getByKey( executor );
      remoteCommandsDef.addAll( commandsDef );
    }
    service.setRemoteExecutorDefs( remoteCommandsDef );
  }

  private void remoteTracerDefsUpdate() {
    ICommandServiceRemote service = remote;
    if( service == null ) {
      return;
    }
    if( tracers.size() == 0 ) {
      service.setRemoteTracerDefs( IList.EMPTY );
      return;
    }
    IListEdit<ICommandsDef> remoteCommandsDef = new ElemArrayList<>( tracers.size() );
    for( ICommandTracer tracer : tracers.keys() ) {
      IList<ICommandsDef> commandsDef = tracers.getByKey( tracer );
      // One tracer with an empty definition list switches the server to unconditional tracing and
      // stops. Definitions collected so far are discarded and setRemoteTracerDefs is not called.
      // For example, if A with one definition is visited before B with none, only
      // setRemoteTracerAllDefs is sent.
      if( commandsDef.size() == 0 ) {
        // Установка безусловной трассировки
        service.setRemoteTracerAllDefs();
        return;
      }
      remoteCommandsDef.addAll( commandsDef );
    }
    service.setRemoteTracerDefs( remoteCommandsDef );
  }
}
