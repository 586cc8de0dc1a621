package ru.miverex.s5.sysaddons.server.services.alarms;

import javax.ejb.Local;

import ru.miverex.s5.server.impl.singletons.IS5ServiceSingleton;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmService;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmServiceListener;
import ru.miverex.tslib.polyfilter.IPolyFilter;
import ru.miverex.tslib.polyfilter.impl.FilterFactoriesRegistry;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Интерфейс singleton-бина сервиса алармов.
 */
@Local
public interface IS5AlarmServiceSingleton
    extends IAlarmService, IS5ServiceSingleton {

  /**
   * Returns the registry of the alarm filter factories.
   *
   * @return {@link FilterFactoriesRegistry} - the registry
   */
  FilterFactoriesRegistry filterFactoriesRegistry();

  /**
   * Adds the listener or replaces its filters. The listener receives the alarms accepted by any of its filters.
   *
   * @param aFilters {@link IList}&lt;{@link IPolyFilter}&gt; - listener filters
   * @param aListener {@link IAlarmServiceListener} - the listener
   */
  void addAlarmServiceListener( IList<IPolyFilter> aFilters, IAlarmServiceListener aListener );

}
