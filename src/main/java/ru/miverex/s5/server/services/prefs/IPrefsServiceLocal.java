package ru.miverex.s5.server.services.prefs;

import javax.ejb.Local;

import ru.miverex.s5.server.services.IS5ServiceLocal;

/**
 * Локальный интерфейс сервиса настроек.
 */
@Local
public interface IPrefsServiceLocal
    extends IS5PrefsServiceImpl, IS5ServiceLocal {
  // ------------------------------------------------------------------------------------
  // Наследуемые методы
  //

}
