package ru.miverex.s5.sysaddons.common.services.alarms;

import ru.miverex.tslib.strids.stridable.INameable;

/**
 * Alarm definition
 */
public interface IAlarmDef
    extends INameable {

  /**
   * Returns alarm definition priority.
   *
   * @return {@link EAlarmPriority} - alarm definition priority
   */
  EAlarmPriority priority();

  /**
   * Returns alarm definition message.
   *
   * @return String - alarm definition message
   */
  String message();
}
