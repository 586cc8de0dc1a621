/*
 * Client-side event service that fires events on the server while connected and buffers them in an
 * offline queue while not. doConnect looks up the remote service, registers the event definitions
 * of every known consumer with it and then flushes the offline queue. Event-fire messages from the
 * server message service are queued by onServerMessage and delivered later, when doCallListeners
 * drains the queue and groups the events per consumer. The consumer list and the offline queue are
 * shared state guarded by one lock, while the volatile remote reference is set in doConnect and
 * cleared in doDisconnected.
 */
package ru.miverex.s5.client.services.events;

import static ru.miverex.s5.client.services.events.IS5Resources.*;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.IS5SessionArgs;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.client.services.events.offline.S5OfflineEventsQueue;
import ru.miverex.s5.client.services.objs.IObjectServiceClient;
import ru.miverex.s5.client.services.srvmsgs.IServerMessageServiceClient;
import ru.miverex.s5.client.services.sysdescr.IClassServiceClient;
import ru.miverex.s5.common.sequences.IS5SequenceUnionStat;
import ru.miverex.s5.common.sequences.IS5SequenceValidationStat;
import ru.miverex.s5.common.services.events.IEvent;
import ru.miverex.s5.common.services.events.IEventConsumer;
import ru.miverex.s5.common.services.events.INeededEventsDef;
import ru.miverex.s5.common.services.events.S5EventUtils;
import ru.miverex.s5.common.services.events.impl.S5Event;
import ru.miverex.s5.common.services.events.impl.S5ServerMsgEventFire;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.server.impl.sequences.writer.IS5DbmsStatistics;
import ru.miverex.s5.server.services.events.IEventServiceRemote;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.derivative.DerivativeUtils;
import ru.miverex.tslib.utils.collections.derivative.IQueue;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.misc.StringUtils;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITimedList;

/**
 * Сервис событий. Реализация на стороне клиента.
 *
 */
