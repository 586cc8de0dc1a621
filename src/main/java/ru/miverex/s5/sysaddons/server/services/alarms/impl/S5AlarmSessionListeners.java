/*
 * Fans alarm events out to the listeners of one session. Each listener is kept with filters built
 * from its parameters, and this object registers itself with the alarm singleton using the
 * combined filters of every listener. add and remove change the map under the write lock and
 * re-register. The event handlers pick recipients under the read lock and then call them outside
 * it, logging any throwable so a failing listener does not stop delivery to the rest.
 */
package ru.miverex.s5.sysaddons.server.services.alarms.impl;

import static ru.miverex.s5.utils.threads.impl.S5Lockable.tryLockRead;
import static ru.miverex.s5.utils.threads.impl.S5Lockable.tryLockWrite;
import static ru.miverex.s5.utils.threads.impl.S5Lockable.unlockRead;
import static ru.miverex.s5.utils.threads.impl.S5Lockable.unlockWrite;
import static ru.miverex.tslib.error.TsNullArgumentRtException.checkNull;
import static ru.miverex.tslib.error.TsNullArgumentRtException.checkNulls;

import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarm;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmServiceListener;
import ru.miverex.s5.sysaddons.common.services.alarms.IAnnounceThreadHistoryItem;
import ru.miverex.s5.sysaddons.common.services.alarms.impl.S5AlarmUtils;
import ru.miverex.s5.sysaddons.server.services.alarms.IS5AlarmServiceSingleton;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.patterns.ICloseable;
import ru.miverex.tslib.polyfilter.IPolyFilter;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.logs.ILogger;

public class S5AlarmSessionListeners
    implements IAlarmServiceListener, ICloseable {

  private final ISessionInfo               owner;
  private final IS5AlarmServiceSingleton   alarmServiceSingleton;
  /**
   * Keys are the session's listeners; values are their compiled filters, which parentDefsUpdate
   * concatenates for registration.
   */
  private final IMapEdit<IAlarmServiceListener, IList<IPolyFilter>> listeners = new ElemMap<>();

  private final S5Lockable lock = new S5Lockable();
  private final ILogger      logger;

  S5AlarmSessionListeners( ISessionInfo aOwner, IS5AlarmServiceSingleton aAlarmServiceSingleton, ILogger aLogger ) {

    checkNulls( aOwner, aAlarmServiceSingleton, aLogger );

    owner = aOwner;
    alarmServiceSingleton = aAlarmServiceSingleton;
    logger = aLogger;

  }

  /**
   * Filters are created before the lock is taken, so a factory failure leaves both the map and the
   * registration unchanged; an empty aFilters list stores an empty filter list for the listener.
   */
  void add( IAlarmServiceListener aListener, IList<IPolyFilterParams> aFilters ) {
    checkNulls( aListener, aFilters );
    IListEdit<IPolyFilter> filters = new ElemArrayList<>();
    for( IPolyFilterParams filter : aFilters ) {
      filters.add( alarmServiceSingleton.filterFactoriesRegistry().createPolyFilter( filter ) );
    }

    tryLockWrite( lock );
    try{
      listeners.put( aListener, filters );
      // Re-registration stays inside the write lock so two concurrent add or remove calls cannot
      // register a union computed from an outdated map.
      parentDefsUpdate();
    }finally {
      unlockWrite( lock );
    }
  }

  void remove( IAlarmServiceListener aListener ) {
    checkNull( aListener );
    tryLockWrite( lock );
    try{
      // When the last listener is removed, parentDefsUpdate unregisters this object from the
      // singleton instead of re-registering.
      listeners.remove( aListener );
      parentDefsUpdate();
    }finally {
      unlockWrite( lock );
    }
  }

  @Override
  public void close() {
    // Only the singleton registration is dropped; the listener map is kept, so a later add
    // registers this object again.
    alarmServiceSingleton.removeAlarmServiceListener( this );
  }

  @Override
  public void onAlarm( IAlarm aAlarm ) {
    IMap<IAlarmServiceListener, IList<IAlarm>> alarmsByListeners = null;
    tryLockRead( lock );
    try{
      // Only recipient selection runs under the read lock; the callbacks in the loop below run
      // after it is released.
      alarmsByListeners = S5AlarmUtils.createListenerAlarms( listeners, aAlarm );
    }finally {
      unlockRead( lock );
    }
    for( IAlarmServiceListener listener : alarmsByListeners.keys() ) {
      try {
        listener.onAlarm( aAlarm );
      }
      catch( Throwable e ) {
        // Any throwable, errors included, is logged and the loop continues with the next listener.
        logger.error( e );
      }
    }
  }

  @Override
  public void onAlarmStateChanged( IAlarm aAlarm, IAnnounceThreadHistoryItem aStateItem ) {
    IMap<IAlarmServiceListener, IList<IAlarm>> alarmsByListeners = null;
    tryLockRead( lock );
    try{
      // Recipients are chosen from the alarm alone, the same way as in onAlarm, so the state item
      // plays no part in filtering.
      alarmsByListeners = S5AlarmUtils.createListenerAlarms( listeners, aAlarm );
    }finally {
      unlockRead( lock );
    }
    for( IAlarmServiceListener listener : alarmsByListeners.keys() ) {
      try {
        listener.onAlarmStateChanged( aAlarm, aStateItem );
      }
      catch( Throwable e ) {
        logger.error( e );
      }
    }
  }

  // ------------------------------------------------------------------------------------
  @Override
  public String toString() {
    return owner.toString();
  }

  // ------------------------------------------------------------------------------------
  // Implementation

  /**
   * Re-registers this object at the singleton with the union of all session listeners' filters, or unregisters it
   * when no listeners are left.
   */
  private void parentDefsUpdate() {
    if( listeners.size() == 0 ) {
      alarmServiceSingleton.removeAlarmServiceListener( this );
      return;
    }
    // Capacity is the listener count, not the filter count; the list grows as needed. Example:
    // listeners holding [a] and [b, c] give [a, b, c], concatenated in key order.
    IListEdit<IPolyFilter> parentAlarmsFilters = new ElemArrayList<>( listeners.size() );
    for( IAlarmServiceListener listener : listeners.keys() ) {
      IList<IPolyFilter> filters = listeners.getByKey( listener );
      parentAlarmsFilters.addAll( filters );
    }
    // Each change passes the full union of filters rather than only what was added or removed.
    alarmServiceSingleton.addAlarmServiceListener( parentAlarmsFilters, this );
  }


}
