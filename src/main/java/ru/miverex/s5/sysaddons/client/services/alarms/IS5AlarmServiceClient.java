package ru.miverex.s5.sysaddons.client.services.alarms;

import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmService;

/**
 * Alarm service client side. Interfaces should be well documented at the level of
 * {@link ru.miverex.s5.sysaddons.common.services.alarms.IAlarmService}.
 *
 */
public interface IS5AlarmServiceClient
    extends IAlarmService {

}
