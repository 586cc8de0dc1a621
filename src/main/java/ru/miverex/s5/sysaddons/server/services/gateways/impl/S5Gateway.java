/*
 * Mirrors current data, historical data, events and commands between the local server and a remote
 * server reached through an S5Connection, in the direction set by the configuration type. The
 * constructor pairs local and remote object ids by position into two lookup maps and opens the
 * connection with this object as its listener. Each successful connect runs init, which builds the
 * read and write data sets and registers this object as event consumer, command executor and
 * command tracer, then catches the write side up with the read side. After that, listener
 * callbacks copy values and events from the read side to the write side. Commands are re-sent to
 * the other side and tracked in executingCommands until a final state comes back; disconnect and
 * close undo the setup through deinit.
 */
package ru.miverex.s5.sysaddons.server.services.gateways.impl;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import ru.miverex.s5.client.connection.IS5Connection;
import ru.miverex.s5.client.connection.IS5ConnectionListener;
import ru.miverex.s5.client.connection.S5Connection;
import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.commands.ECommandState;
import ru.miverex.s5.common.services.commands.ICommand;
import ru.miverex.s5.common.services.commands.ICommandExecutor;
import ru.miverex.s5.common.services.commands.ICommandService;
import ru.miverex.s5.common.services.commands.ICommandStateEditor;
import ru.miverex.s5.common.services.commands.ICommandTracer;
import ru.miverex.s5.common.services.commands.ICommandsDef;
import ru.miverex.s5.common.services.commands.ITemporalCommandState;
import ru.miverex.s5.common.services.commands.impl.S5CommandsDef;
import ru.miverex.s5.common.services.currdata.ICurrDataService;
import ru.miverex.s5.common.services.currdata.IReadCurrDataSet;
import ru.miverex.s5.common.services.currdata.IReadCurrDataSetListener;
import ru.miverex.s5.common.services.currdata.IRtDataSet;
import ru.miverex.s5.common.services.currdata.IWriteCurrDataSet;
import ru.miverex.s5.common.services.events.IEvent;
import ru.miverex.s5.common.services.events.IEventConsumer;
import ru.miverex.s5.common.services.events.IEventService;
import ru.miverex.s5.common.services.events.INeededEventsDef;
import ru.miverex.s5.common.services.events.impl.S5NeededEventsDef;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.IHistDataService;
import ru.miverex.s5.common.services.histdata.IHistDataSetBase;
import ru.miverex.s5.common.services.histdata.IReadHistDataSet;
import ru.miverex.s5.common.services.histdata.IReadHistDataSetListener;
import ru.miverex.s5.common.services.histdata.IWriteHistDataSet;
import ru.miverex.s5.common.services.histdata.impl.S5HistDataSetBase;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.sysdescr.ICmdInfo;
import ru.miverex.s5.common.sysdescr.IDataInfo;
import ru.miverex.s5.common.sysdescr.IEventInfo;
import ru.miverex.s5.server.services.sysdescr.IS5ClassServiceSingleton;
import ru.miverex.s5.sysaddons.common.services.gateways.EGatewayType;
import ru.miverex.s5.sysaddons.common.services.gateways.IGatewayConfiguration;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.jobs.IS5ServerJob;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.validator.impl.ValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.impl.StridableBase;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.logs.ELogSeverity;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.time.EQueryIntervalType;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITimeInterval;
import ru.miverex.tslib.utils.time.ITimedList;
import ru.miverex.tslib.utils.time.QueryInterval;
import ru.miverex.tslib.utils.time.TimeUtils;

/**
 * Реализация шлюза.
 *
 */
