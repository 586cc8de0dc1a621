package ru.miverex.s5.server.services.currdata;

import javax.ejb.Local;

import ru.miverex.s5.common.services.currdata.ICurrDataService;
import ru.miverex.s5.server.services.IS5ServiceLocal;

/**
 * Дополнительные сигнатуры метода интерфейса {@link ICurrDataService} для локального доступа.<br>
 */
@Local
public interface ICurrDataServiceLocal
    extends ICurrDataService, IS5ServiceLocal {

  /**
   * Local-only call taking the session UUID as a string. The remote interface does not declare it.
   */
  void close( String aSessionUuid );

}
