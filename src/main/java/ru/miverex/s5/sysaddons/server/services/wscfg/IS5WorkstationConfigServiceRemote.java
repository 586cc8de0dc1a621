package ru.miverex.s5.sysaddons.server.services.wscfg;

import javax.ejb.Remote;

import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.sysaddons.common.services.wscfg.IWorkstationConfigService;

/**
 * Remote interface of the workstation configuration service interface
 */
@Remote
public interface IS5WorkstationConfigServiceRemote
    extends IWorkstationConfigService, IS5ServiceRemote {
}
