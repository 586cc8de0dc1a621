package ru.miverex.s5.client.services.links;

import ru.miverex.s5.common.services.links.ILinkService;

/**
 * Клиентский интерфейс единого сервиса по работе со связями объектов S5
 */
@SuppressWarnings( "javadoc" )
public interface ILinkServiceClient
    extends ILinkService {

  /**
   * Returns the concrete S5LinkServiceCache class, not an interface type.
   */
  S5LinkServiceCache cache();

}
