package ru.miverex.s5.sysaddons.common.services.alarms.filters;

import ru.miverex.tslib.polyfilter.stdfilters.time.IStdTimestampFilter;

/**
 * Фильтр для отбора тревог по интервалу времени.
 */
public interface IS5AlarmFilterByTimestamp
    extends IStdTimestampFilter {

  /**
   * Идентификатор {@link IS5AlarmFilterByTimestamp}.
   */
  String FILTER_ID = "ru.miverex.vj.server.alarms.TimestampFilter";

  // ------------------------------------------------------------------------------------
  // override

  @Override
  boolean accept( Object aAlarm );

}
