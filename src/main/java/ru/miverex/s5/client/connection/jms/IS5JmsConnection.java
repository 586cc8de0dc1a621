package ru.miverex.s5.client.connection.jms;

import ru.miverex.s5.common.services.srvmsgs.IServerMessageReciever;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageSender;

/**
 * Интерфейс "jms-соединения с сервером".
 *
 * @see IS5Connection
 */
public interface IS5JmsConnection
    extends IServerMessageReciever, IServerMessageSender {

}
