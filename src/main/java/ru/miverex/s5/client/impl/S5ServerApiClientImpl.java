/*
 * Client-side facade for one server session. It owns a table of service clients and forwards
 * connection events, periodic work, listener dispatch and shutdown to each service in that table,
 * and it exposes typed getters over the table. A dedicated job thread repeatedly calls doJob.
 * Besides running each service's job, doJob keeps the session alive by sending a time-alive
 * message once the failure timeout has passed. Listener callbacks run either on an internal thread
 * or, when the session arguments ask for it, on the application's own thread through
 * getExternalListenerCaller. The remote API reference and the session info are shared state,
 * written by the connection callbacks and by close under one write lock that doJob also takes.
 */
package ru.miverex.s5.client.impl;

import java.io.File;

import org.apache.log4j.Logger;

import ru.miverex.s5.client.IExternalListenerCaller;
import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.IS5ClientServicesInitializer;
import ru.miverex.s5.client.connection.IS5Connection;
import ru.miverex.s5.client.connection.IS5SessionArgs;
import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.client.services.commands.S5CommandServiceClientImpl;
import ru.miverex.s5.client.services.currdata.S5CurrDataServiceClientImpl;
import ru.miverex.s5.client.services.events.S5EventServiceClientImpl;
import ru.miverex.s5.client.services.histdata.S5HistDataServiceClientImpl;
import ru.miverex.s5.client.services.links.S5LinkServiceClientImpl;
import ru.miverex.s5.client.services.objs.S5ObjectServiceClientImpl;
import ru.miverex.s5.client.services.prefs.S5PrefsServiceClientImpl;
import ru.miverex.s5.client.services.refbooks.S5RefbookServiceClientImpl;
import ru.miverex.s5.client.services.srvmsgs.S5ServerMessageServiceClientImpl;
import ru.miverex.s5.client.services.sysdescr.S5ClassServiceClientImpl;
import ru.miverex.s5.client.services.users.S5UserServiceClientImpl;
import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.info.IServerInfo;
import ru.miverex.s5.common.info.IServerState;
import ru.miverex.s5.common.services.IS5Service;
import ru.miverex.s5.common.services.commands.ICommandService;
import ru.miverex.s5.common.services.currdata.ICurrDataService;
import ru.miverex.s5.common.services.events.IEventService;
import ru.miverex.s5.common.services.histdata.IHistDataService;
import ru.miverex.s5.common.services.links.ILinkService;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.common.services.prefs.IPrefsService;
import ru.miverex.s5.common.services.refbooks.IRefbookService;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.s5.common.services.users.IUserService;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.common.sessions.S5ServerMsgTimeAlive;
import ru.miverex.s5.server.IS5ServerApiRemote;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.ICooperativeMultiTaskable;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Implements the client API, the cooperative job callback driven by the job thread, and the
 * external listener caller handed to applications that dispatch listeners themselves.
 */