public class S5EventServiceClientImpl
    extends S5AbstractServiceClientImpl
    implements IEventServiceClient, IServerMessageListener {

  /**
   * Used together with classService in doCallListeners to work out which consumers receive which
   * events.
   */
  private final IObjectServiceClient objectService;
  private final IClassServiceClient classService;

  /**
   * Changed only under the write lock and iterated only under the read lock; it keeps consumers
   * across disconnects so doConnect can register them again.
   */
  private final IListEdit<IEventConsumer> consumers   = new ElemArrayList<>( false );
  /**
   * Guards both the consumer list and the offline queue, and is also held around the validation,
   * union and statistics calls.
   */
  private final S5Lockable                lock        = new S5Lockable();
  private final S5OfflineEventsQueue      offlineQueue;
  /**
   * Non-null only between doConnect and doDisconnected; methods copy it into a local before the
   * null check so a disconnect between the check and the call cannot turn it null under them.
   */
  private volatile IEventServiceRemote    remote;
  /**
   * Filled by onServerMessage and emptied by doCallListeners; created synchronized because these
   * two methods access it independently.
   */
  private final IQueue<S5ServerMsgEventFire> listenerCalls;

  /**
   * Конструктор
   *
   * @param aLocalApi {@link IServerClientApi} - интерфейс доступа к локальным ресурсам
   */
  public S5EventServiceClientImpl( IServerClientApi aLocalApi ) {
    // The same service identifier is used in doConnect to look up the remote side.
    super( "s5.service.EventService", aLocalApi );
    listenerCalls = DerivativeUtils.createSynchronizedQueue();
    objectService = (IObjectServiceClient)serverApi().objectService();
    classService = (IClassServiceClient)serverApi().classService();

    IServerMessageServiceClient messageService = (IServerMessageServiceClient)serverApi().serverMessageService();
    // Subscribes only to messages keyed by the event-fire message class name.
    messageService.addMessageListener( S5ServerMsgEventFire.class.getName(), this );

    IS5SessionArgs sa = aLocalApi.connection().sessionArgs();
    // The offline queue lives in the session cache directory, and the session decides whether it
    // is persisted.
    offlineQueue = new S5OfflineEventsQueue( sa.cacheDir(), sa.offlinePersistent() );
  }

  // ------------------------------------------------------------------------------------
  // Implementation of the abstract base class
  //

  @Override
  protected void doConnect() {
    // The field is written before it is used below, so the flush in trySendOfflineEvents sees a
    // non-null remote.
    remote = (IEventServiceRemote)remoteApi().servicesRemote().get( "s5.service.EventService" );

    // Consumers registered while disconnected skipped the remote step in registerConsumer, so all
    // definitions are sent again to the new remote here.
    S5Lockable.tryLockRead( lock );
    try {
      for( IEventConsumer consumer : consumers ) {
        remote.addRemoteEventsDefs( consumer.eventDefs() );
      }
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
    // Runs after consumer definitions are registered; events fired while offline are sent now, in
    // queue order.
    trySendOfflineEvents();
  }

  @Override
  protected void doDisconnecting() {
    // nop
  }

  @Override
  protected void doDisconnected() {
    // After this, fireEvent falls back to the offline queue and every query method throws
    // TsIllegalStateRtException.
    remote = null;
  }

  @Override
  protected void doClose() {
    IServerMessageService messageService = serverApi().serverMessageService();
    messageService.removeMessageListener( StringUtils.EMPTY_STRING, this );
  }

  // ------------------------------------------------------------------------------------
  // S5AbstractServiceClientImpl
  //

  /**
   * @see S5AbstractServiceClientImpl#doCallListeners()
   */
  @Override
  public void doCallListeners() {
    // Handles every queued server message in turn until the queue reports size zero.
    while( listenerCalls.size() > 0 ) {
      S5ServerMsgEventFire msg = listenerCalls.getHead();

      IMap<IEventConsumer, IList<IEvent>> eventsByConsumers = null;

      // The read lock keeps the consumer list from changing while events are matched to consumers.
      S5Lockable.tryLockRead( lock );
      try {
        eventsByConsumers = S5EventUtils.createConsumerEvents( classService, objectService, consumers, msg.events() );
      }
      finally {
        S5Lockable.unlockRead( lock );
      }

      // Delivery happens after the lock is released, so a consumer that registers or unregisters
      // inside onEvents does not run into this loop holding the lock.
      for( IEventConsumer consumer : eventsByConsumers.keys() ) {
        try {
          consumer.onEvents( eventsByConsumers.getByKey( consumer ) );
        }
        catch( Throwable e ) {
          logger().error( e );
        }
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // IServerMessageListener
  //

  /**
   * @see IServerMessageListener#onServerMessage(S5ServerMessageBase)
   */
  @Override
  public void onServerMessage( S5ServerMessageBase aMsg ) {
    // Any other message type is ignored.
    if( aMsg instanceof S5ServerMsgEventFire ) {
      listenerCalls.putTail( (S5ServerMsgEventFire)aMsg );
    }
  }

  // ------------------------------------------------------------------------------------
  // IEventService
  //

  /**
   * @see IEventService#fireEvent(long, String, IStringMap, long)
   */
  @Override
  public IEvent fireEvent( long aObjId, String aEventId, IStringMap<IAtomicValue> aArgs, long aTimestamp ) {
    IEventServiceRemote service = remote;
    if( service != null ) {
      return service.fireEvent( aObjId, aEventId, aArgs, aTimestamp );
    }
    // With no connection the event is built and queued locally, and that local event is returned
    // as if it had been fired.
    return addOfflineEvent( aObjId, aEventId, aArgs, aTimestamp );
  }

  /**
   * @see IEventService#registerConsumer(IEventConsumer)
   */
  @Override
  public void registerConsumer( IEventConsumer aConsumer ) {
    S5Lockable.tryLockWrite( lock );
    try {
      // The consumer is kept locally even when offline; its definitions reach the server at the
      // next doConnect.
      consumers.add( aConsumer );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
    IEventServiceRemote service = remote;
    if( service != null ) {
      // When already connected, the definitions are registered at once instead of waiting for a
      // reconnect.
      service.addRemoteEventsDefs( aConsumer.eventDefs() );
    }
  }

  /**
   * @see IEventService#unregisterConsumer(IEventConsumer)
   */
  @Override
  public void unregisterConsumer( IEventConsumer aConsumer ) {
    S5Lockable.tryLockWrite( lock );
    try {
      consumers.remove( aConsumer );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
    IEventServiceRemote service = remote;
    if( service != null ) {
      // Definitions are withdrawn from the server only when connected; otherwise removing the
      // consumer locally is enough, since doConnect registers only the current list.
      service.removeRemoteEventsDefs( aConsumer.eventDefs() );
    }
  }

  /**
   * @see IEventService#findEndTime(IList)
   */
  @Override
  public long findEndTime( IList<INeededEventsDef> aEventDefs ) {
    TsNullArgumentRtException.checkNull( aEventDefs );

    IEventServiceRemote service = remote;
    // Queries have no offline fallback: without a connection they throw TsIllegalStateRtException
    // with MSG_ERR_NOT_CONNECTION.
    if( service == null ) {
      throw new TsIllegalStateRtException( MSG_ERR_NOT_CONNECTION );
    }
    return service.findEndTime( aEventDefs );
  }

  /**
   * @see IEventService#queryEvents(IQueryInterval, ILongList, String, IStringList)
   */
  @Override
  public ITimedList<IEvent> queryEvents( IQueryInterval aInterval, ILongList aObjIds, String aClassId,
      IStringList aEventIds ) {
    TsNullArgumentRtException.checkNulls( aInterval, aObjIds, aClassId, aEventIds );

    IEventServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( MSG_ERR_NOT_CONNECTION );
    }

    return service.queryEvents( aInterval, aObjIds, aClassId, aEventIds );
  }

  /**
   * @see IEventService#queryEvents(IQueryInterval, IPolyFilterParams)
   */
  @Override
  public ITimedList<IEvent> queryEvents( IQueryInterval aInterval, IPolyFilterParams aSelectionCriteria ) {
    TsNullArgumentRtException.checkNulls( aInterval, aSelectionCriteria );

    IEventServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( MSG_ERR_NOT_CONNECTION );
    }

    return service.queryEvents( aInterval, aSelectionCriteria );
  }

  // ------------------------------------------------------------------------------------
  // IEventServiceClient
  //
  /**
   * @see IEventServiceClient#validation(IOptionSet)
   */
  @Override
  public IS5SequenceValidationStat validation( IOptionSet aArgs ) {
    TsNullArgumentRtException.checkNull( aArgs );

    // Unlike the query methods, the remote call here runs while the read lock is still held.
    S5Lockable.tryLockRead( lock );
    try {
      IEventServiceRemote service = remote;
      if( service == null ) {
        throw new TsIllegalStateRtException( MSG_ERR_NOT_CONNECTION );
      }
      return service.validation( aArgs );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  /**
   * @see IEventServiceClient#union(IOptionSet)
   */
  @Override
  public IS5SequenceUnionStat union( IOptionSet aArgs ) {
    TsNullArgumentRtException.checkNull( aArgs );

    S5Lockable.tryLockRead( lock );
    try {
      IEventServiceRemote service = remote;
      if( service == null ) {
        throw new TsIllegalStateRtException( MSG_ERR_NOT_CONNECTION );
      }
      return service.union( aArgs );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  /**
   * @see IEventServiceClient#dbmsStatistics()
   */
  @Override
  public IStringMap<IS5DbmsStatistics> dbmsStatistics() {
    S5Lockable.tryLockRead( lock );
    try {
      IEventServiceRemote service = remote;
      if( service == null ) {
        throw new TsIllegalStateRtException( MSG_ERR_NOT_CONNECTION );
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
  private IEvent addOfflineEvent( long aObjId, String aEventId, IStringMap<IAtomicValue> aArgs, long aTimestamp ) {
    // Only the event id and arguments are checked; any object id and timestamp are accepted as
    // given.
    TsNullArgumentRtException.checkNulls( aEventId, aArgs );

    // The write lock keeps this add from interleaving with trySendOfflineEvents flushing the
    // queue.
    S5Lockable.tryLockWrite( lock );
    try {
      S5Event event = new S5Event( aObjId, aEventId, aTimestamp, aArgs );
      offlineQueue.add( event );
      logger().debug( MSG_WRITE_OFFLINE_EVENTS, aEventId );
      return event;
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  /**
   * Sends queued offline events under the write lock, so no new offline event can be added
   * mid-flush.
   */
  private void trySendOfflineEvents() {
    S5Lockable.tryLockWrite( lock );
    try {
      IEventServiceRemote service = remote;
      // Does nothing when disconnected or when the queue is empty, for example on a reconnect with
      // no offline events.
      if( service == null || offlineQueue.list().size() == 0 ) {
        return;
      }

      // The count is boxed as a Long to match the %d placeholder of the message.
      logger().debug( MSG_SEND_OFFLINE_EVENTS, Long.valueOf( offlineQueue.list().size() ) );

      // Takes entries until getNextOrNull returns null and fires each through the remote with its
      // stored timestamp, so the server records the original event time rather than the send time.
      for( S5Event next = offlineQueue.getNextOrNull(); next != null; next = offlineQueue.getNextOrNull() ) {
        service.fireEvent( next.objId(), next.eventId(), next.params(), next.timestamp() );
      }
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }
}
