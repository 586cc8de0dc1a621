package ru.miverex.s5.server.services.prefs;

import javax.ejb.Remote;

import ru.miverex.s5.server.services.IS5ServiceRemote;

/**
 * Удаленный интерфейс сервиса настроек.
 */
@Remote
public interface IPrefsServiceRemote
    extends IS5PrefsServiceImpl, IS5ServiceRemote {
  // ------------------------------------------------------------------------------------
  // Наследуемые методы
  //

}
