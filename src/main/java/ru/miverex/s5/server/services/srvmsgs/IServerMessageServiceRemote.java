package ru.miverex.s5.server.services.srvmsgs;

import javax.ejb.Remote;

import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.server.services.IS5ServiceRemote;

/**
 * Remote EJB view for clients outside the server.
 */
@Remote
public interface IServerMessageServiceRemote extends IServerMessageService, IS5ServiceRemote {

  /**
   * CLIENT_CONNECTION_FACTORY - строка JNDI, по которой осуществляется подключение к JMS удаленного сервера для
   * передачи сообщений клиентам.
   */
  public static final String CLIENT_CONNECTION_FACTORY = "jms/RemoteConnectionFactory"; //$NON-NLS-1$

  /**
   * CLIENT_REALTIME_CONNECTION_FACTORY - строка JNDI, по которой осуществляется подключение к JMS удаленного сервера
   * для передачи realtime-сообщений клиентам.
   */
  public static final String CLIENT_REALTIME_CONNECTION_FACTORY = "jms/RemoteRealTimeConnectionFactory"; //$NON-NLS-1$

  /**
   * A bare topic name, separate from the JNDI path in the next constant.
   */
  public static final String SERVER_MESSAGES_TOPIC_NAME = "serverMsgTopic"; //$NON-NLS-1$

  /**
   * A server-local java:/ JNDI path, unlike the jms/ factory names above used for remote
   * connections.
   */
  public static final String SERVER_MESSAGES_TOPIC_JNDI = "java:/topic/S5ServerMessageTopic"; //$NON-NLS-1$

  /**
   * Адрес JMS для отсылки клиентам Jms-уведомлений сервера
   */
  public static final String SERVER_JMS_NOTIFICATION_TOPIC = "java:/topic/S5JmsNotificationsTopic"; //$NON-NLS-1$

}
