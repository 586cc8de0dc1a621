package ru.miverex.s5.sysaddons.server.services.wscfg;

import javax.ejb.Local;

import ru.miverex.s5.server.impl.singletons.IS5ServiceSingleton;

/**
 * Workstation configuration service (ARM) server-side singleton.
 */
@Local
public interface IS5WorkstationConfigServiceSingleton
    extends IS5ServiceSingleton {
}
