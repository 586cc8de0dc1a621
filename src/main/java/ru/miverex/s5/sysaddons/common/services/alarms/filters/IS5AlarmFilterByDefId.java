package ru.miverex.s5.sysaddons.common.services.alarms.filters;

import ru.miverex.tslib.polyfilter.stdfilters.strid.IStdStridFilter;

/**
 * Фильтр для отбора типов тревог.
 */
public interface IS5AlarmFilterByDefId
    extends IStdStridFilter {

  /**
   * Идентификатор фильтра {@link IS5AlarmFilterByDefId}
   */
  String FILTER_ID = "ru.miverex.vj.server.alarms.AlarmDefIdFilter";

  // ------------------------------------------------------------------------------------
  // override

  @Override
  boolean accept( Object aAlarm );

}
