/*
 * Client-side alarm service that forwards queries and alarm generation to a remote service object
 * and relays server-pushed alarm events to local listeners. The constructor subscribes to two
 * server message types; onServerMessage only queues each incoming message, and doCallListeners
 * later drains both queues, picking listeners for each alarm under the read lock and calling them
 * after releasing it. Adding or removing a listener takes the write lock, changes the listener map
 * and sends every listener's filter params to the remote side. The remote reference is set in
 * doConnect and cleared in doDisconnected; each remote call reads it once and throws
 * TsIllegalStateRtException when it is null.
 */
package ru.miverex.s5.sysaddons.client.services.alarms;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.client.services.srvmsgs.IServerMessageServiceClient;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarm;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmDef;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmServiceListener;
import ru.miverex.s5.sysaddons.common.services.alarms.IAnnounceThreadHistoryItem;
import ru.miverex.s5.sysaddons.common.services.alarms.flacon.IFlacon;
import ru.miverex.s5.sysaddons.common.services.alarms.impl.S5AlarmUtils;
import ru.miverex.s5.sysaddons.common.services.alarms.impl.S5ServerMsgAlarmFire;
import ru.miverex.s5.sysaddons.common.services.alarms.impl.S5ServerMsgAlarmStateChanged;
import ru.miverex.s5.sysaddons.server.services.alarms.IS5AlarmServiceRemote;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.polyfilter.IPolyFilter;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.polyfilter.impl.FilterFactoriesRegistry;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.derivative.DerivativeUtils;
import ru.miverex.tslib.utils.collections.derivative.IQueue;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.misc.StringUtils;
import ru.miverex.tslib.utils.time.ITimeInterval;
import ru.miverex.tslib.utils.time.ITimedList;

/**
 * Implementation of {@link IS5AlarmServiceClient} client side API.
 *
 */
