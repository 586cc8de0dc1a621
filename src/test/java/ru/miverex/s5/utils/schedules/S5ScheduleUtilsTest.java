/*
 * createSchedule given only the day of week and hour must leave minute and second at "0", day of
 * month at "*" and the time zone unset, and the result must also be a
 * javax.ejb.ScheduleExpression.
 */
package ru.miverex.s5.utils.schedules;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class S5ScheduleUtilsTest {

  @Test
  void omittedFieldsAreZeroAndExpressionIsAnEjbSchedule() {
    IScheduleExpression se = S5ScheduleUtils.createSchedule( "Mon", "12" );
    assertEquals( "Mon", se.getDayOfWeek() );
    assertEquals( "12", se.getHour() );
    assertEquals( "0", se.getMinute() );
    assertEquals( "0", se.getSecond() );
    assertEquals( "*", se.getDayOfMonth() );
    assertNull( se.getTimezone() );
    assertTrue( se instanceof javax.ejb.ScheduleExpression );
  }

}
