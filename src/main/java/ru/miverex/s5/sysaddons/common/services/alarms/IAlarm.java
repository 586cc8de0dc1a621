package ru.miverex.s5.sysaddons.common.services.alarms;

import ru.miverex.tslib.utils.time.ITemporal;

/**
 * Alarm interface.
 */
public interface IAlarm
    extends ITemporal<IAlarm> {

  /**
   * Returns alarm identifier.
   *
   * @return long - alarm identifier
   */
  long alarmId();

  /**
   * Returns alarm priority.
   *
   * @return EAlarmPriority - alarm priority
   */
  EAlarmPriority priority();

  /**
   * Returns alarm sub level.
   *
   * @return byte - alarm sub level
   */
  byte sublevel();

  /**
   * Returns alarm level.
   *
   * @return int - alarm level
   */
  int level();

  /**
   * Returns alarm author object identifier.
   *
   * @return long - alarm author object identifier
   */
  long authorObjId();

  /**
   * Returns user object identifier of the alarm.
   *
   * @return long - user object identifier of the alarm
   */
  long userObjId();

  /**
   * Returns alarm definition identifier.
   *
   * @return String - alarm definition identifier
   */
  String alarmDefId();

  /**
   * Returns alarm textual message.
   *
   * @return String - alarm textual message
   */
  String message();
}
