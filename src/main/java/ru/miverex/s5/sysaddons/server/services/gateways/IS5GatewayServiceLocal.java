package ru.miverex.s5.sysaddons.server.services.gateways;

import javax.ejb.Local;

import ru.miverex.s5.server.services.IS5ServiceLocal;
import ru.miverex.s5.sysaddons.common.services.gateways.IGatewayService;

/**
 * Локальный интерфейс сервиса шлюзов
 *
 */
@Local
public interface IS5GatewayServiceLocal
    extends IGatewayService, IS5ServiceLocal {

}
