/*
 * Client-side proxy for a writable set of historical data. While a server connection exists it
 * forwards writes and code changes to the remote service, and without one it keeps working
 * locally. Connection state is the volatile remote reference: onConnected assigns it, and
 * onDisconnected clears it, including after any S5RemoteInvocationException. Most state changes
 * run under the set's write lock. Offline, asynchronous writes are stored in a per-set queue and
 * code changes go to a local edition; after connecting or accepting a newer server edition, the
 * queue is remapped to the current codes and sent as server messages. Listener notifications are
 * only queued by the fire hooks and are delivered later, when doCallListeners runs.
 */
package ru.miverex.s5.client.services.histdata;

import org.apache.log4j.Logger;
import org.jboss.ejb.client.S5RemoteInvocationException;

import ru.miverex.s5.client.IExternalListenerCaller;
import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.IS5SessionArgs;
import ru.miverex.s5.client.services.histdata.offline.S5OfflineHistData;
import ru.miverex.s5.client.services.histdata.offline.S5OfflineHistDataQueue;
import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.services.currdata.IRtDataSetEdition;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.IHistDataSetEdition;
import ru.miverex.s5.common.services.histdata.IHistDataSetListener;
import ru.miverex.s5.common.services.histdata.impl.S5HistDataSetBase;
import ru.miverex.s5.common.services.histdata.impl.S5HistDataSetEdition;
import ru.miverex.s5.common.services.histdata.impl.S5ServerMsgHistDataWrite;
import ru.miverex.s5.common.services.histdata.impl.S5WriteHistDataSet;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequenceEdit;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.server.services.histdata.IHistDataServiceRemote;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.ICooperativeMultiTaskable;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.derivative.DerivativeUtils;
import ru.miverex.tslib.utils.collections.derivative.IQueue;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.logs.ELogSeverity;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.time.IQueryInterval;

/**
 * Запись хранимых данных. Клиентский "заглушник".
 */