class S5Gateway
    extends StridableBase
    implements IS5ServerJob, IReadCurrDataSetListener, IReadHistDataSetListener, IEventConsumer, ICommandExecutor,
    ICommandTracer, IS5ConnectionListener {

  private static final long serialVersionUID = 157157L;

  /**
   * Passed to createObjByClasses in place of a decoder so that object ids are kept as they are;
   * that method decodes whenever the map is non-empty, so this map must stay empty.
   */
  private static final Map<Long, Long> LONG_MAP_EMPTY = new HashMap<>();

  /**
   * Owning service that supplies the local object, class, data, event and command services as well
   * as the connection factory.
   */
  private final S5GatewayServiceSingleton service;

  private final IGatewayConfiguration configuration;

  /**
   * Connection to the remote server; onAfterConnect replaces it with the connection that reports
   * the connect.
   */
  private S5Connection remote;

  /**
   * Built from the configured local and remote id lists paired by position; for local [10, 11] and
   * remote [200, 201] this map holds 10→200 and 11→201.
   */
  private final Map<Long, Long> remoteByLocal;
  /**
   * Inverse of remoteByLocal, for example 200→10 and 201→11; used to translate ids coming from the
   * remote side.
   */
  private final Map<Long, Long> localByRemote;

  /**
   * The four data sets are created by init on the side that the gateway type selects; each one is
   * null until the first connect.
   */
  private IReadCurrDataSet     readCurrData;
  private IWriteCurrDataSet    writeCurrData;
  private IReadHistDataSet     readHistData;
  private IWriteHistDataSet    writeHistData;
  /**
   * Event definitions for the read-side objects, returned to the event service through
   * eventDefs().
   */
  private IList<INeededEventsDef>    eventDefs;
  private IEventService   readEventService;
  private IEventService   writeEventService;
  /**
   * Service on which this object is registered as command executor; commands arrive here from
   * their original sender.
   */
  private ICommandService       readCommandService;
  /**
   * Editor returned by registerExecutor, used to report command states back to the original
   * sender.
   */
  private ICommandStateEditor   readCommandStateEditor;
  /**
   * Service where received commands are re-sent and where this object is registered as tracer.
   */
  private ICommandService       writeCommandService;

  /**
   * Maps the id of each re-sent command, as returned by sendCommand, to the original command, so
   * that a state change on the write side can be reported to the original sender. Every access
   * goes through executingCommandsLock.
   */
  private final IStringMapEdit<ICommand> executingCommands     = new StringMap<>();
  private final S5Lockable               executingCommandsLock = new S5Lockable();

  /**
   * Set by close and reported by completed().
   */
  private boolean completed;

  private ILogger logger = new WrapperLog4jLogger( Logger.getLogger( getClass() ) );

  /**
   * The constructor only prepares the id maps and the connection; data sets and registrations are
   * built later by init when the connection reports that it is connected.
   */
  S5Gateway( S5GatewayServiceSingleton aService, IGatewayConfiguration aConfiguration ) {
    super( aConfiguration.id(), aConfiguration.description(), false );
    service = aService;
    configuration = aConfiguration;
    logger.info( "%s. Запуск шлюза", this ); //$NON-NLS-1$
    ILongList localObjIds = configuration.localObjIds();
    ILongList remoteObjIds = configuration.remoteObjIds();
    logger.info(
        "%s. Формирование карт идентификаторов объектов чтения в идентификаторы объектов записи и обратно. Количество объектов: %d", //$NON-NLS-1$
        this, Integer.valueOf( localObjIds.size() ) );
    // Both directions are built from the same pair of lists, so a local id and its remote partner
    // always share a position in the configuration.
    remoteByLocal = createLongByLong( localObjIds, remoteObjIds );
    localByRemote = createLongByLong( remoteObjIds, localObjIds );
    // This object is passed as the connection listener, so onAfterConnect and onAfterDisconnect
    // drive init and deinit.
    remote = S5GatewayServiceSingleton.createConnection( aConfiguration.connectionInfo(), aConfiguration.loginInfo(),
        this, false );
  }

  // //////////////////////////////////////////////////////////////
  // // Открытые методы

  /**
   * Возвращает конфигурацию шлюза.
   *
   * @return IGatewayConfiguration - конфигурация шлюза
   */

  IGatewayConfiguration configuration() {
    return configuration;
  }

  // //////////////////////////////////////////////////////////////
  // // Переопределенные методы

  @Override
  public void close() {
    // Registrations are released while the session is still open, and only then is the session
    // closed.
    logger.info( "%s. Шлюз завершает работу", this ); //$NON-NLS-1$
    deinit();
    try {
      // A failure while closing the session is logged and not rethrown, so completed is still set.
      remote.closeSession();
    }
    catch( Throwable e ) {
      logger.error( e );
    }
    completed = true;
    logger.info( "%s. Шлюз выгружен", this ); //$NON-NLS-1$
  }

  @Override
  public void doJob() {
    // A missing connection is only logged here; this method does not reconnect.
    if( !remote.isConnected() ) {
      logger.error( "Нет соединения с удаленным сервером %s", this.remote ); //$NON-NLS-1$
    }
    long currTime = System.currentTimeMillis();
    // 6 × 60 × 1000 = 360000 ms, the age after which a tracked command is dropped.
    long timeoutMax = 6 * 60 * 1000;
    S5Lockable.tryLockWrite( executingCommandsLock );
    try {
      // The ids are copied into a new list first, because entries are removed from
      // executingCommands inside the loop.
      for( String id : new StringArrayList( this.executingCommands.ids() ) ) {
        ICommand cmd = this.executingCommands.get( id );
        // The age is measured from the timestamp of the original command; a command stamped 400000
        // ms ago gives 400000 > 360000 and is removed. Any later state change for it then finds no
        // entry and is only logged.
        if( currTime - cmd.timestamp() > timeoutMax ) {
          executingCommands.remove( id );
          logger.error( //
              "%s. Команда исполнителя: %s (отправителя: %s) удалена по таймауту", //$NON-NLS-1$
              this, id, cmd );
        }
      }
    }
    finally {
      S5Lockable.unlockWrite( executingCommandsLock );
    }
  }

  @Override
  public boolean completed() {
    return completed;
  }

  @Override
  public void onDataSetCodsChanged( IRtDataSet<?> aRtDataSet ) {
    // nop
  }

  @Override
  public void onBeforeClose( IRtDataSet<?> aRtDataSet ) {
    // nop
  }

  @Override
  public void onReady( IReadCurrDataSet aCurrDataSet ) {
    // nop
  }

  @Override
  public void onCurrDataValuesChanged( IReadCurrDataSet aCurrDataSet, IIntList aIndexes,
      IList<IAtomicValue> aValues ) {
    logger.debug( "%s. Передача текущих данных. Количество данных: %d", //$NON-NLS-1$
        this, Integer.valueOf( aIndexes.size() ) );
    // Every value in one batch gets the same timestamp, the current time, and not the time stamped
    // at the source.
    long currTime = System.currentTimeMillis();
    for( int index = 0, n = aIndexes.size(); index < n; index++ ) {
      // The index from the read set is used directly as an index into the write set. This depends
      // on init building both cod lists from paired id lists with the same class info at each
      // position, so that position i on both sides names the same data item of a paired object.
      int codIndex = aIndexes.getItem( index );
      IAtomicValue value = aValues.get( index );
      writeCurrData.set( codIndex, value, currTime );
    }
    // Values are set one by one and then written in a single call.
    writeCurrData.write();
  }

  @Override
  public void onHistDataSetIntervalChanged( IHistDataSetBase aHistDataSet ) {
    // nop
  }

  @Override
  public void onReady( IReadHistDataSet aSource ) {
    // nop
  }

  @Override
  public void onHistDataValuesChanged( IReadHistDataSet aSource, IIntList aIndexes,
      IList<IHistDataSequence> aSequences ) {
    // Finds the smallest start and the largest end over all sequences; for [100, 200] and [150,
    // 300] the result is [100, 300]. With an empty list the bounds stay at Long.MAX_VALUE and
    // Long.MIN_VALUE and are passed to QueryInterval as they are.
    long startTime = Long.MAX_VALUE;
    long endTime = Long.MIN_VALUE;
    for( IHistDataSequence sequence : aSequences ) {
      ITimeInterval interval = sequence.interval();
      if( interval.startTime() < startTime ) {
        startTime = interval.startTime();
      }
      if( interval.endTime() > endTime ) {
        endTime = interval.endTime();
      }
    }
    IQueryInterval interval = new QueryInterval( EQueryIntervalType.CSCE, startTime, endTime );
    logger.debug( "%s. Передача хранимых данных. Количество данных: %d. Интервал: %s", //$NON-NLS-1$
        this, Integer.valueOf( aIndexes.size() ), interval );
    // The write set's interval is widened to cover every sequence in this batch before the values
    // are set.
    writeHistData.setInterval( interval );
    for( int index = 0, n = aIndexes.size(); index < n; index++ ) {
      int codIndex = aIndexes.getItem( index );
      IHistDataSequence sequence = aSequences.get( index );
      // Each sequence is copied over its own full interval into the write set at the same index,
      // following the same alignment as current data.
      writeHistData.set( codIndex, sequence.get( sequence.interval() ) );
      // The debug arguments are only built when debug logging is on.
      if( logger.isSeverityOn( ELogSeverity.DEBUG ) ) {
        Integer idx = Integer.valueOf( index );
        Object sourceSequence = sequence;
        Object destInterval = writeHistData.interval();
        logger.debug( "   [%d]: source = %s, dest interval = %s", //$NON-NLS-1$
            idx, sourceSequence, destInterval );
      }
    }
    // Historical values are written asynchronously, unlike current data, which is written with the
    // blocking write().
    writeHistData.writeAsync();
  }

  @Override
  public void onError( IReadHistDataSet aSource, Throwable aError ) {
    logger.error( aError );
  }

  @Override
  public IList<INeededEventsDef> eventDefs() {
    // Returns null until init has run.
    return eventDefs;
  }

  @Override
  public void onEvents( IList<IEvent> aEvents ) {
    logger.debug( "%s. Передача событий. Количество событий: %d", //$NON-NLS-1$
        this, Integer.valueOf( aEvents.size() ) );
    // In OUT mode events come from local objects and are re-raised on the remote side, so local
    // ids are turned into remote ids (10→200); in IN mode remote ids are turned into local ids.
    Map<Long, Long> decoder = configuration.type() == EGatewayType.OUT ? remoteByLocal : localByRemote;
    for( IEvent event : aEvents ) {
      long objId = findObjId( decoder, event.objId() );
      // Long.MIN_VALUE is the not-found marker from findObjId; only the unmapped event is skipped
      // and the rest of the batch is still forwarded.
      if( objId == Long.MIN_VALUE ) {
        logger.error( //
            "%s. В описании шлюза не найден объект-автор события: %d. Событие: %s", //$NON-NLS-1$
            this, Long.valueOf( event.objId() ), event );
        continue;
      }
      // The event id, parameters and original timestamp are kept; only the object id changes.
      this.writeEventService.fireEvent( objId, event.eventId(), event.params(), event.timestamp() );
    }
  }

  @Override
  public boolean executeCommand( ICommand aCmd ) {
    logger.debug( "%s. Передача команды исполнителю: %s", //$NON-NLS-1$
        this, aCmd );
    // This decoder runs the opposite way from the one for events. In OUT mode the executor is
    // registered on the remote command service, so command ids are remote and become local ids
    // (200→10); in IN mode local ids become remote ids.
    Map<Long, Long> decoder = configuration.type() == EGatewayType.OUT ? localByRemote : remoteByLocal;
    // Both the author and the executor must be mapped. The author is checked first, so when both
    // are missing only the author error is reported.
    long authorId = findObjId( decoder, aCmd.authorObjId() );
    long objId = findObjId( decoder, aCmd.objId() );
    if( authorId == Long.MIN_VALUE ) {
      Long author = aCmd.authorObjId();
      logger.error( //
          "%s. В описании шлюза не найден объект-автор команды: %d. Команда: %s", //$NON-NLS-1$
          this, author, aCmd );
      IList<ValidationResult> result =
          new ElemArrayList<>( ValidationResult.info( "В описании шлюза %s не найден объект-автор команды: %d.", this, author ) ); //$NON-NLS-1$
      // The original command is marked CANT_EXEC with an explanation, and false is returned
      // without sending anything.
      readCommandStateEditor.changeCommandState( aCmd.id(), ECommandState.CANT_EXEC, new ValResList( result ) );
      return false;
    }
    if( objId == Long.MIN_VALUE ) {
      Long executor = aCmd.objId();
      logger.error( //
          "%s. В описании шлюза не найден объект-исполнитель команды: %d. Команда: %s", //$NON-NLS-1$
          this, executor, aCmd );
      IList<ValidationResult> result =
          new ElemArrayList<>( ValidationResult.info( "В описании шлюза %s не найден объект-исполнитель команды: %d.", this, executor ) ); //$NON-NLS-1$
      readCommandStateEditor.changeCommandState( aCmd.id(), ECommandState.CANT_EXEC, new ValResList( result ) );
      return false;
    }
    IList<ValidationResult> result =
        new ElemArrayList<>( ValidationResult.info( "Передача команды через шлюз: %s", this ) ); //$NON-NLS-1$
    // SENT is reported to the original sender by the gateway itself, before the command is
    // re-sent. This is why onCommandStateChanged does not forward SENT again.
    readCommandStateEditor.changeCommandState( aCmd.id(), ECommandState.SENT, new ValResList( result ) );
    // The command is re-sent on the other side with translated ids and its own arguments; the
    // returned id is the new command's id, which becomes the tracking key.
    String id = this.writeCommandService.sendCommand( authorId, objId, aCmd.cmdId(), aCmd.argValues() );
    S5Lockable.tryLockWrite( executingCommandsLock );
    try {
      // The original command is stored under the new id so that state changes reported by the
      // tracer can be matched back to it.
      executingCommands.put( id, aCmd );
    }
    finally {
      S5Lockable.unlockWrite( executingCommandsLock );
    }
    return true;
  }

  @Override
  public void onCommandStateChanged( ICommand aCmd ) {
    logger.debug( "%s. Передача состояния команды отправителю: %s", //$NON-NLS-1$
        this, aCmd );
    // aCmd is the re-sent command on the write side, so its id is a key of executingCommands.
    String id = aCmd.id();
    ITemporalCommandState cmdState = aCmd.state();
    ICommand cmd = null;
    S5Lockable.tryLockWrite( executingCommandsLock );
    try {
      cmd = executingCommands.findByKey( id );
      // An unknown id, for example a command already dropped by doJob or cleared by deinit, is
      // only logged. The finally block still releases the lock on this early return.
      if( cmd == null ) {
        logger.error( //
            "%s. Не найдена команда отправителя (executingCommands). Команда исполнителя: %s", //$NON-NLS-1$
            this, aCmd );
        return;
      }
      // EXCUTING keeps the entry because more states are still expected. CANT_EXEC, FAILED and
      // SUCCESS are final, so the entry is removed before the state is forwarded.
      switch( cmdState.state() ) {
        // состояние SENT отправителю не передается
        case SENT:
          return;
        case EXCUTING: // команда не удаляется,
          break; // но ее состояние передается отправителю
        case CANT_EXEC:
        case FAILED:
        case SUCCESS:
          executingCommands.remove( id );
          break;
        default:
          throw new TsNotAllEnumsUsedRtException();
      }
    }
    finally {
      S5Lockable.unlockWrite( executingCommandsLock );
    }
    // The state and results from the write side are reported under the original command's id,
    // after the lock has been released.
    readCommandStateEditor.changeCommandState( cmd.id(), cmdState.state(), cmdState.results() );
  }

  @Override
  public void onBeforeActivate( IS5Connection aSource ) {
    // nop
  }

  @Override
  public void onAfterActivate( IS5Connection aSource ) {
    // nop
  }

  @Override
  public void onBeforeDeactivate( IS5Connection aSource ) {
    // nop
  }

  @Override
  public void onAfterDeactivate( IS5Connection aSource ) {
    // nop
  }

  @Override
  public void onAfterConnect( IS5Connection aSource ) {
    logger.info( "%s. Установлено соединение с удаленным сервером", this ); //$NON-NLS-1$
    // The cast requires the reporting connection to be an S5Connection; it replaces the stored one
    // before init uses its server API.
    this.remote = (S5Connection)aSource;
    // init runs on every connect, so after a reconnect the data sets and registrations are built
    // again.
    init();
  }

  @Override
  public void onBeforeDisconnect( IS5Connection aSource ) {
    // nop
  }

  @Override
  public void onAfterDisconnect( IS5Connection aSource ) {
    logger.info( "%s. Закрыто соединение с удаленным сервером", this ); //$NON-NLS-1$
    // Registrations and data sets are released on every disconnect; close also calls deinit.
    deinit();
  }

  @Override
  public String toString() {
    // Every log message starts with this text through the "%s" argument this.
    return configuration.toString();
  }

  // //////////////////////////////////////////////////////////////
  // // Вспомогательные методы

  private void init() {
    logger.info( "%s. Начало инициализации шлюза", this ); //$NON-NLS-1$
    // All remote services used in this method come from the API of the connection that has just
    // connected.
    IServerApi remoteApi = this.remote.serverApi();
    // Исходные данные
    final String gatewayId = configuration.id();
    final EGatewayType type = configuration.type();
    final ILongList localObjIds = configuration.localObjIds();
    final ILongList remoteObjIds = configuration.remoteObjIds();
    // Получение классов объектов шлюза
    logger.info( "%s. Запрос локальных объектов шлюза. Количество объектов: %d", //$NON-NLS-1$
        this, Integer.valueOf( localObjIds.size() ) );
    //@formatter:off
    final IList<IBsObject>          localObjList     = this.service.objectService().getObjects( localObjIds );
    final IStringMap<IClassInfo> classInfoMap     = classInfoMap( this.service.classService(), localObjList );
    // classinfoes runs parallel to localObjList, one class info per object, so getCods can look up
    // a class by the id's position.
    final IList<IClassInfo>      classinfoes      = classInfoList( classInfoMap, localObjList );
    logger.info( "%s. Запрос классов объектов шлюза. Количество классов: %d", //$NON-NLS-1$
        this, Integer.valueOf( classInfoMap.size() ) );
    // Cods for current-only and historical-only data are built separately; for remote ids the
    // class info at the same position is reused, so local and remote lists come out the same
    // length and in the same order.
    final IList<Cod>             localCurrDataCods = getCods( classinfoes, localObjIds, true, false );
    final IList<Cod>             localHistDataCods = getCods( classinfoes, localObjIds, false, true );
    final IList<Cod>             remoteCurrDataCods = getCods( classinfoes, remoteObjIds, true, false );
    final IList<Cod>             remoteHistDataCods = getCods( classinfoes, remoteObjIds, false, true );
    //@formatter:on
    Integer currDataSize = Integer.valueOf( localCurrDataCods.size() );
    Integer histDataSize = Integer.valueOf( localHistDataCods.size() );
    logger.info( "%s. Сформированы списки данных шлюза. Текущих: %d. Хранимых: %d", //$NON-NLS-1$
        this, currDataSize, histDataSize );
    // Подключение
    final ICurrDataService localCurrDataService = this.service.currdataService();
    final IHistDataService localHistDataService = this.service.histdataService();
    final ICurrDataService remoteCurrDataService = remoteApi.currDataService();
    final IHistDataService remoteHistDataService = remoteApi.histDataService();
    // The sets start with an empty interval; synchronizeHistData sets the real reading interval at
    // the end of init.
    IQueryInterval emptyInterval = S5HistDataSetBase.EMPTY_INTERVAL;
    switch( type ) {
      // OUT reads data and events locally and writes them remotely, while commands are received
      // from the remote side and executed locally; IN swaps every pair.
      case OUT:
        logger.info( "%s. Формирование локальных наборов данных", this ); //$NON-NLS-1$
        readCurrData = localCurrDataService.createReadCurrDataSet( localCurrDataCods );
        readHistData = localHistDataService.createReadHistDataSet( gatewayId, emptyInterval, localHistDataCods, true );
        logger.info( "%s. Формирование удаленных наборов данных", this ); //$NON-NLS-1$
        writeCurrData = remoteCurrDataService.createWriteCurrDataSet( remoteCurrDataCods );
        writeHistData = remoteHistDataService.createWriteHistDataSet( gatewayId, emptyInterval, remoteHistDataCods );

        readEventService = this.service.eventService();
        writeEventService = remoteApi.eventService();

        readCommandService = remoteApi.commandService();
        writeCommandService = this.service.commandService();
        break;
      case IN:
        logger.info( "%s. Формирование локальных наборов данных", this ); //$NON-NLS-1$
        writeCurrData = localCurrDataService.createWriteCurrDataSet( localCurrDataCods );
        writeHistData = localHistDataService.createWriteHistDataSet( gatewayId, emptyInterval, localHistDataCods );
        logger.info( "%s. Формирование удаленных наборов данных", this ); //$NON-NLS-1$
        readCurrData = remoteCurrDataService.createReadCurrDataSet( remoteCurrDataCods );
        readHistData =
            remoteHistDataService.createReadHistDataSet( gatewayId, emptyInterval, remoteHistDataCods, true );

        readEventService = remoteApi.eventService();
        writeEventService = this.service.eventService();

        readCommandService = this.service.commandService();
        writeCommandService = remoteApi.commandService();
        break;
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
    // Listeners are attached only after both sets exist, because the callbacks write into the
    // write sets.
    this.readCurrData.addReadCurrDataSetListener( this );
    this.readHistData.addReadHistDataSetListener( this );

    // Объекты класса
    //@formatter:off
    IStringMap<ILongList> localObjs = createObjByClasses( classInfoMap, localObjList,  LONG_MAP_EMPTY );
    // Built from the same local objects decoded through remoteByLocal, giving {A: [200, 201]} with
    // the same classes and the same order as localObjs.
    IStringMap<ILongList> remoteObjs = createObjByClasses( classInfoMap, localObjList,  this.remoteByLocal );
    //@formatter:on

    // События
    logger.info( "%s. Подготовка событий формируемых объектами шлюза", this ); //$NON-NLS-1$
    //@formatter:off
    final IStringMap<ILongList> eventObjs = type == EGatewayType.OUT ? localObjs : remoteObjs;
    // eventDefs is assigned before the consumer is registered, so eventDefs() already returns the
    // list at registration.
    this.eventDefs = getEventDefs( classInfoMap, eventObjs );
    logger.info( "%s. Регистрация событий формируемых объектами шлюза. Количество событий: %d", //$NON-NLS-1$
        this, calcEvents( eventDefs ) );
    this.readEventService.registerConsumer( this );
    //@formatter:on

    // Исполняемые команды
    logger.info( "%s. Подготовка команд исполняемых объектами шлюза", this ); //$NON-NLS-1$
    // Commands are accepted for the objects on the side whose command service reads commands:
    // remote objects in OUT mode and local objects in IN mode.
    final IStringMap<ILongList> cmdObjs = type == EGatewayType.OUT ? remoteObjs : localObjs;
    IList<ICommandsDef> executorCommands = getCommandDefs( classInfoMap, cmdObjs );
    logger.info( "%s. Регистрация команд исполняемых объектами шлюза. Количество команд: %d", //$NON-NLS-1$
        this, calcCommands( executorCommands ) );
    // The editor that is kept here is the only channel used to report command states back to the
    // original senders.
    this.readCommandStateEditor = this.readCommandService.registerExecutor( this, executorCommands );

    // Наблюдение за исполнением команд
    logger.info( "%s. Подготовка наблюдателя за исполнением команд объектами шлюза", this ); //$NON-NLS-1$
    // The tracer watches the objects that receive the re-sent commands, which are the same objects
    // that events are read from.
    IList<ICommandsDef> tracerCommands = getCommandDefs( classInfoMap, eventObjs );
    logger.info( "%s. Регистрация наблюдателя за исполнением команд объектами шлюза. Количество команд: %d", //$NON-NLS-1$
        this, calcCommands( tracerCommands ) );
    this.writeCommandService.registerTracer( this, tracerCommands );

    // Синхронизация данных и событий
    synchronizeCurrData();
    synchronizeHistData();
    synchronizeEvents( type, classInfoMap, localObjs, remoteObjs );

    logger.info( "%s. Завершение инициализации шлюза", this ); //$NON-NLS-1$
  }

  private void deinit() {
    logger.info( "%s. Начало деинициализации работы шлюза", this ); //$NON-NLS-1$
    // Pending commands are forgotten first, so state changes that arrive later are only logged and
    // not forwarded.
    S5Lockable.tryLockWrite( this.executingCommandsLock );
    try {
      this.executingCommands.clear();
    }
    finally {
      S5Lockable.unlockWrite( this.executingCommandsLock );
    }
    // Each release step sits in its own try block, so a failure in one step is logged and the
    // remaining steps still run.
    try {
      this.writeCommandService.unregisterTracer( this );
    }
    catch( Throwable e ) {
      logger.error( "%s. Ошибка дерегистрации наблюдателя команд. Причина: %s", //$NON-NLS-1$
          this, IS5CommonResources.cause( e ) );
    }
    try {
      this.readCommandService.unregisterExecutor( this );
    }
    catch( Throwable e ) {
      logger.error( "%s. Ошибка дерегистрации исполнителя команд. Причина: %s", //$NON-NLS-1$
          this, IS5CommonResources.cause( e ) );
    }
    try {
      this.readEventService.unregisterConsumer( this );
    }
    catch( Throwable e ) {
      logger.error( "%s. Ошибка дерегистрации получателя событий. Причина: %s", //$NON-NLS-1$
          this, IS5CommonResources.cause( e ) );
    }
    try {
      this.readCurrData.close();
    }
    catch( Throwable e ) {
      logger.error( "%s. Ошибка завершения набора чтения текущих данных. Причина: %s", //$NON-NLS-1$
          this, IS5CommonResources.cause( e ) );
    }
    try {
      this.readHistData.close();
    }
    catch( Throwable e ) {
      logger.error( "%s. Ошибка завершения набора чтения хранимых данных. Причина: %s", //$NON-NLS-1$
          this, IS5CommonResources.cause( e ) );
    }
    try {
      this.writeCurrData.close();
    }
    catch( Throwable e ) {
      logger.error( "%s. Ошибка завершения набора записи текущих данных. Причина: %s", //$NON-NLS-1$
          this, IS5CommonResources.cause( e ) );
    }
    try {
      this.writeHistData.close();
    }
    catch( Throwable e ) {
      logger.error( "%s. Ошибка завершения набора записи хранимых данных. Причина: %s", //$NON-NLS-1$
          this, IS5CommonResources.cause( e ) );
    }
    logger.info( "%s. Завершение деинициализации работы шлюза", this ); //$NON-NLS-1$
  }

  private void synchronizeCurrData() {
    logger.info( "%s. Синхронизация текущих данных. Количество данных: %d", //$NON-NLS-1$
        this, Integer.valueOf( readCurrData.cods().size() ) );
    // The current values and their source timestamps of all read cods are copied into the write
    // set by position, keeping the source time, unlike onCurrDataValuesChanged.
    IList<IAtomicValue> values = readCurrData.values();
    ILongList timestamps = readCurrData.getStampTimes( readCurrData.cods() );
    for( int index = 0, n = values.size(); index < n; index++ ) {
      writeCurrData.set( index, values.get( index ), timestamps.getItem( index ) );
    }
    writeCurrData.write();
  }

  private void synchronizeHistData() {
    logger.info( "%s. Синхронизация хранимых данных. Количество данных: %d", //$NON-NLS-1$
        this, Integer.valueOf( readHistData.cods().size() ) );
    EGatewayType type = configuration.type();
    IServerApi remoteApi = this.remote.serverApi();
    // The service is the one that the write set belongs to: remote in OUT mode and local in IN
    // mode.
    final IHistDataService writeHistDataService =
        type == EGatewayType.OUT ? remoteApi.histDataService() : this.service.histdataService();
    // Reading starts one millisecond after the last value the receiver already holds; if its end
    // time is 1000, the read interval becomes [1001, Long.MAX_VALUE].
    long histDataFromTime = writeHistDataService.findEndTime( writeHistData.cods() ) + 1;
    logger.info( //
        "%s. Синхронизация хранимых данных. Метка времени последних значений приемника: %s", //$NON-NLS-1$
        this, TimeUtils.timestampToString( histDataFromTime ) );
    IQueryInterval readInterval = new QueryInterval( EQueryIntervalType.CSCE, histDataFromTime, Long.MAX_VALUE );
    // The read set gets the catch-up interval, which has no upper limit.
    readHistData.setInterval( readInterval );
  }

  private void synchronizeEvents( EGatewayType aType, IStringMap<IClassInfo> aClassInfoes,
      IStringMap<ILongList> aLocalObjs, IStringMap<ILongList> aRemoteObjs ) {
    TsNullArgumentRtException.checkNulls( aType, aClassInfoes, aLocalObjs, aRemoteObjs );
    // Compares the two groupings by class count, and then by object count within each class.
    TsIllegalArgumentRtException.checkFalse( aLocalObjs.size() == aRemoteObjs.size() );
    for( String classId : aLocalObjs.ids() ) {
      ILongList localObjIds = aLocalObjs.get( classId );
      ILongList remoteObjIds = aRemoteObjs.get( classId );
      TsIllegalArgumentRtException.checkFalse( localObjIds.size() == remoteObjIds.size() );
    }
    IStringMap<ILongList> writeEventObjs = aType == EGatewayType.OUT ? aRemoteObjs : aLocalObjs;
    // Event definitions for the receiving side are used only to find the time of the last event
    // the receiver already has.
    IList<INeededEventsDef> writeEventDefs = getEventDefs( aClassInfoes, writeEventObjs );
    // As with historical data, events are read from one millisecond after the receiver's last
    // event.
    long eventFromTime = this.writeEventService.findEndTime( writeEventDefs ) + 1;
    logger.info(
        "%s. Синхронизация событий. Метка времени последних событий приемника: %s", //$NON-NLS-1$
        this, TimeUtils.timestampToString( eventFromTime ) );
    IQueryInterval syncEventInterval = new QueryInterval( EQueryIntervalType.CSCE, eventFromTime, Long.MAX_VALUE );
    Map<Long, Long> decoder = configuration.type() == EGatewayType.OUT ? remoteByLocal : localByRemote;
    // Event queries use the read-side definitions built in init, with the same id translation as
    // onEvents.
    for( INeededEventsDef eventDef : eventDefs ) {
      String classId = eventDef.classId();
      ILongList objIds = eventDef.objIds();
      IStringList eventIds = eventDef.eventIds();
      ITimedList<IEvent> events = this.readEventService.queryEvents( syncEventInterval, objIds, classId, eventIds );
      if( events.size() > 0 ) {
        logger.info( //
            "%s. Синхронизация событий объектов класса %s. Количество событий: %d", //$NON-NLS-1$
            this, classId, Integer.valueOf( events.size() ) );
      }
      for( IEvent event : events ) {
        // The queried object ids come from the read-side grouping, and every one of them is a key
        // of this decoder, so the result is unboxed directly with no not-found check.
        long objId = decoder.get( Long.valueOf( event.objId() ) ).longValue();
        this.writeEventService.fireEvent( objId, event.eventId(), event.params(), event.timestamp() );
      }
    }
  }

  private static IStringMap<IClassInfo> classInfoMap( IS5ClassServiceSingleton aClassService, IList<IBsObject> aObjs ) {
    TsNullArgumentRtException.checkNulls( aClassService, aObjs );
    // Each distinct class id is looked up only once; for objects of classes A, A and B, two class
    // infos are fetched.
    IStringMapEdit<IClassInfo> classinfoesMap = new StringMap<>();
    for( IBsObject obj : aObjs ) {
      String classId = obj.classId();
      IClassInfo classInfo = classinfoesMap.findByKey( classId );
      if( classInfo == null ) {
        classinfoesMap.put( classId, aClassService.getClassInfo( classId ) );
      }
    }
    return classinfoesMap;
  }

  private static IList<IClassInfo> classInfoList( IStringMap<IClassInfo> aClassInfoMap, IList<IBsObject> aObjs ) {
    TsNullArgumentRtException.checkNulls( aClassInfoMap, aObjs );
    // One entry per object, in object order, so the position of an object in aObjs matches the
    // position of its class info.
    IListEdit<IClassInfo> retValue = new ElemArrayList<>( aObjs.size() );
    for( IBsObject obj : aObjs ) {
      String classId = obj.classId();
      IClassInfo classInfo = aClassInfoMap.get( classId );
      retValue.add( classInfo );
    }
    return retValue;
  }

  private static IList<Cod> getCods( IList<IClassInfo> aClassInfoes, ILongList aObjIds, boolean aCurrData,
      boolean aHistData ) {
    TsNullArgumentRtException.checkNulls( aClassInfoes, aObjIds );
    IListEdit<Cod> retValue = new ElemArrayList<>( aObjIds.size() );
    // The class info is taken at the same position as the id; for ids [10, 11] with one current
    // item x, the current list is (10, x), (11, x), in object order and then data order.
    for( int index = 0, n = aObjIds.size(); index < n; index++ ) {
      long objId = aObjIds.getItem( index );
      IClassInfo classInfo = aClassInfoes.get( index );
      IStridablesList<IDataInfo> dataInfoes = classInfo.allDataInfoes();
      for( IDataInfo dataInfo : dataInfoes ) {
        // A data item can be both current and historical; it is added when either of its requested
        // kinds matches.
        if( (dataInfo.isCurrData() && aCurrData) || (dataInfo.isHistData() && aHistData) ) {
          retValue.add( new Cod( objId, dataInfo.id() ) );
        }
      }
    }
    return retValue;
  }

  private static IList<INeededEventsDef> getEventDefs( IStringMap<IClassInfo> aClassInfoes,
      IStringMap<ILongList> aObjByClasses ) {
    TsNullArgumentRtException.checkNulls( aClassInfoes, aObjByClasses );
    IListEdit<INeededEventsDef> retValue = new ElemArrayList<>( aClassInfoes.size() );
    for( IClassInfo classInfo : aClassInfoes ) {
      IStridablesList<IEventInfo> eventInfoes = classInfo.allEventInfoes();
      // Classes without events are skipped, so the result can be shorter than the class map.
      if( eventInfoes.size() == 0 ) {
        continue;
      }
      String classId = classInfo.id();
      IStringList eventIds = eventInfoes.idList();
      // Object ids come from the grouping for this class; the event definition covers every event
      // of the class for all of those objects.
      ILongList objIds = aObjByClasses.get( classId );
      retValue.add( new S5NeededEventsDef( classId, objIds, eventIds ) );
    }
    return retValue;
  }

  private static IList<ICommandsDef> getCommandDefs( IStringMap<IClassInfo> aClassInfoes,
      IStringMap<ILongList> aObjByClasses ) {
    TsNullArgumentRtException.checkNulls( aClassInfoes, aObjByClasses );
    IListEdit<ICommandsDef> retValue = new ElemArrayList<>( aClassInfoes.size() );
    for( IClassInfo classInfo : aClassInfoes ) {
      IStridablesList<ICmdInfo> cmdInfoes = classInfo.allCmdInfoes();
      // Classes without commands are skipped, in the same way as in getEventDefs.
      if( cmdInfoes.size() == 0 ) {
        continue;
      }
      String classId = classInfo.id();
      IStringList cmdIds = cmdInfoes.idList();
      ILongList objIds = aObjByClasses.get( classId );
      retValue.add( new S5CommandsDef( classId, objIds, cmdIds ) );
    }
    return retValue;
  }

  private static IStringMap<ILongList> createObjByClasses( IStringMap<IClassInfo> aClassInfoes,
      IList<IBsObject> aObjs, Map<Long, Long> aMappingObjIds ) {
    TsNullArgumentRtException.checkNulls( aClassInfoes, aObjs, aMappingObjIds );
    // Any non-empty map switches decoding on, and each object id is then replaced by its mapped
    // value.
    boolean needDecode = aMappingObjIds.size() > 0;
    IStringMapEdit<ILongListEdit> objByClasses = new StringMap<>( aClassInfoes.size() );
    for( IBsObject obj : aObjs ) {
      String classId = obj.classId();
      long objId = obj.objId();
      if( needDecode ) {
        objId = aMappingObjIds.get( Long.valueOf( objId ) ).longValue();
      }
      ILongListEdit objIds = objByClasses.findByKey( classId );
      if( objIds == null ) {
        // Each class list is created on first use and keeps the order of aObjs.
        objIds = new LongArrayList( aObjs.size() );
        objByClasses.put( classId, objIds );
      }
      objIds.add( objId );
    }
    // The map of editable lists is returned under its read-only type through an unchecked cast.
    return (IStringMap<ILongList>)(Object)objByClasses;
  }

  private static int calcEvents( IList<INeededEventsDef> aEventDefs ) {
    TsNullArgumentRtException.checkNull( aEventDefs );
    int retValue = 0;
    for( INeededEventsDef eventDef : aEventDefs ) {
      // Adds up the event ids of all definitions; the total is used only in log messages.
      retValue += eventDef.eventIds().size();
    }
    return retValue;
  }

  private static int calcCommands( IList<ICommandsDef> aCommandDefs ) {
    TsNullArgumentRtException.checkNull( aCommandDefs );
    int retValue = 0;
    for( ICommandsDef commandDef : aCommandDefs ) {
      // Adds up the command ids of all definitions; the total is used only in log messages.
      retValue += commandDef.cmdIds().size();
    }
    return retValue;
  }

  private static Map<Long, Long> createLongByLong( ILongList aKeys, ILongList aValues ) {
    TsNullArgumentRtException.checkNulls( aKeys, aValues );
    Map<Long, Long> retValue = new HashMap<>();
    // Keys and values are paired by position, and the number of keys sets the loop length; a
    // repeated key keeps the value from its last position.
    for( int index = 0, n = aKeys.size(); index < n; index++ ) {
      retValue.put( aKeys.get( index ), aValues.get( index ) );
    }
    return retValue;
  }

  private static long findObjId( Map<Long, Long> aDecoder, long aObjId ) {
    TsNullArgumentRtException.checkNull( aDecoder );
    Long decoded = aDecoder.get( Long.valueOf( aObjId ) );
    // An absent id gives Long.MIN_VALUE, which callers treat as not found.
    if( decoded == null ) {
      return Long.MIN_VALUE;
    }
    return decoded.longValue();
  }
}
