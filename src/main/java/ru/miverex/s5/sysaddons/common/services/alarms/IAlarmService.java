package ru.miverex.s5.sysaddons.common.services.alarms;

import ru.miverex.s5.sysaddons.common.services.alarms.flacon.IFlacon;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.time.ITimeInterval;
import ru.miverex.tslib.utils.time.ITimedList;

/**
 * Alarm service interface.
 */
public interface IAlarmService {

  /**
   * Service identifier.
   */
  public static final String SERVICE_ID = "s5.addons.service.alarms"; //$NON-NLS-1$

  // ########################################################################
  // Alert Definitions

  /**
   * Returns list of alarms definitions.
   *
   * @return IStridablesList&lt;{@link IAlarmDef}&gt; - list of alarms definitions
   */
  IStridablesList<IAlarmDef> listAlarmDefs();

  /**
   * Finds alarm definition with specified identifier.
   *
   * @param aId String - alarm definition identifier
   * @return {@link IAlarmDef} - alarm definition or <b>null</b> if specified identifier doesn't exist
   */
  IAlarmDef findAlarmDef( String aId );

  /**
   * Register an alarm definition.
   *
   * @param aAlarmDef {@link IAlarmDef} - alarm definition
   */
  void registerAlarmDef( IAlarmDef aAlarmDef );

  // ########################################################################
  // Alerts Operations
  /**
   * Генерация тревожного сообщения.
   *
   * @param aAlarmDefId String - идентификатор дескриптора тревоги
   * @param aAuthorObjId long - идентификатор объекта-автора
   * @param aUserObjId long - идентификатор пользователя объекта
   * @param aSubLevel byte - подуровень тревоги
   * @param aFlacon {@link IFlacon} - флакон с данными тревоги
   * @return {@link IAlarm} - тревожное сообщение
   */
  IAlarm generateAlarm( String aAlarmDefId, long aAuthorObjId, long aUserObjId, byte aSubLevel, IFlacon aFlacon );

  /**
   * Добавление события в историю тревоги.
   *
   * @param aAlarmId long - идентификатор тревоги
   * @param aAnnounceThreadHistoryItem {@link IAnnounceThreadHistoryItem} - элемент истории
   */
  void addAnnounceThreadHistoryItem( long aAlarmId, IAnnounceThreadHistoryItem aAnnounceThreadHistoryItem );

  /**
   * Возвращает флакон с информацией заданной тревоги.
   *
   * @param aAlarmId long - идентификатор тревоги
   * @return {@link IFlacon} - флакон с информацией тревоги
   */
  IFlacon getAlarmFlacon( long aAlarmId );

  /**
   * Возвращает историю событий заданной тревоги.
   *
   * @param aAlarmId long - идентификатор тревоги
   * @return {@link ITimedList}&lt;{@link IAnnounceThreadHistoryItem}&gt; - история событий заданной тревоги
   */
  ITimedList<IAnnounceThreadHistoryItem> getAlarmHistory( long aAlarmId );

  /**
   * Запрос тревожных сообщений.
   *
   * @param aQueryInterval {@link ITimeInterval} - временной интервал запроса
   * @param aFilterParams {@link IPolyFilterParams} - параметры фильтрации тревог
   * @return {@link ITimedList}&lt;{@link IAlarm}&gt; - тревожные сообщения
   */
  ITimedList<IAlarm> queryAlarms( ITimeInterval aQueryInterval, IPolyFilterParams aFilterParams );

  /**
   * Add alarm service listener.
   *
   * @param aFilterParams {@link IPolyFilterParams} - listener filter parameters
   * @param aAlarmServiceListener {@link IAlarmServiceListener} - added listener
   */
  void addAlarmServiceListener( IPolyFilterParams aFilterParams, IAlarmServiceListener aAlarmServiceListener );

  /**
   * Remove alarm service listener.
   *
   * @param aAlarmServiceListener {@link IAlarmServiceListener} - alarm service listener.
   */
  void removeAlarmServiceListener( IAlarmServiceListener aAlarmServiceListener );
}
