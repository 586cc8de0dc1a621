/*
 * Holds the shared state of the alarm service: definitions and alarms are JPA entities, and a map
 * of listeners with their poly filters decides who hears of new alarms and of history changes.
 * Write methods run in a required transaction, look up or persist entities, and then call
 * fireAlarmEvent, which picks listeners through S5AlarmUtils.createListenerAlarms and calls them.
 * The container lets calls in concurrently under a read lock, so the listener map has its own
 * lock: changes take its write side and fireAlarmEvent reads under its read side.
 */
package ru.miverex.s5.sysaddons.server.services.alarms.impl;

import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.DependsOn;
import javax.ejb.LocalBean;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.server.impl.singletons.S5ServiceSingletonBase;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarm;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmDef;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmService;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmServiceListener;
import ru.miverex.s5.sysaddons.common.services.alarms.IAnnounceThreadHistoryItem;
import ru.miverex.s5.sysaddons.common.services.alarms.flacon.IFlacon;
import ru.miverex.s5.sysaddons.common.services.alarms.flacon.S5Flacon;
import ru.miverex.s5.sysaddons.common.services.alarms.impl.S5AlarmUtils;
import ru.miverex.s5.sysaddons.common.services.alarms.impl.S5AnnounceThreadHistoryItem;
import ru.miverex.s5.sysaddons.server.services.alarms.IS5AlarmServiceSingleton;
import ru.miverex.s5.sysaddons.server.services.alarms.impl.entities.S5AlarmDefEntity;
import ru.miverex.s5.sysaddons.server.services.alarms.impl.entities.S5AlarmEntitiesUtils;
import ru.miverex.s5.sysaddons.server.services.alarms.impl.entities.S5AlarmEntity;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.polyfilter.IPolyFilter;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.polyfilter.impl.FilterFactoriesRegistry;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.time.ITimeInterval;
import ru.miverex.tslib.utils.time.ITimedList;
import ru.miverex.tslib.utils.time.TimedList;

/**
 * Singleton-бин сервиса алармов: описания тревог, тревоги с флаконами и историей объявлений (JPA), рассылка тревог
 * слушателям по их фильтрам.
 */
