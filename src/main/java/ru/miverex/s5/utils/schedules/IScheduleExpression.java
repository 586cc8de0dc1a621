package ru.miverex.s5.utils.schedules;

import java.util.Date;

/**
 * Календарное выражение таймера EJB (поля как у {@link javax.ejb.ScheduleExpression}).
 */
public interface IScheduleExpression {

  /**
   * @return String секунды
   */
  String getSecond();

  /**
   * @return String минуты
   */
  String getMinute();

  /**
   * @return String часы
   */
  String getHour();

  /**
   * @return String дни месяца
   */
  String getDayOfMonth();

  /**
   * @return String месяцы
   */
  String getMonth();

  /**
   * @return String дни недели
   */
  String getDayOfWeek();

  /**
   * @return String годы
   */
  String getYear();

  /**
   * @return String часовой пояс. null: часовой пояс сервера
   */
  String getTimezone();

  /**
   * @return {@link Date} время начала действия выражения. null: без ограничения
   */
  Date getStart();

  /**
   * @return {@link Date} время окончания действия выражения. null: без ограничения
   */
  Date getEnd();
}
