/*
 * Message texts and a JNDI name for the server message client package. They cover client log
 * prefixes, tracing of sent messages, and JMS and point-to-point channel errors. Texts with
 * placeholders are String.format patterns.
 */
package ru.miverex.s5.client.services.srvmsgs;

/**
 * Ресурсы модуля.
 */
interface IS5Resources {

  String MSG_CLIENT = "CLIENT-MSG[???]"; //$NON-NLS-1$

  /**
   * The %d placeholder needs an integral argument.
   */
  String MSG_SESSION_CLIENT = "CLIENT-MSG[%d]"; //$NON-NLS-1$

  String MSG_SEND = "sendMessage( %s )"; //$NON-NLS-1$

  String MSG_ERR_JMS_EXCEPTION = "Ошибка при работе со службой сообщений JMS: %s"; //$NON-NLS-1$

  /**
   * JNDI name for looking up a JMS connection factory.
   */
  String CONNECTION_FACTORY_JNDI_NAME = "ConnectionFactory"; //$NON-NLS-1$

  /**
   * First argument is the invalid session id, second is the expected one.
   */
  String MSG_ERR_WRONG_P2P_SESSION_ID = "Невалидный идентификатор сессии: %s. Должен быть: %s"; //$NON-NLS-1$

  String MSG_ERR_P2P_ALREADY_EXIST = "p2p канал уже образован"; //$NON-NLS-1$

  String MSG_ERR_P2P_OPENED = "Образован канал p2p. sessionId = %s"; //$NON-NLS-1$

  /**
   * First argument is the session, second is the message that was not sent.
   */
  String MSG_ERR_P2P_NOT_INIT = "Для сессии %s неинициализирован канал point-to-point. Сообщение %s не отправлено"; //$NON-NLS-1$

  String MSG_ERR_NO_CONNECTION = "Невозможно отправить сообщение: нет связи сервером."; //$NON-NLS-1$

  String MSG_ERR_SERVER_SESSION_CLOSE = "Сервер закрыл сессию пользователя."; //$NON-NLS-1$

  String MSG_ERR_SERVER_SESSION_CLOSE_BY_JMS =
      "Невозможно отправить сообщение. Соединение с сервером будет закрыто. Причина: %s."; //$NON-NLS-1$

}
