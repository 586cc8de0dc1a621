/*
 * Remote EJB view of the alarm service that adds one operation for setting listener filters.
 */
package ru.miverex.s5.sysaddons.server.services.alarms;

import javax.ejb.Remote;

import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmService;
import ru.miverex.tslib.polyfilter.IPolyFilterParams;
import ru.miverex.tslib.utils.collections.IList;

/**
 * 
 * Remote интерфейс сервиса аларм
 * 
 *
 */
@Remote
public interface IS5AlarmServiceRemote
    extends IAlarmService, IS5ServiceRemote {

  /**
   * Takes the listener filters as a list of polyfilter parameter sets.
   */
  void setRemoteListenerFilters( IList<IPolyFilterParams> aListenerFilters );
}
