package ru.miverex.s5.server.services.refbooks;

import javax.ejb.Remote;

import ru.miverex.s5.common.services.refbooks.IRefbookService;
import ru.miverex.s5.server.services.IS5ServiceRemote;

/**
 * API сервиса доступа к удаленным справочникам (для удаленных клиентов).
 *
 */
@Remote
public interface IRefbookServiceRemote
    extends IRefbookService, IRefbookServiceImpl, IS5ServiceRemote {

}
