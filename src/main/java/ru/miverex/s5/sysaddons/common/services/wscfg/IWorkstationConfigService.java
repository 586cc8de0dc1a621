package ru.miverex.s5.sysaddons.common.services.wscfg;

import ru.miverex.s5.common.services.IS5Service;

/**
 * API конфигурационного сервиса АРМ.
 * <p>
 * Конфигурационный сервис позволяет получать описание конфигурации АРМ системы, которая доступна пользователю.
 */
public interface IWorkstationConfigService
    extends IS5Service, IWorkstationConfigServiceImpl {

  /**
   * Идентификатор сервиса.
   */
  String SERVICE_ID = "s5.addons.service.workstation.config";

}
