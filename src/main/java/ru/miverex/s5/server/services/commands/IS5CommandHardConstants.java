package ru.miverex.s5.server.services.commands;

import javax.ejb.ScheduleExpression;

import ru.miverex.s5.utils.schedules.S5ScheduleUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Interface for command hard constants.
 */
public interface IS5CommandHardConstants {

  // Command job timeout (msec)
  long COMMAND_JOB_TIMEOUT = 1_000;

  // Command execution timeout (msec)
  long COMMAND_EXECUTE_TIMEOUT = 3 * 60 * 1000L;

  /**
   * Calendars on which command sequences are unioned; the list holds one schedule built by
   * S5ScheduleUtils.
   */
  IList<ScheduleExpression> CMD_UNION_CALENDARS = new ElemArrayList<>( //
      S5ScheduleUtils.createSchedule( "*", "3", "45" ) //
  );

}
