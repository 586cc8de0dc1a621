package ru.miverex.s5.client.services.srvmsgs;

import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;

/**
 * Служба сообщений сервера
 *
 * @see IServerMessageService
 */
public interface IServerMessageServiceClient
    extends IServerMessageService {

  // nop

}
