package ru.miverex.s5.server.services.links;

import javax.ejb.Remote;

import ru.miverex.s5.common.services.links.ILinkService;
import ru.miverex.s5.server.services.IS5ServiceRemote;

/**
 * Удалённый бизнес интерфейс сервиса работы со связями объектов
 *
 */
@Remote
public interface ILinkServiceRemote
    extends ILinkService, IS5ServiceRemote {
  // nop
}
