package ru.miverex.s5.sysaddons.server.services.wscfg;

import javax.ejb.Local;

import ru.miverex.s5.server.services.IS5ServiceLocal;
import ru.miverex.s5.sysaddons.common.services.wscfg.IWorkstationConfigService;

/**
 * Workstation configuration service (ARM) local interface
 */
@Local
public interface IS5WorkstationConfigServiceLocal
    extends IWorkstationConfigService, IS5ServiceLocal {
}
