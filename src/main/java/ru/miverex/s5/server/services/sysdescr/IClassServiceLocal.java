package ru.miverex.s5.server.services.sysdescr;

import javax.ejb.Local;

import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.s5.server.services.IS5ServiceLocal;

/**
 * Локальный вариант интерфейса (@Local) доступа к сервису описаний классов.
 *
 * @see IClassService
 *
 */
@Local
public interface IClassServiceLocal
    extends IClassService, IClassServiceImpl, IS5ServiceLocal {

}
