package ru.miverex.s5.client.services.currdata;

import ru.miverex.s5.common.services.currdata.ICurrDataService;
import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Клиентский интерфейс сервиса текущих данных
 *
 */
public interface ICurrDataServiceClient
    extends ICurrDataService {

  /**
   * Возвращает список информации в общем плане доступных текущих данных
   *
   * @return {@link IList} список информации
   */
  IList<IRtDataInfo> listInfoes();

}
