package ru.miverex.s5.client.services.users;

import ru.miverex.s5.common.services.users.IUserService;

/**
 * Клиентская служба пользователей
 *
 * @see IUserService
 */
public interface IUserServiceClient
    extends IUserService {

  // nop

}
