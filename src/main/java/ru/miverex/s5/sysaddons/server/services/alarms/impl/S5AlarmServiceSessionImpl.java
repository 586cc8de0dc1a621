/*
 * Gives each client session its own front to the alarm service: almost every IAlarmService call is
 * passed unchanged to the shared singleton, while listener registration goes through the
 * per-session listeners object. doInit creates the remote stub and the listeners object and
 * doClose closes the listeners, so both fields are usable only between those two calls. The
 * container drops a session idle for fifteen minutes and makes a concurrent call wait at most ten
 * seconds for the bean.
 */
package ru.miverex.s5.sysaddons.server.services.alarms.impl;

import java.util.concurrent.TimeUnit;

import javax.ejb.AccessTimeout;
import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.server.impl.session.S5AbstractServiceSessionImpl;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarm;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmDef;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmService;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmServiceListener;
import ru.miverex.s5.sysaddons.common.services.alarms.IAnnounceThreadHistoryItem;
import ru.miverex.s5.sysaddons.common.services.alarms.flacon.IFlacon;
import ru.miverex.s5.sysaddons.server.services.alarms.IS5AlarmServiceLocal;
import ru.miverex.s5.sysaddons.server.services.alarms.IS5AlarmServiceRemote;
import ru.miverex.s5.sysaddons.server.services.alarms.IS5AlarmServiceSingleton;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.time.ITimeInterval;
import ru.miverex.tslib.utils.time.ITimedList;

/**
 * Реализация session-бина сервиса алармов.
 * <p>
 * Слушатели сессии (локальные и удалённый клиент через {@link S5AlarmRemoteExecutorStub}) собраны в
 * {@link S5AlarmSessionListeners}, который получает тревоги от синглтона по объединению их фильтров.
 */
@Stateful
@StatefulTimeout(
    value = 15,
    unit = TimeUnit.MINUTES )
@AccessTimeout(
    value = 10,
    unit = TimeUnit.SECONDS )
@TransactionManagement(
    value = TransactionManagementType.CONTAINER )
@TransactionAttribute(
    value = TransactionAttributeType.SUPPORTS )
public class S5AlarmServiceSessionImpl
    extends S5AbstractServiceSessionImpl<IS5AlarmServiceSingleton>
    implements IS5AlarmServiceRemote, IS5AlarmServiceLocal {

  private static final long serialVersionUID = 157157L;

  /**
   * Передача тревог удалённому клиенту через службу сообщений.
   */
  private S5AlarmRemoteExecutorStub remoteStub;

  /**
   * Слушатели тревог сессии.
   */
  private S5AlarmSessionListeners listeners;

  /**
   * Конструктор.
   */
  public S5AlarmServiceSessionImpl() {
    super( IAlarmService.SERVICE_ID );
  }

  @Override
  protected void doInit() {
    // The stub sends to the remote client through the server message service; it becomes a
    // listener only when setRemoteListenerFilters gets a non-empty list.
    remoteStub = new S5AlarmRemoteExecutorStub( serverApiLocal().serverMessageService() );
    // The listeners object is given the session info, the shared singleton and the logger, so the
    // listeners it holds belong to this session.
    listeners = new S5AlarmSessionListeners( sessionInfo(), parentSingleton(), logger() );
  }

  @Override
  protected void doClose() {
    // Only the listeners object is closed; the stub gets no close call of its own.
    listeners.close();
  }

  @Override
  public IS5ServiceRemote getRemoteInterface() {
    // Returns the container's business reference for the remote view rather than this instance, so
    // calls made through it keep the bean's container handling.
    return sessionContext().getBusinessObject( IS5AlarmServiceRemote.class );
  }

  // ------------------------------------------------------------------------------------
  // IS5AlarmServiceRemote
  //
  /**
   * The remote client receives the alarms accepted by any of the filters; an empty list stops the delivery.
   */
  @Override
  public void setRemoteListenerFilters( IList<IPolyFilterParams> aListenerFilters ) {
    TsNullArgumentRtException.checkNull( aListenerFilters );
    // Example: an empty list removes the stub and returns; a list of two filter params passes both
    // to listeners.add together with the stub.
    if( aListenerFilters.size() == 0 ) {
      listeners.remove( remoteStub );
      return;
    }
    listeners.add( remoteStub, aListenerFilters );
  }

  // ------------------------------------------------------------------------------------
  // IAlarmService
  //
  @Override
  public IStridablesList<IAlarmDef> listAlarmDefs() {
    // The session holds no alarm data: this and the calls below read and write through the
    // singleton, so all sessions see the same definitions and alarms.
    return parentSingleton().listAlarmDefs();
  }

  @Override
  public IAlarmDef findAlarmDef( String aId ) {
    return parentSingleton().findAlarmDef( aId );
  }

  @Override
  public void registerAlarmDef( IAlarmDef aAlarmDef ) {
    parentSingleton().registerAlarmDef( aAlarmDef );
  }

  @Override
  public IAlarm generateAlarm( String aAlarmDefId, long aAuthorObjId, long aUserObjId, byte aSubLevel,
      IFlacon aFlacon ) {
    return parentSingleton().generateAlarm( aAlarmDefId, aAuthorObjId, aUserObjId, aSubLevel, aFlacon );
  }

  @Override
  public void addAnnounceThreadHistoryItem( long aAlarmId, IAnnounceThreadHistoryItem aAnnounceThreadHistoryItem ) {
    parentSingleton().addAnnounceThreadHistoryItem( aAlarmId, aAnnounceThreadHistoryItem );
  }

  @Override
  public IFlacon getAlarmFlacon( long aAlarmId ) {
    return parentSingleton().getAlarmFlacon( aAlarmId );
  }

  @Override
  public ITimedList<IAnnounceThreadHistoryItem> getAlarmHistory( long aAlarmId ) {
    return parentSingleton().getAlarmHistory( aAlarmId );
  }

  @Override
  public ITimedList<IAlarm> queryAlarms( ITimeInterval aQueryInterval, IPolyFilterParams aFilterParams ) {
    return parentSingleton().queryAlarms( aQueryInterval, aFilterParams );
  }

  @Override
  public void addAlarmServiceListener( IPolyFilterParams aFilterParams, IAlarmServiceListener aAlarmServiceListener ) {
    // Only the params are checked here; the single params object is wrapped in a one-element list,
    // the same form the remote path passes.
    TsNullArgumentRtException.checkNull( aFilterParams );
    listeners.add( aAlarmServiceListener, new ElemArrayList<>( aFilterParams ) );
  }

  @Override
  public void removeAlarmServiceListener( IAlarmServiceListener aAlarmServiceListener ) {
    // The same removal is used by setRemoteListenerFilters for the stub when it receives an empty
    // list.
    listeners.remove( aAlarmServiceListener );
  }

}
