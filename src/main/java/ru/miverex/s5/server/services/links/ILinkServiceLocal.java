package ru.miverex.s5.server.services.links;

import javax.ejb.Local;

import ru.miverex.s5.common.services.links.ILinkService;
import ru.miverex.s5.server.services.IS5ServiceLocal;

/**
 * Локальный бизнес интерфейс сервиса работы со связями объектов
 *
 */
@Local
public interface ILinkServiceLocal
    extends ILinkService, IS5ServiceLocal {
  // nop
}
