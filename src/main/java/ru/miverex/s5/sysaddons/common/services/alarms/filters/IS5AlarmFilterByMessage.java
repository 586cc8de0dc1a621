package ru.miverex.s5.sysaddons.common.services.alarms.filters;

import ru.miverex.tslib.polyfilter.stdfilters.text.IStdTextFilter;

/**
 * Фильтр для отбора по сообщению тревоги.
 */
public interface IS5AlarmFilterByMessage
    extends IStdTextFilter {

  /**
   * Идентификатор фильтра {@link IS5AlarmFilterByMessage}.
   */
  String FILTER_ID = "ru.miverex.vj.server.alarms.MessageFilter";

  // ------------------------------------------------------------------------------------
  // override

  @Override
  boolean accept( Object aAlarm );

}
