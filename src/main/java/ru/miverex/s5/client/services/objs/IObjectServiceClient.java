/*
 * Object service client that also exposes the object cache.
 */
package ru.miverex.s5.client.services.objs;

import ru.miverex.s5.common.services.objs.IObjectService;

/**
 * Интерфейс клиента сервиса объектов
 */
public interface IObjectServiceClient
    extends IObjectService {

  IS5ObjectServiceCache cache();

}
