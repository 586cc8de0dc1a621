package ru.miverex.s5.utils.schedules;

import javax.ejb.ScheduleExpression;

/**
 * Календарное выражение таймера EJB, доступное через {@link IScheduleExpression}.
 */
public class S5ScheduleExpression
    extends ScheduleExpression
    implements IScheduleExpression {

  private static final long serialVersionUID = 157157L;

}
