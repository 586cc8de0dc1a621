package ru.miverex.s5.server.services.sysdescr;

import javax.ejb.Remote;

import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.s5.server.services.IS5ServiceRemote;

/**
 * Удаленный вариант интерфейса (@Remote) доступа к сервису описаний классов.
 *
 * @see IClassService
 *
 */
@Remote
public interface IClassServiceRemote
    extends IClassService, IClassServiceImpl, IS5ServiceRemote {

}
