package ru.miverex.s5.server.services.refbooks;

import javax.ejb.Local;

import ru.miverex.s5.common.services.refbooks.IRefbookService;
import ru.miverex.s5.server.services.IS5ServiceLocal;

/**
 * API сервиса доступа к удаленным наборам справочников (для локальных клиентов).
 *
 */
@Local
public interface IRefbookServiceLocal
    extends IRefbookService, IRefbookServiceImpl, IS5ServiceLocal {

}
