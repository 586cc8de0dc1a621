package ru.miverex.s5.sysaddons.client.services.wscfg;

import ru.miverex.s5.sysaddons.common.services.wscfg.IWorkstationConfigService;

/**
 * Workstation Config service client interface.
 *
 */
public interface IS5WorkstationConfigServiceClient
    extends IWorkstationConfigService {

  // nop

}
