package ru.miverex.s5.client.services.objs;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.utils.caches.IS5CacheEdit;

/**
 * Кэш объектов сервиса.
 */
public interface IS5ObjectServiceCache
    extends IS5CacheEdit<IBsObject> {

  /**
   * Ищет в кэше объект по идентификатору класса и strid.
   *
   * @param aClassId String - идентификатор класса
   * @param aStrid String - strid объекта
   * @return {@link IBsObject} - найденный объект или null
   */
  IBsObject find( String aClassId, String aStrid );

}
