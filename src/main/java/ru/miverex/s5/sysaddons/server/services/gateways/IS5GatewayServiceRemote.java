package ru.miverex.s5.sysaddons.server.services.gateways;

import javax.ejb.Remote;

import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.sysaddons.common.services.gateways.IGatewayService;

/**
 * Удаленный интерфейс сервиса шлюзов
 * 
 */
@Remote
public interface IS5GatewayServiceRemote
    extends IGatewayService, IS5ServiceRemote {

}
