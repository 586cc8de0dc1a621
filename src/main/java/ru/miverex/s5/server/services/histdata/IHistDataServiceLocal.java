package ru.miverex.s5.server.services.histdata;

import javax.ejb.Local;

import ru.miverex.s5.common.services.histdata.IHistDataService;
import ru.miverex.s5.server.services.IS5ServiceLocal;

/**
 * Локальный интерфейс сервиса архивных данных
 */
@Local
public interface IHistDataServiceLocal
    extends IHistDataService, IS5ServiceLocal {

  /**
   * Префикс идентификаторов локальных сессий на чтение
   */
  String LOCAL_READ_ID = "local_hist_read_";

  /**
   * Префикс идентификаторов локальных сессий на запись
   */
  String LOCAL_WRITE_ID = "local_hist_write_";

}