@Startup
@Singleton
@LocalBean
@DependsOn( "S5InitialSingleton" )
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
@ConcurrencyManagement( ConcurrencyManagementType.CONTAINER )
@Lock( LockType.READ )
public class S5AlarmServiceSingleton
    extends S5ServiceSingletonBase
    implements IS5AlarmServiceSingleton {

  @PersistenceContext
  private EntityManager entityManager;

  /**
   * Filled in the constructor with the alarm filter factories; queryAlarms and the params form of
   * addAlarmServiceListener build their poly filters from it.
   */
  private final FilterFactoriesRegistry filterFactoriesRegistry = new FilterFactoriesRegistry();

  /**
   * Listeners with their filters, under {@link #lock}.
   */
  private final IMapEdit<IAlarmServiceListener, IList<IPolyFilter>> listeners = new ElemMap<>();
  private final S5Lockable                                          lock      = new S5Lockable();

  /**
   * Конструктор.
   */
  public S5AlarmServiceSingleton() {
    super( IAlarmService.SERVICE_ID );
    // Registration runs in the constructor, so the factories are present before any call can ask
    // for a poly filter.
    S5AlarmUtils.registerAlarmFilters( filterFactoriesRegistry );
  }

  /**
   * Nothing to set up: the entity manager is injected and the registry is ready from the
   * constructor.
   */
  @Override
  protected void doInit( IS5SingletonApi aSingletonApi ) {
    // nop
  }

  @Override
  protected void doClose() {
    // nop
  }

  // ------------------------------------------------------------------------------------
  // IS5AlarmServiceSingleton
  //
  @Override
  public FilterFactoriesRegistry filterFactoriesRegistry() {
    return filterFactoriesRegistry;
  }

  @Override
  public void addAlarmServiceListener( IList<IPolyFilter> aFilters, IAlarmServiceListener aListener ) {
    TsNullArgumentRtException.checkNulls( aFilters, aListener );
    // The map is changed only between tryLockWrite and unlockWrite; the unlock sits in finally so
    // a failing put cannot leave the lock held.
    S5Lockable.tryLockWrite( lock );
    try {
      // An existing listener has its filter list replaced rather than gaining a second entry.
      listeners.put( aListener, aFilters );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  // ------------------------------------------------------------------------------------
  // IAlarmService
  //
  @Override
  public IStridablesList<IAlarmDef> listAlarmDefs() {
    IStridablesListEdit<IAlarmDef> retValue = new StridablesList<>();
    // Every stored definition is loaded and put under its id; with none stored the result is an
    // empty list.
    for( S5AlarmDefEntity def : entityManager.createNamedQuery( S5AlarmEntitiesUtils.QUERY_GET,
        S5AlarmDefEntity.class ).getResultList() ) {
      retValue.put( def );
    }
    return retValue;
  }

  @Override
  public IAlarmDef findAlarmDef( String aId ) {
    TsNullArgumentRtException.checkNull( aId );
    // Returns null when no definition has this id, which generateAlarm turns into an exception.
    return entityManager.find( S5AlarmDefEntity.class, aId );
  }

  /**
   * A definition with the same identifier is replaced.
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public void registerAlarmDef( IAlarmDef aAlarmDef ) {
    TsNullArgumentRtException.checkNull( aAlarmDef );
    // Looks up by id first: an unknown id persists a new entity, a known one has its managed
    // entity updated in place, and that change is written when the transaction commits.
    S5AlarmDefEntity entity = entityManager.find( S5AlarmDefEntity.class, aAlarmDef.id() );
    if( entity == null ) {
      entityManager.persist( new S5AlarmDefEntity( aAlarmDef ) );
      return;
    }
    entity.update( aAlarmDef );
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public IAlarm generateAlarm( String aAlarmDefId, long aAuthorObjId, long aUserObjId, byte aSubLevel,
      IFlacon aFlacon ) {
    TsNullArgumentRtException.checkNulls( aAlarmDefId, aFlacon );
    // An unknown definition id fails with TsItemNotFoundRtException before anything is persisted.
    IAlarmDef def = TsItemNotFoundRtException.checkNull( findAlarmDef( aAlarmDefId ) );
    // The alarm time is the server clock at generation, in milliseconds since the epoch.
    S5AlarmEntity entity =
        new S5AlarmEntity( System.currentTimeMillis(), def, aSubLevel, aAuthorObjId, aUserObjId, aFlacon );
    entityManager.persist( entity );
    IAlarm alarm = entity.alarm();
    // The null history item marks a new alarm for fireAlarmEvent; listeners are called inside this
    // method, before it returns the alarm.
    fireAlarmEvent( alarm, null );
    return alarm;
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public void addAnnounceThreadHistoryItem( long aAlarmId, IAnnounceThreadHistoryItem aAnnounceThreadHistoryItem ) {
    TsNullArgumentRtException.checkNull( aAnnounceThreadHistoryItem );
    S5AlarmEntity entity = findAlarm( aAlarmId );
    // The item is added to the managed alarm entity first, then listeners receive the alarm
    // together with this item.
    entity.addHistoryItem( aAnnounceThreadHistoryItem );
    fireAlarmEvent( entity.alarm(), aAnnounceThreadHistoryItem );
  }

  /**
   * In a transaction, so that the lazy flacon of the found alarm is read from the same persistence context.
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public IFlacon getAlarmFlacon( long aAlarmId ) {
    // The params are copied into a new S5Flacon, which keeps them as text, so the result does not
    // refer to the entity.
    return new S5Flacon( findAlarm( aAlarmId ).flacon().params() );
  }

  @Override
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  public ITimedList<IAnnounceThreadHistoryItem> getAlarmHistory( long aAlarmId ) {
    TimedList<IAnnounceThreadHistoryItem> retValue = new TimedList<>();
    for( IAnnounceThreadHistoryItem item : findAlarm( aAlarmId ).history() ) {
      // Each item is rebuilt as a new S5AnnounceThreadHistoryItem from its time, thread id and
      // params, so the returned list holds plain values rather than the entity's own items.
      retValue.add( new S5AnnounceThreadHistoryItem( Long.valueOf( item.timestamp() ), item.announceThreadId(),
          item.params() ) );
    }
    return retValue;
  }

  @Override
  public ITimedList<IAlarm> queryAlarms( ITimeInterval aQueryInterval, IPolyFilterParams aFilterParams ) {
    TsNullArgumentRtException.checkNulls( aQueryInterval, aFilterParams );
    // The filter is built from the params on each call, through the same registry used for
    // listener filters.
    IPolyFilter filter = filterFactoriesRegistry.createPolyFilter( aFilterParams );
    TimedList<IAlarm> retValue = new TimedList<>();
    // Both ends are inclusive: for an interval from 1000 to 2000 an alarm at exactly 2000 is
    // returned. Rows come back sorted by time.
    String query = "SELECT a FROM S5AlarmEntity a WHERE a.timestamp >= :start AND a.timestamp <= :end" //$NON-NLS-1$
        + " ORDER BY a.timestamp"; //$NON-NLS-1$
    for( S5AlarmEntity entity : entityManager.createQuery( query, S5AlarmEntity.class )
        .setParameter( "start", Long.valueOf( aQueryInterval.startTime() ) ) //$NON-NLS-1$
        .setParameter( "end", Long.valueOf( aQueryInterval.endTime() ) ).getResultList() ) { //$NON-NLS-1$
      IAlarm alarm = entity.alarm();
      // Filtering runs in memory after the time query, so every alarm in the interval is loaded
      // even when few pass.
      if( filter.accept( alarm ) ) {
        retValue.add( alarm );
      }
    }
    return retValue;
  }

  @Override
  public void addAlarmServiceListener( IPolyFilterParams aFilterParams, IAlarmServiceListener aAlarmServiceListener ) {
    TsNullArgumentRtException.checkNull( aFilterParams );
    // One poly filter is built from the params and wrapped in a one-element list, then stored
    // through the list form above, which also checks the listener for null.
    addAlarmServiceListener( new ElemArrayList<>( filterFactoriesRegistry.createPolyFilter( aFilterParams ) ),
        aAlarmServiceListener );
  }

  @Override
  public void removeAlarmServiceListener( IAlarmServiceListener aAlarmServiceListener ) {
    TsNullArgumentRtException.checkNull( aAlarmServiceListener );
    S5Lockable.tryLockWrite( lock );
    try {
      listeners.remove( aAlarmServiceListener );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  // ------------------------------------------------------------------------------------
  // Implementation
  //
  private S5AlarmEntity findAlarm( long aAlarmId ) {
    // Throws TsItemNotFoundRtException when no alarm has this id, so callers never receive null.
    return TsItemNotFoundRtException.checkNull( entityManager.find( S5AlarmEntity.class, Long.valueOf( aAlarmId ) ) );
  }

  /**
   * Passes the alarm ({@link IAlarmServiceListener#onAlarm(IAlarm)}) or its new history item
   * ({@link IAlarmServiceListener#onAlarmStateChanged(IAlarm, IAnnounceThreadHistoryItem)}) to the listeners whose
   * filters accept the alarm. A failing listener is only logged.
   *
   * @param aAlarm {@link IAlarm} - the alarm
   * @param aItem {@link IAnnounceThreadHistoryItem} - the history item, <b>null</b> for a new alarm
   */
  private void fireAlarmEvent( IAlarm aAlarm, IAnnounceThreadHistoryItem aItem ) {
    IMap<IAlarmServiceListener, IList<IAlarm>> targets;
    // Only the choice of targets runs under the read lock; the listeners are called after it is
    // released, so a slow listener does not keep writers of the map waiting.
    S5Lockable.tryLockRead( lock );
    try {
      targets = S5AlarmUtils.createListenerAlarms( listeners, aAlarm );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
    for( IAlarmServiceListener listener : targets.keys() ) {
      try {
        // A null item means a new alarm; otherwise the call reports a state change with the new
        // history item.
        if( aItem == null ) {
          listener.onAlarm( aAlarm );
        }
        else {
          listener.onAlarmStateChanged( aAlarm, aItem );
        }
      }
      catch( Throwable e ) {
        // Catching here lets the loop go on, so the remaining listeners are still called after one
        // of them throws.
        logger().error( e );
      }
    }
  }

}