public class S5WriteHistDataSetStub extends S5WriteHistDataSet<S5HistDataSetBase<?>>
    implements ICooperativeMultiTaskable, IExternalListenerCaller {

  /**
   * Formatted with the set id and the cause text, then logged, or thrown from synchronous writes,
   * whenever a remote call fails.
   */
  private static final String ERR_ABNORMAL_CONNECTION_BREAK =
      "%s. Неожиданный разрыв соединения с сервером. Причина: %s";

  private static final String ERR_NOT_SERVER_CONNECTION = "%s. Нет связи с сервером";

  private static final String WARN_OFFLINE_DATA_REMOVING = "%s. Удаление offline-данных при изменении набора";

  private static final String DEBUG_TRANSMIT_HIST_DATA = "Передача хранимых данных серверу: %s";

  private static final String DEBUG_OFFLINE_HIST_DATA_RECORDING = "Запись offline-данных набора: %s";

  private static final String DEBUG_OFFLINE_HIST_DATA_SENDING =
      "Отправка серверу offline-данных набора: %s. Количество сообщений: %d";

  /**
   * Records which listener notification is pending, so the fire hooks only enqueue it and delivery
   * happens later in doCallListeners.
   */
  private static class ListenerCall {

    enum EMethod {
      OnDataSetCodsChangeEvent, OnBeforeCloseEvent, OnSetIntervalChangedEvent
    }

    final EMethod method;

    ListenerCall( EMethod aMethod ) {
      TsNullArgumentRtException.checkNull( aMethod );
      method = aMethod;
    }

  }

  /**
   * Интерфейс API фабрики серверных соединений
   */
  private final IServerClientApi clientApi;

  /**
   * Серверное хранение данных
   */
  private volatile IHistDataServiceRemote remote;

  /**
   * Внутреннее редактирование
   */
  private final S5HistDataSetEdition edition;

  /**
   * Очередь offline-данных
   */
  private final S5OfflineHistDataQueue offlineQueue;

  /**
   * Очередь вызовов слушателей
   */
  private final IQueue<ListenerCall> listenerCalls = DerivativeUtils.createSynchronizedQueue();

  /**
   * Журнал работы
   */
  private ILogger logger = new WrapperLog4jLogger( Logger.getLogger( getClass() ) );

  /**
   * Конструктор "заглушника"
   *
   * @param aId String - идентификатор набора
   * @param aInterval {@link IQueryInterval} - временной интервал хранения набора
   * @param aClientApi {@link IServerClientApi} - серверное соединение
   * @throws TsNullArgumentRtException аргумент = null
   */
  S5WriteHistDataSetStub( String aId, IQueryInterval aInterval, IServerClientApi aClientApi ) {
    // The offline queue is keyed by the set id and lives under the session's cache directory, with
    // persistence chosen by the session arguments. The local edition works from the client's class
    // and object services.
    super( aId, aInterval );
    TsNullArgumentRtException.checkNull( aClientApi );

    clientApi = aClientApi;
    edition = new S5HistDataSetEdition( aClientApi.classService(), aClientApi.objectService() );

    IS5SessionArgs sa = aClientApi.connection().sessionArgs();
    offlineQueue = new S5OfflineHistDataQueue( sa.cacheDir(), sa.offlinePersistent(), aId );
  }

  /**
   * Соединение с сервером установлено
   *
   * @param aHistDataRemote {@link IHistDataServiceRemote} - серверная сторона
   * @throws TsNullArgumentRtException аргумент = null
   */
  void onConnected( IHistDataServiceRemote aHistDataRemote ) {
    // Runs when a server connection is established: it registers the set on the server with its
    // current codes and reference count, adopts the returned edition and sends any offline data.
    // If a remote call here fails, the set falls back to the disconnected state instead of
    // propagating the error.
    TsNullArgumentRtException.checkNulls( aHistDataRemote );

    S5Lockable.tryLockWrite( lock() );
    try {
      remote = aHistDataRemote;

      try {
        // Apply the server's session edition through the base handler directly, so this class's
        // edition-number comparison is skipped for the first edition after connecting; the offline
        // queue is remapped here instead.
        IList<Cod> oldCods = new ElemArrayList<>( cods() );
        IHistDataSetEdition sessionEdition = remote.init( id(), cods(), getRefsCount() );
        super.onParentEditionEvent( sessionEdition );
        setEditionNumber( sessionEdition.editionNumber() );
        // Codes are copied before init so offline records captured with the pre-connection code
        // list can be remapped to the list the server returned.
        offlineQueue.updateEdition( oldCods, parentEditionNumber(), cods() );

        // Sent only after the remap, so queued sequences are re-identified against the server's
        // codes and stamped with the new parent edition number.
        trySendOfflineData( parentEditionNumber(), cods() );
      }
      catch( S5RemoteInvocationException e ) {
        logger.error( e, ERR_ABNORMAL_CONNECTION_BREAK, id(), IS5CommonResources.cause( e ) );
        onDisconnected();
      }

    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * Соединение с сервером разорвано
   */
  void onDisconnected() {
    // A null remote is the only disconnect marker: async writes then go to the offline queue, sync
    // writes throw, and edition events are ignored until onConnected runs again.
    S5Lockable.tryLockWrite( lock() );
    try {
      remote = null;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * The three fire hooks only enqueue a call, so listeners are not invoked on the thread that
   * changed the set.
   */
  @Override
  protected void doFireDataSetCodsChangeEvent() {
    listenerCalls.putTail( new ListenerCall( ListenerCall.EMethod.OnDataSetCodsChangeEvent ) );
  }

  @Override
  protected void doFireBeforeCloseEvent() {
    listenerCalls.putTail( new ListenerCall( ListenerCall.EMethod.OnBeforeCloseEvent ) );
  }

  @Override
  protected void doFireSetIntervalChangedEvent() {
    listenerCalls.putTail( new ListenerCall( ListenerCall.EMethod.OnSetIntervalChangedEvent ) );
  }

  /**
   * Drains the pending call queue in order and delivers each call to every current listener. A
   * listener's exception goes to doHandleListenerError and does not stop the remaining listeners;
   * an exception from that handler is only logged. The loop ends only when the queue is empty, so
   * it relies on getHead removing the element.
   */
  @Override
  public void doCallListeners() {
    while( listenerCalls.size() > 0 ) {
      ListenerCall listenerCall = listenerCalls.getHead();
      for( IHistDataSetListener listener : getHistDataSetListeners() ) {
        try {
          switch( listenerCall.method ) {
            case OnDataSetCodsChangeEvent:
              listener.onDataSetCodsChanged( this );
              break;
            case OnBeforeCloseEvent:
              listener.onBeforeClose( this );
              break;
            case OnSetIntervalChangedEvent:
              listener.onHistDataSetIntervalChanged( this );
              break;
            default:
              throw new TsNotAllEnumsUsedRtException();
          }
        }
        catch( Throwable listenerError ) {
          try {
            doHandleListenerError( this, listener, listenerError );
          }
          catch( Throwable e ) {
            logger().error( e );
          }
        }
      }
    }
  }

  /**
   * Returns the indexes unchanged, so a local code index is also the parent index.
   */
  @Override
  protected IIntList doGetParentIndexes( IIntList aIndexes ) {
    return aIndexes;
  }

  /**
   * Online, only the user codes are sent and the server's edition is returned. The local edition
   * is used only when there is no connection or the remote call has just failed.
   */
  @Override
  protected IHistDataSetEdition doAddCods( IList<Cod> aCods, IList<Cod> aUserCods ) {
    TsNullArgumentRtException.checkNull( aCods );

    S5Lockable.tryLockWrite( lock() );
    try {
      if( remote != null ) {
        try {
          IHistDataSetEdition sessionEdition = remote.addCods( id(), aUserCods );
          return sessionEdition;
        }
        catch( S5RemoteInvocationException e ) {
          logger.error( e, ERR_ABNORMAL_CONNECTION_BREAK, id(), IS5CommonResources.cause( e ) );
          onDisconnected();
        }
      }

      edition.addCods( aCods );

      // проверка, нет ли offline-данных с ненужным набором кодов
      if( offlineQueue.list().size() > 0 ) {
        offlineQueue.clear();
        logger.warning( WARN_OFFLINE_DATA_REMOVING, id() );

      }

      // возвращаем актуальное edition набора
      return edition;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * Unlike doAddCods, offline data is cleared first, whether or not the server is reachable. The
   * server edition is then returned if the call succeeds, otherwise the local edition.
   */
  @Override
  protected IHistDataSetEdition doRemoveCods( IList<Cod> aCods, IList<Cod> aUserCods, boolean aForce ) {
    TsNullArgumentRtException.checkNull( aCods );

    S5Lockable.tryLockWrite( lock() );
    try {
      // очищаем offline-данные
      if( offlineQueue.list().size() > 0 ) {
        offlineQueue.clear();
        logger.warning( WARN_OFFLINE_DATA_REMOVING, id() );
      }

      if( remote != null ) {
        try {
          IHistDataSetEdition sessionEdition = remote.removeCods( id(), aUserCods );
          return sessionEdition;
        }
        catch( S5RemoteInvocationException e ) {
          logger.error( e, ERR_ABNORMAL_CONNECTION_BREAK, id(), IS5CommonResources.cause( e ) );
          onDisconnected();
        }
      }

      edition.removeCods( aCods );
      return edition;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  public IRtDataSetEdition<IHistDataInfo> removeCods( IList<Cod> aCods ) {
    // Codes are copied before the base call changes them, so updateEdition can map queue records
    // from the old list to the new one under the current parent edition number.
    IList<Cod> oldCods = new ElemArrayList<>( cods() );

    S5Lockable.tryLockWrite( lock() );
    try {
      IRtDataSetEdition<IHistDataInfo> retValue = super.removeCods( aCods );
      offlineQueue.updateEdition( oldCods, parentEditionNumber(), cods() );

      return retValue;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * Async writes never fail for lack of a connection: offline they are queued and true is
   * returned; online, pending offline data is sent first, so it reaches the server message service
   * before the new message built after the lock is released. Sync writes need a connection and go
   * straight to remote.write; a failure marks the set disconnected and is rethrown as
   * TsIllegalStateRtException.
   */
  @Override
  protected boolean doSetSequences( long aParentEditionNumber, IIntList aIndexes, IList<IHistDataSequence> aSequences,
      boolean aAsync ) {
    TsNullArgumentRtException.checkNulls( aIndexes, aSequences );

    // Each sequence goes on its own indented line; two sequences give a newline, "   s1", a
    // newline and "   s2". The text is built only when DEBUG is enabled.
    if( logger().isSeverityOn( ELogSeverity.DEBUG ) ) {
      StringBuilder sbDebug = new StringBuilder();
      int n = aSequences.size();
      for( int index = 0; index < n; index++ ) {
        IHistDataSequence sequence = aSequences.get( index );
        if( index == 0 ) {
          sbDebug.append( "\n" );
        }
        sbDebug.append( String.format( "   %s", sequence ) );
        if( index + 1 < n ) {
          sbDebug.append( "\n" );
        }
      }
      logger.debug( DEBUG_TRANSMIT_HIST_DATA, sbDebug.toString() );
    }

    S5Lockable.tryLockWrite( lock() );
    try {

      if( aAsync ) {

        // при отсутствии связи с сервером данные сохраняются как offline-данные
        if( remote == null ) {
          addOfflineData( aParentEditionNumber, aIndexes, aSequences );
          return true;
        }

        // The flush uses the set's current parent edition and codes, not aParentEditionNumber,
        // which goes only into the new message below.
        trySendOfflineData( parentEditionNumber(), cods() );
      }
      // проверка на связь с сервером
      else {
        if( remote == null ) {
          throw new TsIllegalStateRtException( ERR_NOT_SERVER_CONNECTION, id() );
        }
        try {
          return remote.write( id(), aParentEditionNumber, aIndexes, interval(), aSequences, false );
        }
        catch( S5RemoteInvocationException e ) {
          onDisconnected();
          throw new TsIllegalStateRtException( e, ERR_ABNORMAL_CONNECTION_BREAK, id(),
              IS5CommonResources.cause( e ) );
        }
      }
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }

    // Reached only on the async online path, because every other branch inside the try returns or
    // throws.
    long en = aParentEditionNumber;

    // формирует серверное сообщение
    S5ServerMsgHistDataWrite msg =
        new S5ServerMsgHistDataWrite( id(), en, aIndexes, interval(), aSequences );
    clientApi.serverMessageService().sendMessage( msg );

    return true;
  }

  /**
   * Refreshes from the server's current edition through this class's onParentEditionEvent, so
   * equal or lower edition numbers are ignored. Offline, the local edition stays as it is.
   */
  @Override
  protected void doValidation() {
    S5Lockable.tryLockWrite( lock() );
    try {
      // если сервер недоступен, работаем с локальным edition
      if( remote != null ) {
        try {
          IHistDataSetEdition sessionEdition = remote.getEdition( id() );
          onParentEditionEvent( sessionEdition );
        }
        catch( S5RemoteInvocationException e ) {
          logger.error( e, ERR_ABNORMAL_CONNECTION_BREAK, id(), IS5CommonResources.cause( e ) );
          onDisconnected();
        }
      }
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }

  }

  @Override
  protected void doSetTimeInterval( IQueryInterval aNewInterval, IQueryInterval aOldInterval ) {
    S5Lockable.tryLockWrite( lock() );
    try {
      super.doSetTimeInterval( aNewInterval, aOldInterval );
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * The base close runs first. The server is told to close the set only if connected, and a
   * failure there is logged and clears the connection instead of propagating.
   */
  @Override
  public void close() {
    super.close();
    if( remote != null ) {
      try {
        remote.close( id() );
      }
      catch( S5RemoteInvocationException e ) {
        logger.error( e, ERR_ABNORMAL_CONNECTION_BREAK, id(), IS5CommonResources.cause( e ) );
        onDisconnected();
      }
    }
  }

  @Override
  protected boolean write( long aEditionNumber, IIntList aIndexes, IList<IHistDataSequence> aSequences,
      boolean aAsync ) {
    return super.write( aEditionNumber, aIndexes, aSequences, aAsync );
  }

  /**
   * Accepts a parent edition only while connected, and only if its number differs from the current
   * one and is not lower. On acceptance the base class applies it, then offline records are
   * remapped to the new codes and sent. With current parent edition 7, an incoming 7 returns false
   * with a warning, an incoming 5 is dropped as stale, and an incoming 9 is passed to the base
   * handler.
   */
  @Override
  protected boolean onParentEditionEvent( IRtDataSetEdition<IHistDataInfo> aParentEdition ) {

    IList<Cod> oldCods = new ElemArrayList<>( cods() );

    S5Lockable.tryLockWrite( lock() );
    try {

      // информация не нужна, пока связь с сервером не установлена
      if( remote == null ) {
        return false;
      }

      long editionNumber = edition().editionNumber();
      long parentEditionNumber = parentEditionNumber();
      long newParentEditionNumber = aParentEdition.editionNumber();

      if( parentEditionNumber == newParentEditionNumber ) {
        Long number = Long.valueOf( editionNumber );
        Long parentNumber = Long.valueOf( newParentEditionNumber );
        logger.warning( "id = %s. Набор имеет актуальную редакцию. number = %d, parentNumber = %d", id(), number,
            parentNumber );
        return false;
      }
      boolean overEditionNumber =
          Math.abs( newParentEditionNumber - parentEditionNumber ) > Long.MAX_VALUE;
      // сообщение с устаревшей редакцией отбрасывается
      if( parentEditionNumber > newParentEditionNumber && !overEditionNumber ) {
        Long number = Long.valueOf( editionNumber );
        Long parentNumber = Long.valueOf( parentEditionNumber );
        Long incomingParentNumber = Long.valueOf( newParentEditionNumber );
        Boolean over = Boolean.valueOf( overEditionNumber );
        logger.warning( "id = %s. Набор имеет более новую редакцию. number = %d, parentNumber = %d, "
            + "incoming parentNubmer = %d, overParentNumber = %b", id(), number, parentNumber,
            incomingParentNumber, over );
        return false;
      }

      // проверяем вернулось ли true передаем дальше
      if( !super.onParentEditionEvent( aParentEdition ) ) {
        return false;
      }

      // обновляем данные
      offlineQueue.updateEdition( oldCods, parentEditionNumber(), cods() );

      // пытаемся отправить серверу offline-данные, если они есть
      trySendOfflineData( parentEditionNumber(), cods() );

      return true;

    }

    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * The queue's own periodic work runs under the set's write lock, so it cannot interleave with
   * the writes, remaps and sends done under that lock elsewhere in this class.
   */
  @Override
  public void doJob() {
    S5Lockable.tryLockWrite( lock() );
    try {
      offlineQueue.doJob();
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * Captures the edition number the caller wrote against and the set's interval at this moment, so
   * a later send replays each record with its own interval.
   */
  private void addOfflineData( long aEditionNumber, IIntList aIndexes,
      IList<IHistDataSequence> aSequences ) {
    TsNullArgumentRtException.checkNulls( aIndexes, aSequences );

    S5OfflineHistData offlineData =
        new S5OfflineHistData( id(), aEditionNumber, aIndexes, interval(), aSequences );
    offlineQueue.add( offlineData );

    logger.debug( DEBUG_OFFLINE_HIST_DATA_RECORDING, id() );
  }

  /**
   * Отсылка серверу offline-данных набора, если они есть и доступна связь с сервером
   *
   * @param aParentEdition long - актуальный номер внешней редакции набора
   * @param aParentCods {@link IList}&lt;Cod&gt; - актуальный набор внешних кодов
   * @throws TsNullArgumentRtException аргумент = null
   */
  private void trySendOfflineData( long aParentEdition, IList<Cod> aParentCods ) {
    // Sends nothing unless connected and the queue has records. Each record becomes a separate
    // server message stamped with aParentEdition instead of the edition number it was recorded
    // with.
    TsNullArgumentRtException.checkNulls( aParentCods );

    if( remote == null || offlineQueue.list().size() == 0 ) {
      return;
    }

    logger.debug( DEBUG_OFFLINE_HIST_DATA_SENDING, id(),
        Long.valueOf( offlineQueue.list().size() ) );

    IServerMessageService messageService = clientApi.serverMessageService();

    // идентификаторы данных в последовательностях offline-сообщения обновляются по текущему набору
    for( S5OfflineHistData next = offlineQueue.getNextOrNull(); next != null; next =
        offlineQueue.getNextOrNull() ) {

      IIntList indexes = next.indexes();
      // Records with an empty index list are skipped without a message.
      if( indexes.size() == 0 ) {
        continue;
      }

      IList<IHistDataSequence> sequences = next.sequences();
      int n = indexes.size();
      for( int index = 0; index < n; index++ ) {

        // Сопоставление старых и новых идентификаторов
        int codIndex = indexes.getItem( index );
        // Indexes and sequences pair by position, and each sequence gets the id of the info at its
        // code index. For example, indexes [3, 0] give the first sequence the id of info(3) and
        // the second that of info(0). The cast requires stored sequences to be editable.
        IHistDataSequenceEdit sequence = (IHistDataSequenceEdit)sequences.get( index );

        Long id = info( codIndex ).id();
        sequence.updateInfoId( id );
      }

      // Each record keeps the interval it was captured with rather than the set's current
      // interval.
      S5ServerMsgHistDataWrite msg =
          new S5ServerMsgHistDataWrite( id(), aParentEdition, indexes, next.interval(), sequences );
      messageService.sendMessage( msg );
    }
  }

}
