/*
 * Holds the message texts used by the server message service: format templates whose %s slots the
 * caller fills, plus fixed names for the shared topic and the per-session queue. The Russian texts
 * describe events and errors, while the rest are identifiers or log patterns.
 */
package ru.miverex.s5.server.services.srvmsgs;

/**
 * Локализуемые ресурсы пакета.
 */
interface IS5Resources {

  /**
   * Log template with one slot, for the message being sent.
   */
  String MSG_SEND                        = "sendMessage( %s )";                                              //$NON-NLS-1$
  String MSG_SINGLETON_TOPIC             = "TOPIC-MSG";                                                      //$NON-NLS-1$
  /**
   * Queue label template whose single slot takes the session the queue belongs to.
   */
  String MSG_SESSION_QUEUE               = "QUEUE-MSG[%s]";                                                  //$NON-NLS-1$
  String MSG_INIT_SESSION_P2P            = "С пользователем %s установлено p2p-соединение. queue name = %s"; //$NON-NLS-1$
  String MSG_ON_MESSAGE                  = "%s: %s";                                                         //$NON-NLS-1$

  String MSG_ERR_CANT_INIT_JMS           = "Невозможно инициализировать Java Message Service. Причина: %s";            //$NON-NLS-1$
  String MSG_ERR_CANT_CREATE_JMS_SESSION = "Ошибка создания JMS-сессии. Причина: %s";                                  //$NON-NLS-1$

  /**
   * Two slots, in order: the session, then the message that was not sent.
   */
  String MSG_ERR_P2P_NOT_INIT            = "Для сессии %s неинициализирован канал point-to-point.  Сообщение %s не отправлено"; //$NON-NLS-1$
  String MSG_ERR_P2P_ALREADY_INIT        = "Для сессии %s уже инициализирован канал point-to-point";                            //$NON-NLS-1$
  String MSG_ERR_ON_UNKNOWN_MESSAGE      = "%s: неизвестное сообщение: %s";                                                     //$NON-NLS-1$
  /**
   * Three slots, where the first two are joined with no separator and are followed by the queue
   * name.
   */
  String MSG_ERR_UNEXPECTED_DISCONNECT   = "Удаленный клиент %s%s разорвал связь с сервером. queue name = %s";                   //$NON-NLS-1$
  String MSG_ERR_TRY_RESTART             = "Попытка восстановления jms-сессии сервера по причине: %s";                          //$NON-NLS-1$
  String MSG_ERR_RECEVIER_NOT_FOUND      = "Не найден получатель сообщения. Завершение сессии пользователя %s";                 //$NON-NLS-1$
  /**
   * One slot, for the user whose session ended abnormally.
   */
  String MSG_ERR_SESSION_UNEXPECTED_CLOSED =
      "Аварийное завершение сессии пользователя %s. Закрытие канала jms"; //$NON-NLS-1$
  String MSG_ERR_CLOSE_SESSION_JMS = "Ошибка завершения jms-соединения с пользователем %s. Причина: %s"; //$NON-NLS-1$
  String MSG_ERR_SEND              = "Ошибка отправки сообщения через  JMS-topic. Причина: %s";         //$NON-NLS-1$
}
