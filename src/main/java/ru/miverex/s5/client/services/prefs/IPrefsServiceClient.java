package ru.miverex.s5.client.services.prefs;

import ru.miverex.s5.common.services.prefs.IPrefsService;

/**
 * Предпочтения серверной части
 *
 * @see ru.miverex.s5.server.services.prefs.IS5PrefsServiceImpl
 */
public interface IPrefsServiceClient
    extends IPrefsService {

  // nop

}
