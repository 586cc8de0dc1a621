package ru.miverex.s5.sysaddons.server.services.gateways;

import javax.ejb.Local;

import ru.miverex.s5.server.impl.singletons.IS5ServiceSingleton;
import ru.miverex.s5.sysaddons.common.services.gateways.IGatewayService;

/**
 * Интерфейс singleton-бина сервиса шлюзов
 */
@Local
public interface IS5GatewayServiceSingleton
    extends IGatewayService, IS5ServiceSingleton {

  /**
   * Обновляет сведения о шлюзах
   */
  void updateGateways();
}