public class S5ServerApiClientImpl
    implements IServerClientApi, ICooperativeMultiTaskable, IExternalListenerCaller {

  /**
   * Connection that created this client; it supplies the session arguments and the connected flag
   * checked before alive messages.
   */
  private final S5Connection connection;

  /**
   * Service clients keyed by service id; connect, job and listener calls walk values() forward,
   * while disconnect and close walk it backward by index.
   */
  private final IStringMapEdit<IS5Service> clientServices = new StringMap<>();

  /**
   * Started in the constructor and stopped first in close, which waits for it to die before
   * closing services.
   */
  private final S5ClientDoJobThread doJobThread;

  /**
   * Null when the session arguments request external listener calling; close checks for that
   * before stopping it.
   */
  private final S5InternalListenerCallThread internalListenerCallerThread;

  /**
   * Write lock shared by doJob and the connect, disconnect and close paths, so a job pass never
   * overlaps a change of remoteApi or sessionInfo or the closing of services.
   */
  private final S5Lockable doJobThreadLock = new S5Lockable();

  /**
   * Null before the first connect and after onDisconnecting, onDisconnected or close; sessionInfo,
   * serverInfo and serverState reject calls while it is null.
   */
  private IS5ServerApiRemote remoteApi;
  /**
   * Starts as ISessionInfo.NULL, is set on connect and becomes plain null on disconnect, which
   * trySendAliveMessage and logServiceError treat as having no session.
   */
  private ISessionInfo       sessionInfo = ISessionInfo.NULL;

  /**
   * Time in milliseconds of the connect or of the last alive message sent, compared against the
   * failure timeout.
   */
  private long timeAliveTimestamp;

  private final ILogger logger = new WrapperLog4jLogger( Logger.getLogger( getClass() ) );

  /**
   * Класс-конструктор.
   *
   * @param aConnection S5Connection - соединение, породившее данный экземпляр
   *
   * @throws TsNullArgumentRtException <i>аргумент = null</i>
   */
  public S5ServerApiClientImpl( S5Connection aConnection ) {
    // The cache directory is prepared before any service is built, so services created below find
    // it already on disk.
    TsNullArgumentRtException.checkNulls( aConnection );
    connection = aConnection;
    IS5SessionArgs sa = aConnection.sessionArgs();

    String cacheDir = aConnection.sessionArgs().cacheDir();
    prepareFileSystems( cacheDir, logger );

    // Built-in services are registered under the fixed ids that the typed getters look up.
    clientServices.put( "s5.service.ServerMessages", new S5ServerMessageServiceClientImpl( this ) );
    clientServices.put( "s5.service.ClassService", new S5ClassServiceClientImpl( this ) );
    clientServices.put( "s5.service.ObjectService", new S5ObjectServiceClientImpl( this ) );
    clientServices.put( "s5.service.LinkService", new S5LinkServiceClientImpl( this ) );
    clientServices.put( "s5.service.RefbookService", new S5RefbookServiceClientImpl( this ) );
    clientServices.put( "s5.service.UserService", new S5UserServiceClientImpl( this ) );
    clientServices.put( "s5.service.PrefsService", new S5PrefsServiceClientImpl( this ) );
    clientServices.put( "s5.service.CurrDataService", new S5CurrDataServiceClientImpl( this ) );
    clientServices.put( "s5.service.HistDataService", new S5HistDataServiceClientImpl( this ) );
    clientServices.put( "s5.service.CommandService", new S5CommandServiceClientImpl( this ) );
    clientServices.put( "s5.service.EventService", new S5EventServiceClientImpl( this ) );

    // Extra services from the session arguments' initializer are added after the built-ins, each
    // keyed by its own serviceId.
    IS5ClientServicesInitializer initializer = sa.clientServicesInitializer();
    IList<S5AbstractServiceClientImpl> sList = initializer.createClientServices( this );
    for( S5AbstractServiceClientImpl s : sList ) {
      clientServices.put( s.serviceId(), s );
    }
    // Threads start only after the table is complete, because the job thread calls doJob, which
    // walks every service.
    doJobThread = new S5ClientDoJobThread( this, sa.startDoJobTimeout(), sa.doJobTimeout() );
    doJobThread.start();

    // With external calling on, no thread is created, and the application must invoke
    // doCallListeners through getExternalListenerCaller.
    if( !connection.sessionArgs().isExternalListenerCaller() ) {
      internalListenerCallerThread = new S5InternalListenerCallThread( this );
      internalListenerCallerThread.start();
    }
    else {
      internalListenerCallerThread = null;
    }

    // Only logs the chosen cache mode; a directory equal to StringUtils.EMPTY_STRING means no
    // filesystem cache, matching prepareFileSystems.
    String useFilesystemForCacheMsg = "Файловая система не испоьзуется для хранения кэша клиента .";
    if( !cacheDir.equals( StringUtils.EMPTY_STRING ) ) {
      useFilesystemForCacheMsg = String
          .format( "Использование файловой системы для хранения кэша клиента. cachedDir = %s", cacheDir );
    }
    logger.info( useFilesystemForCacheMsg );
  }

  // -----------------------------------------------------
  // ------- Обработка событий соединения
  //

  public void onConnect( IS5ServerApiRemote aRemoteApi, ISessionInfo aSessionInfo ) {
    // State is stored and the alive timer reset before services are notified, so the first alive
    // message waits a full failure timeout after connect. A failing service stops the loop: the
    // text from logServiceError becomes the TsInternalErrorRtException message, later services are
    // not told, and the finally still releases the lock.
    TsNullArgumentRtException.checkNulls( aRemoteApi, aSessionInfo );
    S5Lockable.tryLockWrite( doJobThreadLock );
    try {
      remoteApi = aRemoteApi;
      sessionInfo = aSessionInfo;
      timeAliveTimestamp = System.currentTimeMillis();
      for( IS5Service srv : clientServices.values() ) {
        S5AbstractServiceClientImpl s = (S5AbstractServiceClientImpl)srv;
        try {
          s.onConnect( aRemoteApi );
        }
        catch( Throwable e ) {
          String error = logServiceError( s.serviceId(), "onConnect(...)", e );
          throw new TsInternalErrorRtException( e, error );
        }
      }
    }
    finally {
      S5Lockable.unlockWrite( doJobThreadLock );
    }
  }

  public void onDisconnecting() {
    // Services are notified in reverse order, and errors are only logged so that every service
    // gets the call. Both references are cleared afterwards, which also stops alive messages.
    S5Lockable.tryLockWrite( doJobThreadLock );
    try {
      for( int i = clientServices.size() - 1; i >= 0; i-- ) {
        S5AbstractServiceClientImpl s = (S5AbstractServiceClientImpl)clientServices.values().get( i );
        try {
          s.onDisconnecting();
        }
        catch( Throwable e ) {
          logServiceError( s.serviceId(), "onDisconnecting()", e );
        }
      }
      remoteApi = null;
      sessionInfo = null;
    }
    finally {
      S5Lockable.unlockWrite( doJobThreadLock );
    }
  }

  public void onDisconnected() {
    S5Lockable.tryLockWrite( doJobThreadLock );
    try {
      // remoteApi is cleared before services hear of the disconnect, unlike in onDisconnecting, so
      // sessionInfo(), serverInfo() and serverState() already fail during these callbacks.
      // sessionInfo stays set until every service is done, so their error logs can still name the
      // session.
      remoteApi = null;
      for( int i = clientServices.size() - 1; i >= 0; i-- ) {
        S5AbstractServiceClientImpl s = (S5AbstractServiceClientImpl)clientServices.values().get( i );
        try {
          s.onDisconnected();
        }
        catch( Throwable e ) {
          logServiceError( s.serviceId(), "onDisconnected()", e );
        }
      }
      sessionInfo = null;
    }
    finally {
      S5Lockable.unlockWrite( doJobThreadLock );
    }
  }

  // ------------------------------------------------------------------------------------
  // --------------- Реализация методов интерфейса IServerClientApi
  //

  @Override
  public IS5Connection connection() {
    return connection;
  }

  @Override
  public ISessionInfo sessionInfo() {
    // Fails with TsIllegalStateRtException when there is no remote API. Otherwise the cached info
    // is refetched from the server while it is still ISessionInfo.NULL or its remote address
    // equals StringUtils.EMPTY_STRING, and is reused after that. Both the read and the write
    // happen without the lock.
    TsIllegalStateRtException.checkNull( remoteApi, "Нет соединения с сервером" );
    // Момент передачи сессии наступил, когда мы имеем соединение, но еще не сослались на метод, возвращающий
    // информацию о сессии:
    if( sessionInfo == ISessionInfo.NULL || sessionInfo.remoteIp().equals( StringUtils.EMPTY_STRING ) ) {
      // информации о сессии еще нет.
      // Запрашиваем ее у сервера
      sessionInfo = remoteApi.sessionInfo();
    }
    return sessionInfo;
  }

  @Override
  public IServerInfo serverInfo() {
    TsIllegalStateRtException.checkNull( remoteApi, "Нет соединения с сервером" );
    return remoteApi.serverInfo();
  }

  @Override
  public IServerState serverState() {
    TsIllegalStateRtException.checkNull( remoteApi, "Нет соединения с сервером" );
    return remoteApi.serverState();
  }

  @Override
  public IStringMap<IS5Service> services() {
    // Returns the internal table itself as a read-only typed view, not a separate copy.
    return clientServices;
  }

  @Override
  public IServerMessageService serverMessageService() {
    // Each typed getter casts the entry stored under the same id used in the constructor.
    return (IServerMessageService)clientServices.get( "s5.service.ServerMessages" );
  }

  @Override
  public IClassService classService() {
    return (IClassService)clientServices.get( "s5.service.ClassService" );
  }

  @Override
  public IObjectService objectService() {
    return (IObjectService)clientServices.get( "s5.service.ObjectService" );
  }

  @Override
  public ILinkService linkService() {
    return (ILinkService)clientServices.get( "s5.service.LinkService" );
  }

  @Override
  public IRefbookService refbookService() {
    return (IRefbookService)clientServices.get( "s5.service.RefbookService" );
  }

  @Override
  public IUserService userService() {
    return (IUserService)clientServices.get( "s5.service.UserService" );
  }

  @Override
  public IPrefsService prefsService() {
    return (IPrefsService)clientServices.get( "s5.service.PrefsService" );
  }

  @Override
  public ICurrDataService currDataService() {
    return (ICurrDataService)clientServices.get( "s5.service.CurrDataService" );
  }

  @Override
  public IHistDataService histDataService() {
    return (IHistDataService)clientServices.get( "s5.service.HistDataService" );
  }

  @Override
  public ICommandService commandService() {
    return (ICommandService)clientServices.get( "s5.service.CommandService" );
  }

  @Override
  public IEventService eventService() {
    return (IEventService)clientServices.get( "s5.service.EventService" );
  }

  @Override
  public void close() {
    // The job thread is stopped and awaited by spinning on Thread.yield before the lock is taken,
    // so no doJob pass runs against services being closed. Services then close in reverse order,
    // each failure logged without stopping the rest. The internal listener thread, if any, is
    // stopped last in the same way.
    doJobThread.shutdownQuery();
    while( doJobThread.isAlive() ) {
      Thread.yield();
    }
    S5Lockable.tryLockWrite( doJobThreadLock );
    try {
      for( int i = clientServices.size() - 1; i >= 0; i-- ) {
        S5AbstractServiceClientImpl s = (S5AbstractServiceClientImpl)clientServices.values().get( i );
        try {
          s.close();
        }
        catch( Throwable e ) {
          logServiceError( s.serviceId(), "close()", e );
        }
      }
      remoteApi = null;
    }
    finally {
      S5Lockable.unlockWrite( doJobThreadLock );
    }
    if( internalListenerCallerThread != null ) {
      internalListenerCallerThread.shutdownQuery();
      while( internalListenerCallerThread.isAlive() ) {
        Thread.yield();
      }
    }
  }

  @Override
  public IExternalListenerCaller getExternalListenerCaller() {
    // Throws unless external calling was enabled; the message names the current session, or "[Нет
    // сессии]" when it is null. Returning this hands the application doCallListeners.
    if( !connection.sessionArgs().isExternalListenerCaller() ) {
      ISessionInfo si = this.sessionInfo;
      String session = si != null ? si.toString() : "[Нет сессии]";
      throw new TsIllegalStateRtException(
          "%s. s5-клиент не поддерживает внешний вызов слушателей. Смотри S5SessionArgsEditor.setExternalListenerCaller(boolean)",
          session );
    }
    return this;
  }

  // ------------------------------------------------------------------------------------
  // --------------------- Реализация методов интерфейса ICooperativeMultiTaskable
  //

  /**
   * Реализация метода {@link ICooperativeMultiTaskable#doJob()}.
   */
  @Override
  public void doJob() {
    // Runs on the job thread under the write lock: the alive check comes first, then each
    // service's doJob, and a failing service is logged and skipped so the others still run.
    S5Lockable.tryLockWrite( doJobThreadLock );
    try {
      trySendAliveMessage();
      for( IS5Service srv : clientServices.values() ) {
        S5AbstractServiceClientImpl s = (S5AbstractServiceClientImpl)srv;
        try {
          s.doJob();
        }
        catch( Throwable e ) {
          logServiceError( s.serviceId(), "doJob()", e );
        }
      }
    }
    finally {
      S5Lockable.unlockWrite( doJobThreadLock );
    }
  }

  // ------------------------------------------------------------------------------------
  // --------------------- Реализация методов интерфейса IExternalListenerCaller
  //

  /**
   * Реализация метода {@link IExternalListenerCaller#doCallListeners()}.
   */
  @Override
  public void doCallListeners() {
    // Takes no lock, so listener dispatch can run alongside a doJob pass or a connection callback;
    // a failing service is logged and the rest still run.
    for( IS5Service srv : clientServices.values() ) {
      S5AbstractServiceClientImpl s = (S5AbstractServiceClientImpl)srv;
      try {
        s.doCallListeners();
      }
      catch( Throwable e ) {
        logServiceError( s.serviceId(), "doCallListeners()", e );
      }
    }
  }

  private void trySendAliveMessage() {
    ISessionInfo si = this.sessionInfo;

    // A null session means a disconnect already happened, so there is nothing to keep alive.
    if( si == null ) {
      return;
    }

    try {
      if( !connection.isConnected() ) {
        return;
      }

      long timestamp = System.currentTimeMillis();
      // Sends only when more than failureTimeout has passed, read as milliseconds. With a timeout
      // of 10000 and a last stamp of 50000, a pass at 60000 gives exactly 10000 and skips; a pass
      // at 60001 sends.
      if( (timestamp - timeAliveTimestamp) <= connection.sessionArgs().failureTimeout() ) {
        return;
      }

      serverMessageService().sendMessage( new S5ServerMsgTimeAlive( si.sessionId() ) );
      // The timestamp advances only after a successful send, so a failed send is retried on the
      // next job pass.
      timeAliveTimestamp = timestamp;
      logger.debug( "%s. Отправлено сообщение timeAlive", si );
    }
    catch( Throwable e ) {
      // Errors are logged and never rethrown, so doJob goes on to run the services.
      logger.error( e, "%s. Ошибка отправки сообщения timeAlive. Причина: %s",
          si, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Журналирует ошибку, возникшую при вызове метода aMethod сервиса aServiceId.<br>
   * Сообщение об ошибке формируется в формате:
   *
   * <pre>
   * "%s. %s. Ошибка вызова %s. Причина: %s", session, aServiceId, aMethod, cause( aError )
   * </pre>
   * <ul>
   * <li>session - представление сессии sessionInfo.toString() или "[Нет сессии]";</li>
   * <li>aServiceId - идентификатор сервиса;</li>
   * <li>aMethod - имя вызванного метода;</li>
   * <li>cause( aError ) - причина ошибки.</li>
   * </ul>
   *
   * @param aServiceId String - идентификатор сервиса, в котором возникла ошибка.
   * @param aMethod String - вызванный метод сервиса.
   * @param aError Throwable - возникшая ошибка.
   * @return String - сообщение об ошибке.
   */
  private String logServiceError( String aServiceId, String aMethod, Throwable aError ) {
    // Returns the text as well as logging it, so onConnect can reuse it as its exception message.
    ISessionInfo si = this.sessionInfo;
    String session = si != null ? si.toString() : "[Нет сессии]";
    String message =
        String.format( "%s. %s. Ошибка вызова %s. Причина: %s", session, aServiceId, aMethod, IS5CommonResources.cause( aError ) );
    logger.error( aError, message );
    return message;
  }

  private static void prepareFileSystems( String aCacheDir, ILogger aLogger ) {
    TsNullArgumentRtException.checkNulls( aCacheDir, aLogger );
    // A directory equal to StringUtils.EMPTY_STRING disables the filesystem cache and skips the
    // directory work.
    if( aCacheDir.equals( StringUtils.EMPTY_STRING ) ) {
      return;
    }

    File dir = new File( aCacheDir );
    if( !dir.exists() ) {
      aLogger.debug( "Создание каталога: %s", aCacheDir );
      // Missing parent directories are created as well; an existing directory is left as it is.
      dir.mkdirs();
    }

  }
}
