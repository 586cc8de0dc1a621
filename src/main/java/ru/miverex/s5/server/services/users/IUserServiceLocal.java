package ru.miverex.s5.server.services.users;

import javax.ejb.Local;

import ru.miverex.s5.common.services.users.IUserService;
import ru.miverex.s5.server.services.IS5ServiceLocal;

/**
 * Local-интерфейс сервиса пользователей
 */
@Local
public interface IUserServiceLocal
    extends IUserService, IUserServiceImpl, IS5ServiceLocal {
}
