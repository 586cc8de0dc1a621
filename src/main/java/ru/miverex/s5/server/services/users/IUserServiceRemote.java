package ru.miverex.s5.server.services.users;

import javax.ejb.Remote;

import ru.miverex.s5.common.services.users.IUserService;
import ru.miverex.s5.server.services.IS5ServiceRemote;

/**
 * Remote-интерфейс сервиса пользователей
 */
@Remote
public interface IUserServiceRemote
    extends IUserService, IUserServiceImpl, IS5ServiceRemote {
}