public class S5AlarmServiceClientImpl
    extends S5AbstractServiceClientImpl
    implements IS5AlarmServiceClient, IServerMessageListener {

  /**
   * Alarm service listeners.
   */
  private final IMapEdit<IAlarmServiceListener, IList<IPolyFilter>> listeners = new ElemMap<>();

  /**
   * Common lock.
   */
  private final S5Lockable lock = new S5Lockable();

  /**
   * Remote side.
   */
  private volatile IS5AlarmServiceRemote remote;

  /**
   * Client queue of alarms.
   */
  private final IQueue<S5ServerMsgAlarmFire> alarmQueue = DerivativeUtils.createSynchronizedQueue();

  /**
   * Client queue of history items.
   */
  private final IQueue<S5ServerMsgAlarmStateChanged> alarmHistItemQueue = DerivativeUtils.createSynchronizedQueue();

  // TODO make some base class for filter support
  private FilterFactoriesRegistry filterFactoryRegistry = new FilterFactoriesRegistry();

  /**
   * Constructor.
   *
   * @param aLocalApi {@link IServerClientApi} - the local API.
   */
  public S5AlarmServiceClientImpl( IServerClientApi aLocalApi ) {
    // The service id given to the base class is the same string doConnect uses to look up the
    // remote object, so the two must stay equal.
    super( "s5.addons.service.alarms", aLocalApi ); //$NON-NLS-1$
    // Filter factories are registered before any listener can be added, because
    // addAlarmServiceListener builds its filters through this registry.
    S5AlarmUtils.registerAlarmFilters( filterFactoryRegistry );
    // register self as server message listener
    IServerMessageServiceClient messageService = (IServerMessageServiceClient)serverApi().serverMessageService();
    // Subscriptions are keyed by message class name; these two types are the ones onServerMessage
    // handles.
    messageService.addMessageListener( S5ServerMsgAlarmFire.class.getName(), this );
    messageService.addMessageListener( S5ServerMsgAlarmStateChanged.class.getName(), this );
  }

  // ------------------------------------------------------------------------------------
  // S5AbstractServiceClientImpl
  //

  @Override
  protected void doConnect() {
    remote = (IS5AlarmServiceRemote)remoteApi().servicesRemote().get( "s5.addons.service.alarms" ); //$NON-NLS-1$
    // The read lock keeps the listener map from changing while its filter params are sent, so
    // listeners added before the connection are announced once the remote is known.
    S5Lockable.tryLockRead( lock );
    try {
      // update remote filter defs
      remoteListenerDefsUpdate();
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
    // With the reference cleared, every remote call below throws until doConnect sets it again,
    // and remoteListenerDefsUpdate sends nothing.
    remote = null;
  }

  @Override
  protected void doClose() {
    IServerMessageService messageService = serverApi().serverMessageService();
    // Runs when the client is closed and detaches this object from the server message service.
    messageService.removeMessageListener( StringUtils.EMPTY_STRING, this );
  }

  // ------------------------------------------------------------------------------------
  // IServerMessageListener
  //

  @Override
  public void onServerMessage( S5ServerMessageBase aMsg ) {
    // Only enqueues, so no listener code runs on the thread that delivers server messages;
    // listeners are called from doCallListeners.
    if( aMsg instanceof S5ServerMsgAlarmFire ) {
      S5ServerMsgAlarmFire msg = (S5ServerMsgAlarmFire)aMsg;
      alarmQueue.putTail( msg );
    }
    if( aMsg instanceof S5ServerMsgAlarmStateChanged ) {
      S5ServerMsgAlarmStateChanged msg = (S5ServerMsgAlarmStateChanged)aMsg;
      alarmHistItemQueue.putTail( msg );
    }
  }

  @Override
  public void doCallListeners() {
    // fired alarms
    while( alarmQueue.size() > 0 ) {
      // Queued fire messages are taken from the head, so they are handled in arrival order.
      S5ServerMsgAlarmFire msg = alarmQueue.getHead();
      IAlarm alarm = msg.alarm();
      // filter clients for the alarm
      IMap<IAlarmServiceListener, IList<IAlarm>> alarmsByListeners = null;
      // Only listener selection is done under the lock; listener callbacks below run after it is
      // released.
      S5Lockable.tryLockRead( lock );
      try {
        // Builds a map keyed by the listeners selected for this alarm; only its keys are used
        // here, and each selected listener gets the alarm itself.
        alarmsByListeners = S5AlarmUtils.createListenerAlarms( listeners, alarm );
      }
      finally {
        S5Lockable.unlockRead( lock );
      }
      // call listeners
      for( IAlarmServiceListener listener : alarmsByListeners.keys() ) {
        try {
          listener.onAlarm( alarm );
        }
        catch( Throwable e ) {
          // A failing listener is logged and skipped, so the other listeners and the rest of the
          // queue are still served.
          logger().error( e );
        }
      }
    }

    // alarm history items
    while( alarmHistItemQueue.size() > 0 ) {
      // State changes are handled only after the fire queue is empty, so within one call all fire
      // events are delivered before any state-change event, whatever their arrival order.
      S5ServerMsgAlarmStateChanged msg = alarmHistItemQueue.getHead();
      IAlarm alarm = msg.alarm();
      IAnnounceThreadHistoryItem histItem = msg.histItem();
      // filter clients for the alarm
      IMap<IAlarmServiceListener, IList<IAlarm>> alarmsByListeners = null;
      S5Lockable.tryLockRead( lock );
      try {
        // Listeners for a state change are selected with the same filters, applied to the alarm
        // carried in the message.
        alarmsByListeners = S5AlarmUtils.createListenerAlarms( listeners, alarm );
      }
      finally {
        S5Lockable.unlockRead( lock );
      }
      // call listeners
      for( IAlarmServiceListener listener : alarmsByListeners.keys() ) {
        try {
          listener.onAlarmStateChanged( alarm, histItem );
        }
        catch( Throwable e ) {
          logger().error( e );
        }
      }
    }
  }

  /**
   * Gathers the filter params of all listeners into one list and hands it to the remote side;
   * callers hold the lock so the map does not change meanwhile.
   */
  private void remoteListenerDefsUpdate() {
    IS5AlarmServiceRemote service = remote;
    // When there is no connection nothing is sent; doConnect sends the current set once the remote
    // is known.
    if( service == null ) {
      return;
    }
    if( listeners.size() == 0 ) {
      // An empty list is still sent, so after the last listener is removed the remote side holds
      // no filters.
      service.setRemoteListenerFilters( IList.EMPTY );
      return;
    }
    // Capacity equals the listener count, which matches the result when each listener has one
    // filter as addAlarmServiceListener builds it: three listeners give three params.
    final IListEdit<IPolyFilterParams> remoteAlarmFilters = new ElemArrayList<>( listeners.size() );
    for( IAlarmServiceListener listener : listeners.keys() ) {
      IList<IPolyFilter> alarmFilters = listeners.getByKey( listener );
      for( IPolyFilter filter : alarmFilters ) {
        remoteAlarmFilters.add( filter.params() );
      }
    }
    service.setRemoteListenerFilters( remoteAlarmFilters );
  }

  // ------------------------------------------------------------------------------------
  // IAlarmService
  //

  @Override
  public IStridablesList<IAlarmDef> listAlarmDefs() {
    // The volatile field is read once into a local, so a concurrent doDisconnected cannot clear it
    // between the null check and the call.
    IS5AlarmServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException(
          "\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c" ); //$NON-NLS-1$
    }
    return service.listAlarmDefs();
  }

  @Override
  public IAlarmDef findAlarmDef( String aAlarmDefId ) {
    // A null id fails before the connection state is checked.
    TsNullArgumentRtException.checkNulls( aAlarmDefId );
    IS5AlarmServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException(
          "\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c" ); //$NON-NLS-1$
    }
    return service.findAlarmDef( aAlarmDefId );
  }

  @Override
  public void registerAlarmDef( IAlarmDef aAlarmDef ) {
    TsNullArgumentRtException.checkNulls( aAlarmDef );
    IS5AlarmServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException(
          "\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c" ); //$NON-NLS-1$
    }
    service.registerAlarmDef( aAlarmDef );
  }

  @Override
  public IAlarm generateAlarm( String aAlarmDefId, long aAuthorObjId, long aUserObjId, byte aSublevel,
      IFlacon aFlacon ) {
    TsNullArgumentRtException.checkNulls( aAlarmDefId );
    // The read lock is held for the whole remote call, so the write-locked listener methods wait
    // until it returns.
    S5Lockable.tryLockRead( lock );
    try {
      IS5AlarmServiceRemote service = remote;
      if( service == null ) {
        throw new TsIllegalStateRtException(
            "\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c" ); //$NON-NLS-1$
      }
      return service.generateAlarm( aAlarmDefId, aAuthorObjId, aUserObjId, aSublevel, aFlacon );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public void addAnnounceThreadHistoryItem( long aAlarmId, IAnnounceThreadHistoryItem aItem ) {
    TsNullArgumentRtException.checkNulls( aItem );
    S5Lockable.tryLockRead( lock );
    try {
      IS5AlarmServiceRemote service = remote;
      if( service == null ) {
        throw new TsIllegalStateRtException(
            "\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c" ); //$NON-NLS-1$
      }
      service.addAnnounceThreadHistoryItem( aAlarmId, aItem );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public IFlacon getAlarmFlacon( long aAlarmId ) {
    S5Lockable.tryLockRead( lock );
    try {
      IS5AlarmServiceRemote service = remote;
      if( service == null ) {
        throw new TsIllegalStateRtException(
            "\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c" ); //$NON-NLS-1$
      }
      return service.getAlarmFlacon( aAlarmId );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public ITimedList<IAnnounceThreadHistoryItem> getAlarmHistory( long aAlarmId ) {
    // The alarm id is a primitive, so there is nothing to null-check before the connection test.
    IS5AlarmServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException(
          "\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c" ); //$NON-NLS-1$
    }
    return service.getAlarmHistory( aAlarmId );
  }

  @Override
  public ITimedList<IAlarm> queryAlarms( ITimeInterval aTimeInterval, IPolyFilterParams aQueryParams ) {
    // Only the query params are checked; the time interval is passed to the remote side as given.
    TsNullArgumentRtException.checkNulls( aQueryParams );
    IS5AlarmServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException(
          "\u041d\u0435\u0442 \u0441\u0432\u044f\u0437\u0438 \u0441 \u0441\u0435\u0440\u0432\u0435\u0440\u043e\u043c" ); //$NON-NLS-1$
    }
    return service.queryAlarms( aTimeInterval, aQueryParams );
  }

  @Override
  public void addAlarmServiceListener( IPolyFilterParams aSelection, IAlarmServiceListener aListener ) {
    TsNullArgumentRtException.checkNulls( aSelection, aListener );
    // The write lock makes the map change and the push of filter params one step with respect to
    // the read-locked listener selection.
    S5Lockable.tryLockWrite( lock );
    try {
      // TODO multiple filters for one listener?
      IListEdit<IPolyFilter> filters = new ElemArrayList<>();
      // If the registry cannot build a filter, the exception leaves the map and the remote filters
      // unchanged.
      filters.add( filterFactoryRegistry.createPolyFilter( aSelection ) );
      listeners.put( aListener, filters );
      remoteListenerDefsUpdate();
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public void removeAlarmServiceListener( IAlarmServiceListener aListener ) {
    TsNullArgumentRtException.checkNulls( aListener );
    S5Lockable.tryLockWrite( lock );
    try {
      // Removing a listener that is not registered still resends the current filter set to the
      // remote side.
      listeners.remove( aListener );
      remoteListenerDefsUpdate();
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

}
