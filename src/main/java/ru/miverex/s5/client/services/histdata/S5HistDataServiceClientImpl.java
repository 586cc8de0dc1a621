package ru.miverex.s5.client.services.histdata;

import static ru.miverex.s5.utils.threads.impl.S5Lockable.*;
import static ru.miverex.tslib.utils.misc.StringUtils.EMPTY_STRING;
import static ru.miverex.tslib.utils.time.EQueryIntervalType.CSCE;

import java.util.List;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.common.sequences.IS5SequenceUnionStat;
import ru.miverex.s5.common.sequences.IS5SequenceValidationStat;
import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.s5.common.services.currdata.IRtDataSet;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.IHistDataSetBase;
import ru.miverex.s5.common.services.histdata.IHistDataSetEdition;
import ru.miverex.s5.common.services.histdata.IReadHistDataSet;
import ru.miverex.s5.common.services.histdata.IReadHistDataSetListener;
import ru.miverex.s5.common.services.histdata.IWriteHistDataSet;
import ru.miverex.s5.common.services.histdata.IWriteHistDataSetListener;
import ru.miverex.s5.common.services.histdata.impl.S5HistDataSetBase;
import ru.miverex.s5.common.services.histdata.impl.S5ServerMsgHistDataError;
import ru.miverex.s5.common.services.histdata.impl.S5ServerMsgHistDataReady;
import ru.miverex.s5.common.services.histdata.impl.S5ServerMsgHistDataSequences;
import ru.miverex.s5.common.services.histdata.impl.S5ServerMsgHistDataSetEdition;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.common.ugwi.IUgwi;
import ru.miverex.s5.server.impl.sequences.writer.IS5DbmsStatistics;
import ru.miverex.s5.server.services.histdata.IHistDataServiceRemote;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.s5.utils.threads.impl.S5ThreadUtils;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.QueryInterval;

/**
 * Реализация клиентской части сервиса исторических данных.
 *
 */
