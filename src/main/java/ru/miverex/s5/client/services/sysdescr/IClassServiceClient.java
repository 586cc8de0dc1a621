package ru.miverex.s5.client.services.sysdescr;

import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.tslib.utils.collections.IStringList;

/**
 * Интерфейс клиентского сервиса {@link IClassService}
 *
 */
public interface IClassServiceClient
    extends IClassService {

  /**
   * Возвращает локальный кэш информации о классах.
   *
   * @return {@link IS5ClassServiceCache} - локальный кэш информации о классах
   */
  IS5ClassServiceCache cache();

  /**
   * Выполняет запрос всех данных класса
   *
   * @param aClassIds {@link IStringList} cписок запрашиваемых классов
   */
  void orderClasses( IStringList aClassIds );

  /**
   * Готова ли информация об описании объектов
   *
   * @return boolean - признак готовности
   */
  boolean isOrderReady();

  /**
   * Удаляет переданный список и потомков - классов из очереди запроса
   *
   * @param aClassIds {@link IStringList} cписок запрашиваемых классов
   */
  void unorderClasses( IStringList aClassIds );

}
