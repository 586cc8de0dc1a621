package ru.miverex.s5.server.services.events;

import javax.ejb.ScheduleExpression;

import ru.miverex.s5.utils.schedules.S5ScheduleUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Жестко прошитые константы для {@link S5EventService}
 *
 */
public interface IS5EventHardConstants {

  /**
   * Календари расписаний для автоматического объединения последовательностей событий во внешней БД
   */
  IList<ScheduleExpression> EVENT_UNION_CALENDARS = new ElemArrayList<>( //
      S5ScheduleUtils.createSchedule( "*", "3", "30" ) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  );

}
