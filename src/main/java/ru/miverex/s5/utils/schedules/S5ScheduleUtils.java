package ru.miverex.s5.utils.schedules;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Набор методов для работы с расписаниями.
 *
 */
public class S5ScheduleUtils {

  /**
   * Ключ "все" для выражения расписания.
   */
  private static final String ALL = "*";

  /**
   * Ключ "ноль" для выражения расписания.
   */
  private static final String ZERO = "0";

  /**
   * Создать расписание.
   *
   * @return S5ScheduleExpression расписание.
   */
  public static S5ScheduleExpression createSchedule() {
    // The default is every day of the week at hour 0, minute 0, second 0.
    return createSchedule( ALL, ZERO, ZERO, ZERO );
  }

  /**
   * Создать расписание.
   *
   * @param aDaysOfWeek String ключ "*" - все.. или через запятую дни недели (0 - 7, где и 0 и 7 - воскресенье).
   * @return S5ScheduleExpression расписание.
   * @throws TsNullArgumentRtException любой аргумент = null;
   */
  public static S5ScheduleExpression createSchedule( String aDaysOfWeek ) {
    // Each shorter overload passes "0" for every field it omits, so createSchedule( "1", "12" )
    // means day 1 at 12:00:00, not every minute of that hour.
    return createSchedule( aDaysOfWeek, ZERO, ZERO, ZERO );
  }

  /**
   * Создать расписание.
   *
   * @param aDaysOfWeek String ключ "*" - все.. или через запятую дни недели (0 - 7, где и 0 и 7 - воскресенье).
   * @param aHours String ключ "*" - все.. или через запятую часы суток (0 - 23).
   * @return S5ScheduleExpression расписание.
   * @throws TsNullArgumentRtException любой аргумент = null;
   */
  public static S5ScheduleExpression createSchedule( String aDaysOfWeek, String aHours ) {
    return createSchedule( aDaysOfWeek, aHours, ZERO, ZERO );
  }

  /**
   * Создать расписание.
   *
   * @param aDaysOfWeek String ключ "*" - все.. или через запятую дни недели (0 - 7, где и 0 и 7 - воскресенье).
   * @param aHours String ключ "*" - все.. или через запятую часы суток (0 - 23).
   * @param aMinutes String ключ "*" - все.. или через запятую минуты (0 - 59).
   * @return S5ScheduleExpression расписание.
   * @throws TsNullArgumentRtException любой аргумент = null;
   */
  public static S5ScheduleExpression createSchedule( String aDaysOfWeek, String aHours, String aMinutes ) {
    return createSchedule( aDaysOfWeek, aHours, aMinutes, ZERO );
  }

  /**
   * Создать расписание. <br>
   * Каждый вызов создает новое расписание.
   *
   * @param aDaysOfWeek String ключ "*" - все.. или через запятую дни недели (0 - 7, где и 0 и 7 - воскресенье).
   * @param aHours String ключ "*" - все.. или через запятую часы суток (0 - 23).
   * @param aMinutes String ключ "*" - все.. или через запятую минуты (0 - 59).
   * @param aSeconds String ключ "*" - все.. или через запятую секунды (0 - 59).
   * @return S5ScheduleExpression расписание.
   * @throws TsNullArgumentRtException любой аргумент = null;
   */
  public static S5ScheduleExpression createSchedule( String aDaysOfWeek, String aHours, String aMinutes,
      String aSeconds ) {
    // All four fields are checked before the expression is built, so a null never leaves a
    // half-filled expression. The strings are passed on as given; no range check is done here.
    TsNullArgumentRtException.checkNulls( aDaysOfWeek, aHours, aMinutes, aSeconds );
    // A new expression is made on every call, so a caller may change the result without affecting
    // other callers.
    S5ScheduleExpression se = new S5ScheduleExpression();
    se.dayOfWeek( aDaysOfWeek );
    se.hour( aHours );
    se.minute( aMinutes );
    se.second( aSeconds );
    return se;
  }
}
