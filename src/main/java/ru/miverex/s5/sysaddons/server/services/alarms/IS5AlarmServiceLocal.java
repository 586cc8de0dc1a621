package ru.miverex.s5.sysaddons.server.services.alarms;

import javax.ejb.Local;

import ru.miverex.s5.server.services.IS5ServiceLocal;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmService;

/**
 * 
 * Local интерфейс сервиса аларм
 * 
 *
 */
@Local
public interface IS5AlarmServiceLocal
    extends IAlarmService, IS5ServiceLocal {

}
