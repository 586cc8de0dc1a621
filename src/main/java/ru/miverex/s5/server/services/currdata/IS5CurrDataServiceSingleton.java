/*
 * Local EJB view for the current-data singleton. It adds a lookup of one data's info by class id
 * and data id, access to the root read set, and registration of a server job.
 */
package ru.miverex.s5.server.services.currdata;

import javax.ejb.Local;

import ru.miverex.s5.common.services.currdata.ICurrDataService;
import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.currdata.impl.S5ReadCurrDataSet;
import ru.miverex.s5.server.impl.singletons.IS5ServiceSingleton;
import ru.miverex.s5.utils.jobs.IS5ServerJob;

/**
 * Дополнительные сигнатуры метода интерфейса {@link ICurrDataService} для singleton<br>
 */
@Local
public interface IS5CurrDataServiceSingleton
    extends ICurrDataService, IS5ServiceSingleton {

  IRtDataInfo getCurrDataInfo( long aClassId, String aDataId );

  S5ReadCurrDataSet getRootCurrDataSet();

  /*
   * Добавление для сервисной джобы
   */
  void addCurrDataJob( IS5ServerJob aCurrDataJob );

}
