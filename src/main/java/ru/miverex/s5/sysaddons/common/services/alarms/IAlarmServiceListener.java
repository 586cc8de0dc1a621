package ru.miverex.s5.sysaddons.common.services.alarms;

/**
 * Interface to define listener for {@link IAlarmService} instance.
 */
public interface IAlarmServiceListener {

  /**
   * On alarm method.
   *
   * @param aAlarm {@link IAlarm} - alarm information
   */
  void onAlarm( IAlarm aAlarm );

  /**
   * On alarm state change method.
   *
   * @param aAlarm {@link IAlarm} - alarm information
   * @param aAnnounceThreadHistoryItem {@link IAnnounceThreadHistoryItem} - alarm history item
   */
  void onAlarmStateChanged( IAlarm aAlarm, IAnnounceThreadHistoryItem aAnnounceThreadHistoryItem );
}