public class S5HistDataServiceClientImpl
    extends S5AbstractServiceClientImpl
    implements IHistDataServiceClient, IServerMessageListener, IReadHistDataSetListener,
    IWriteHistDataSetListener {

  /**
   * Read set stubs keyed by session id, which is "histdata_read_" plus the caller's id. Guarded by
   * lock.
   */
  private final IStringMapEdit<S5ReadHistDataSetStub> readHistDataSetStubs = new StringMap<>();

  /**
   * Write set stubs keyed by "histdata_write_" plus the caller's id. The two prefixes differ, so
   * one session id can be in at most one of the two maps.
   */
  private final IStringMapEdit<S5WriteHistDataSetStub> writeHistDataSetStubs = new StringMap<>();

  /**
   * Remote service while connected, null otherwise. Every server call below checks it first and
   * throws TsIllegalStateRtException when it is null.
   */
  private IHistDataServiceRemote remote;

  /**
   * Guards both stub maps and remote. Lookups take the read lock; connect, disconnect, close and
   * adding or removing sets take the write lock.
   */
  private S5Lockable lock = new S5Lockable();

  /**
   * Конструктор.
   *
   * @param aLocalApi IServerClientApi - локальное ядро клиентской части сервера
   */
  public S5HistDataServiceClientImpl( IServerClientApi aLocalApi ) {
    // The service id must equal the key doConnect uses to look up the remote service.
    super( "s5.service.HistDataService", aLocalApi );

    IServerMessageService messageService = serverApi().serverMessageService();
    // Listeners are registered once for the life of the client, and the messages are handled in
    // onServerMessage.
    messageService.addMessageListener( S5ServerMsgHistDataSetEdition.class.getName(), this );
    messageService.addMessageListener( S5ServerMsgHistDataSequences.class.getName(), this );
    messageService.addMessageListener( S5ServerMsgHistDataReady.class.getName(), this );
    messageService.addMessageListener( S5ServerMsgHistDataError.class.getName(), this );
  }

  @Override
  protected void doConnect() {
    tryLockWrite( lock );
    try {
      remote = (IHistDataServiceRemote)remoteApi().servicesRemote().get( "s5.service.HistDataService" );
      // Создаем сессии для набора для чтения данных
      for( S5ReadHistDataSetStub stub : readHistDataSetStubs ) {
        // Stubs created while offline, or kept across a reconnect, get their server sessions
        // recreated with the same id and interval before they are bound to the new remote.
        remote.createSessionReadHistDataSet( stub.id(), stub.interval() );
        // Выставляем состояние
        stub.onConnected( remote );
      }
      // Создаем сессии для набора для записи данных
      for( S5WriteHistDataSetStub stub : writeHistDataSetStubs ) {
        remote.createSessionWriteHistDataSet( stub.id(), stub.interval() );
        // Выставляем состояние
        stub.onConnected( remote );
      }
    }
    finally {
      unlockWrite( lock );
    }
  }

  @Override
  protected void doDisconnecting() {
    // nop
  }

  @Override
  protected void doDisconnected() {
    tryLockWrite( lock );
    try {
      // Clearing remote makes every server query below fail until the next doConnect. The stubs
      // stay in the maps so that doConnect can restore their sessions.
      remote = null;
      // Оповещаем наборы для чтения данных об отключении
      for( S5ReadHistDataSetStub stub : readHistDataSetStubs ) {
        stub.onDisconnected();
      }
      // Оповещаем наборы для записи данных об отключении
      for( S5WriteHistDataSetStub stub : writeHistDataSetStubs ) {
        stub.onDisconnected();
      }
    }
    finally {
      unlockWrite( lock );
    }
  }

  @Override
  protected void doClose() {
    IServerMessageService messageService = serverApi().serverMessageService();
    messageService.removeMessageListener( EMPTY_STRING, this );
    tryLockWrite( lock );
    try {
      // Closing runs over a copy, so that entries removed from the map during close, as
      // onBeforeClose does, cannot disturb the loop.
      IList<S5ReadHistDataSetStub> readStubs = new ElemArrayList<>( readHistDataSetStubs );
      for( S5ReadHistDataSetStub stub : readStubs ) {
        stub.close();
      }
      // Cleared afterwards, so no stub is left in the map even if its close did not remove it.
      readHistDataSetStubs.clear();
      IList<S5WriteHistDataSetStub> writeStub = new ElemArrayList<>( writeHistDataSetStubs );
      for( S5WriteHistDataSetStub stub : writeStub ) {
        stub.close();
      }
      writeHistDataSetStubs.clear();
    }
    finally {
      unlockWrite( lock );
    }
  }

  @Override
  public void doJob() {
    super.doJob();
    // Вызываем doJob() у всех наборов для записи данных
    for( S5WriteHistDataSetStub stub : S5ThreadUtils.threadSafeMap( writeHistDataSetStubs, lock ) ) {
      // Only write sets get the periodic job; read sets take part only in listener delivery.
      stub.doJob();
    }
  }

  @Override
  public void doCallListeners() {
    // Вызываем doCallListeners() у всех наборов для чтения данных
    for( S5ReadHistDataSetStub stub : S5ThreadUtils.threadSafeMap( readHistDataSetStubs, lock ) ) {
      stub.doCallListeners();
    }
    // Вызываем doCallListeners() у всех наборов для записи данных
    for( S5WriteHistDataSetStub stub : S5ThreadUtils.threadSafeMap( writeHistDataSetStubs, lock ) ) {
      stub.doCallListeners();
    }
  }

  // --------------------------------------------------------------------------------------
  //
  // Implementation of the interface IHistDataServiceClient
  //

  @Override
  public IReadHistDataSet createReadHistDataSet( String aId ) {
    // Default is a CSCE interval with both bounds at Long.MIN_VALUE and an empty cod list.
    IQueryInterval interval = new QueryInterval( CSCE, Long.MIN_VALUE, Long.MIN_VALUE );
    return createReadHistDataSet( aId, interval, IList.EMPTY );
  }

  @Override
  public IReadHistDataSet createReadHistDataSet( String aId, IQueryInterval aInterval, IList<Cod> aCods ) {
    // aDataless defaults to false.
    return createReadHistDataSet( aId, aInterval, aCods, false );
  }

  @Override
  public IReadHistDataSet createReadHistDataSet( String aId, IQueryInterval aInterval, IList<Cod> aCods,
      boolean aDataless ) {
    // Проверки корректности переданных параметров
    TsNullArgumentRtException.checkNulls( aId, aInterval, aCods );
    // aId must be a valid id path, and the session id built from it must be unique among read sets
    // on this client.
    StridUtils.checkValidIdPath( aId );
    // Генерация id сессии
    String id = "histdata_read_" + aId;
    tryLockWrite( lock );
    try {
      // Проверка на наличие работающей сессии с таким id на клиенте
      if( readHistDataSetStubs.hasKey( id ) ) {
        throw new TsIllegalArgumentRtException(
            "\u041d\u0430\u0431\u043e\u0440 \u0434\u043b\u044f \u0447\u0442\u0435\u043d\u0438\u044f \u0438\u0441\u0442\u043e\u0440\u0438\u0447\u0435\u0441\u043a\u0438\u0445 \u0434\u0430\u043d\u043d\u044b\u0445 \u0443\u0436\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442: %s",
            aId );
      }
      // Работающая сессия для набора
      IHistDataServiceRemote service = remote;
      // Создание набора
      S5ReadHistDataSetStub stub = new S5ReadHistDataSetStub( id, aInterval, serverApi(), aDataless );
      // The stub is put into the map only after every step succeeds, so a failed create leaves no
      // entry behind.
      try {
        // Добавляем слушателя событий набора
        stub.addReadHistDataSetListener( this );
        // Если есть связь с сервером, формируем сессию для набора
        if( service != null ) {
          // The server session uses the same id as the local map key, which lets onServerMessage
          // route server messages back by msg.id().
          service.createSessionReadHistDataSet( id, aInterval );
          // Выставляем состояние сессии для подключенного состояния
          stub.onConnected( service );
        }
        // Cods are added only after the stub has been bound to the remote session, when one
        // exists.
        stub.addCods( aCods );
        readHistDataSetStubs.put( id, stub );
        return stub;
      }
      catch( RuntimeException e ) {
        // On any failure the server session is closed by id, so a half-built set leaves no session
        // on the server. When offline there is nothing to undo.
        if( service != null ) {
          service.close( id );
        }
        throw e;
      }
    }
    finally {
      unlockWrite( lock );
    }
  }

  @Override
  public IWriteHistDataSet createWriteHistDataSet( String aId ) {
    IQueryInterval interval = new QueryInterval( CSCE, Long.MIN_VALUE, Long.MIN_VALUE );
    return createWriteHistDataSet( aId, interval, IList.EMPTY );
  }

  @Override
  public IWriteHistDataSet createWriteHistDataSet( String aId, IQueryInterval aInterval, IList<Cod> aCods ) {
    // Проверки корректности переданных параметров
    TsNullArgumentRtException.checkNulls( aId, aInterval, aCods );
    // aId must be a valid id path, and the session id built from it must be unique among write
    // sets on this client.
    StridUtils.checkValidIdPath( aId );
    // формируем id сессии
    String id = "histdata_write_" + aId;
    // На клиенте не может существовать двух наборов одновременно с одним id
    if( writeHistDataSetStubs.hasKey( id ) ) {
      throw new TsIllegalArgumentRtException(
          "\u041d\u0430\u0431\u043e\u0440 \u0434\u043b\u044f \u0447\u0442\u0435\u043d\u0438\u044f \u0438\u0441\u0442\u043e\u0440\u0438\u0447\u0435\u0441\u043a\u0438\u0445 \u0434\u0430\u043d\u043d\u044b\u0445 \u0443\u0436\u0435 \u0441\u0443\u0449\u0435\u0441\u0442\u0432\u0443\u0435\u0442: %s",
          aId );
    }
    tryLockWrite( lock );
    try {
      // Работающая сессия для набора
      IHistDataServiceRemote service = remote;
      // Создание набора
      S5WriteHistDataSetStub stub = new S5WriteHistDataSetStub( id, aInterval, serverApi() );
      try {
        // Добавляем слушателя событий набора
        stub.addWriteHistDataSetListener( this );
        // Если есть связь с сервером, формируем сессию для набора
        if( service != null ) {
          // Same session id as the local map key, as for read sets.
          service.createSessionWriteHistDataSet( id, aInterval );
          // Выставляем состояние сессии для подключенного состояния
          stub.onConnected( service );
        }
        stub.addCods( aCods );
        writeHistDataSetStubs.put( id, stub );
        return stub;
      }
      catch( RuntimeException e ) {
        // On failure the server session is closed by id, as for read sets.
        if( service != null ) {
          service.close( id );
        }
        throw e;
      }
    }
    finally {
      unlockWrite( lock );
    }
  }

  @Override
  public long findEndTime( IList<Cod> aCods ) {
    TsNullArgumentRtException.checkNull( aCods );
    // remote is read once without the lock. The local copy keeps the null check and the call on
    // the same reference, even if a disconnect clears the field in between.
    IHistDataServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException(
          "\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c" );
    }
    return service.findEndTime( aCods );
  }

  @Override
  public IList<IHistDataInfo> listInfoes() {
    // The read lock keeps doDisconnected from clearing remote between the null check and the call.
    // The same holds for the queries below.
    tryLockRead( lock );
    try {
      if( remote == null ) {
        throw new TsIllegalStateRtException(
            "\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c" );
      }
      return remote.listInfoes();
    }
    finally {
      unlockRead( lock );
    }
  }

  @Override
  public void setBlockMaxSize( IList<IUgwi> aUgwiList, int aSize ) {
    TsNullArgumentRtException.checkNull( aUgwiList );
    // aSize must be positive; zero or a negative size throws TsIllegalArgumentRtException.
    TsIllegalArgumentRtException.checkTrue( aSize <= 0 );
    tryLockRead( lock );
    try {
      if( remote == null ) {
        throw new TsIllegalStateRtException(
            "\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c" );
      }
      remote.setBlockMaxSize( aUgwiList, aSize );
    }
    finally {
      unlockRead( lock );
    }
  }

  @Override
  public List<ISequenceBlock<TemporalAtomicValue>> loadEnclosedBlocks( Cod aCod, long aStartTime, long aEndTime ) {
    tryLockRead( lock );
    try {
      if( remote == null ) {
        throw new TsIllegalStateRtException(
            "\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c" );
      }
      return remote.loadEnclosedBlocks( aCod, aStartTime, aEndTime );
    }
    finally {
      unlockRead( lock );
    }
  }

  @Override
  public List<ISequenceBlock<TemporalAtomicValue>> loadCrossedBlocks( Cod aCod, long aStartTime, long aEndTime ) {
    tryLockRead( lock );
    try {
      if( remote == null ) {
        throw new TsIllegalStateRtException(
            "\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c" );
      }
      return remote.loadCrossedBlocks( aCod, aStartTime, aEndTime );
    }
    finally {
      unlockRead( lock );
    }
  }

  @Override
  public IS5SequenceUnionStat union( IOptionSet aArgs ) {
    TsNullArgumentRtException.checkNull( aArgs );
    tryLockRead( lock );
    try {
      if( remote == null ) {
        throw new TsIllegalStateRtException(
            "\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c" );
      }
      return remote.union( aArgs );
    }
    finally {
      unlockRead( lock );
    }
  }

  @Override
  public IS5SequenceValidationStat validation( IOptionSet aArgs ) {
    TsNullArgumentRtException.checkNull( aArgs );
    tryLockRead( lock );
    try {
      if( remote == null ) {
        throw new TsIllegalStateRtException(
            "\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c" );
      }
      return remote.validation( aArgs );
    }
    finally {
      unlockRead( lock );
    }
  }

  @Override
  public IStringMap<IS5DbmsStatistics> dbmsStatistics() {
    tryLockRead( lock );
    try {
      if( remote == null ) {
        throw new TsIllegalStateRtException(
            "\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c" );
      }
      return remote.dbmsStatistics();
    }
    finally {
      unlockRead( lock );
    }
  }

  // --------------------------------------------------------------------------------------
  //
  // Implementation of the interface IReadHistDataSetListener
  //

  @Override
  public void onReady( IReadHistDataSet aSource ) {
    // Реакция на событие получения сигнала "Набор готов"
  }

  @Override
  public void onError( IReadHistDataSet aSource, Throwable aError ) {
    // Реакция на событие получения сигнала об ошибке чтения данных набора
  }

  @Override
  public void onHistDataSetIntervalChanged( IHistDataSetBase aHistDataSet ) {
    // Реакция на событие "Изменен интервал, на котором осуществляется чтение данных набора"
  }

  @Override
  public void onDataSetCodsChanged( IRtDataSet<?> aRtDataSet ) {
    // Реакция на событие "Изменился список кодов данных набора"
  }

  @Override
  public void onBeforeClose( IRtDataSet<?> aRtDataSet ) {
    // Получение id набора
    String dataSetId = ((S5HistDataSetBase)aRtDataSet).id();
    tryLockWrite( lock );
    try {
      // Удаление набора из списков
      readHistDataSetStubs.remove( dataSetId );
      writeHistDataSetStubs.remove( dataSetId );
    }
    finally {
      unlockWrite( lock );
    }
  }

  @Override
  public void onHistDataValuesChanged( IReadHistDataSet aHistDataSet, IIntList aIndexes,
      IList<IHistDataSequence> aSequences ) {
    // Реакция на событие "Изменились данные набора исторических данных"
  }

  // --------------------------------------------------------------------------------------
  //
  // Implementation of the interface IServerMessageListener
  //

  @Override
  public void onServerMessage( S5ServerMessageBase aMsg ) {
    S5ReadHistDataSetStub readStub = null;
    S5WriteHistDataSetStub writeStub = null;
    // Реакция на сообщение об изменении набора исторических данных
    if( aMsg instanceof S5ServerMsgHistDataSetEdition msg ) {
      // Получение объекта с информацией об изменении набора исторических данных
      IHistDataSetEdition edition = msg.edition();
      tryLockRead( lock );
      try {
        // Ищем заглушку набора для чтения с таким id
        readStub = readHistDataSetStubs.findByKey( msg.id() );
        // Если в списке заглушек наборов для чтения с таким id ничего не нашли, обращаемся к заглушкам наборов для записи
        if( readStub == null ) {
          writeStub = writeHistDataSetStubs.findByKey( msg.id() );
        }
      }
      finally {
        unlockRead( lock );
      }
      // Stub handlers run after the read lock is released, so they are never called while it is
      // held.
      if( readStub != null ) {
        readStub.onParentEditionEvent( edition );
        return;
      }
      if( writeStub != null ) {
        writeStub.onParentEditionEvent( edition );
        return;
      }
      // Если заглушка нужного нам набора не нашлась, логируем сообщение об ошибке
      logger().warning(
          "\u041d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d \u0441\u0442\u0430\u0431 \u043d\u0430\u0431\u043e\u0440\u0430 \u0441\u0435\u0441\u0441\u0438\u0438 %s",
          msg.id() );
      // A message for an unknown id, for example one arriving after its set was closed and
      // removed, is logged and dropped.
      return;
    }
    // Реакция на сигнал "Набор готов к чтению данных"
    if( aMsg instanceof S5ServerMsgHistDataReady msg ) {
      tryLockRead( lock );
      try {
        // Ищем заглушку набора для чтения с таким id
        readStub = readHistDataSetStubs.findByKey( msg.id() );
        // Если в списке заглушек наборов для чтения с таким id ничего не нашли, обращаемся к заглушкам наборов для записи
        if( readStub == null ) {
          writeStub = writeHistDataSetStubs.findByKey( msg.id() );
        }
      }
      finally {
        unlockRead( lock );
      }
      if( readStub != null ) {
        // The stub is passed as the source, so its listeners see the set itself and not this
        // service.
        readStub.onReady( readStub );
        return;
      }
      // A ready, error or sequences message for a write set throws TsInternalErrorRtException to
      // the caller of onServerMessage instead of being logged.
      if( writeStub != null ) {
        // Наборы для записи этот сигнал не поддерживают, выкидываем исключение
        throw new TsInternalErrorRtException(
            "\u0421\u0442\u0430\u0431 \u043d\u0430\u0431\u043e\u0440\u0430 \u0441\u0435\u0441\u0441\u0438\u0438 %s \u043d\u0435 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u0438\u0432\u0430\u0435\u0442 \u0437\u0430\u043f\u0438\u0441\u044c \u043f\u043e\u0441\u043b\u0435\u0434\u043e\u0432\u0430\u0442\u0435\u043b\u044c\u043d\u043e\u0441\u0442\u0438 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0439",
            msg.id() );
      }
      // Если заглушка нужного нам набора не нашлась, логируем сообщение об ошибке
      logger().warning(
          "\u041d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d \u0441\u0442\u0430\u0431 \u043d\u0430\u0431\u043e\u0440\u0430 \u0441\u0435\u0441\u0441\u0438\u0438 %s",
          msg.id() );
      return;
    }
    // Реакция на сигнал об ошибке чтения данных набора
    if( aMsg instanceof S5ServerMsgHistDataError msg ) {
      tryLockRead( lock );
      try {
        // Ищем заглушку набора для чтения с таким id
        readStub = readHistDataSetStubs.findByKey( msg.id() );
        // Если в списке заглушек наборов для чтения с таким id ничего не нашли, обращаемся к заглушкам наборов для записи
        if( readStub == null ) {
          writeStub = writeHistDataSetStubs.findByKey( msg.id() );
        }
      }
      finally {
        unlockRead( lock );
      }
      if( readStub != null ) {
        // The server error is handed to the read set's listeners unchanged.
        readStub.onError( readStub, msg.error() );
        return;
      }
      if( writeStub != null ) {
        // Наборы для записи этот сигнал не поддерживают, выкидываем исключение
        throw new TsInternalErrorRtException(
            "\u0421\u0442\u0430\u0431 \u043d\u0430\u0431\u043e\u0440\u0430 \u0441\u0435\u0441\u0441\u0438\u0438 %s \u043d\u0435 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u0438\u0432\u0430\u0435\u0442 \u043f\u0440\u0438\u0435\u043c \u0441\u0438\u0433\u043d\u0430\u043b\u0430 \u043e\u0431 \u043e\u0448\u0438\u0431\u043a\u0435 \u0447\u0442\u0435\u043d\u0438\u044f \u0434\u0430\u043d\u043d\u044b\u0445 \u043d\u0430\u0431\u043e\u0440\u0430",
            msg.id() );
      }
      // Если заглушка нужного нам набора не нашлась, логируем сообщение об ошибке
      logger().warning(
          "\u041d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d \u0441\u0442\u0430\u0431 \u043d\u0430\u0431\u043e\u0440\u0430 \u0441\u0435\u0441\u0441\u0438\u0438 %s",
          msg.id() );
      return;
    }
    // Реакция на сигнал об изменении последовательностей данных набора
    if( aMsg instanceof S5ServerMsgHistDataSequences msg ) {
      tryLockRead( lock );
      try {
        // Ищем заглушку набора для чтения с таким id
        readStub = readHistDataSetStubs.findByKey( msg.id() );
        // Если в списке заглушек наборов для чтения с таким id ничего не нашли, обращаемся к заглушкам наборов для записи
        if( readStub == null ) {
          writeStub = writeHistDataSetStubs.findByKey( msg.id() );
        }
      }
      finally {
        unlockRead( lock );
      }
      if( readStub != null ) {
        // Indexes and sequences from the message are handed to the read set's listeners unchanged.
        readStub.onHistDataValuesChanged( readStub, msg.indexes(), msg.sequences() );
        return;
      }
      if( writeStub != null ) {
        // Наборы для записи этот сигнал не поддерживают, выкидываем исключение
        throw new TsInternalErrorRtException(
            "\u0421\u0442\u0430\u0431 \u043d\u0430\u0431\u043e\u0440\u0430 \u0441\u0435\u0441\u0441\u0438\u0438 %s \u043d\u0435 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u0438\u0432\u0430\u0435\u0442 \u0437\u0430\u043f\u0438\u0441\u044c \u043f\u043e\u0441\u043b\u0435\u0434\u043e\u0432\u0430\u0442\u0435\u043b\u044c\u043d\u043e\u0441\u0442\u0438 \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0439",
            msg.id() );
      }
      // Если заглушка нужного нам набора не нашлась, логируем сообщение об ошибке
      logger().warning(
          "\u041d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d \u0441\u0442\u0430\u0431 \u043d\u0430\u0431\u043e\u0440\u0430 \u0441\u0435\u0441\u0441\u0438\u0438 %s",
          msg.id() );
      return;
    }
  }

}
