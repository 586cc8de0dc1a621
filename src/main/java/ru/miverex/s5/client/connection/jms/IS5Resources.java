/*
 * Holds the constant strings of this package: the JNDI name of the connection factory, the logging
 * names for a session before and after its id is known, and the format strings for log and error
 * messages, whose %s and %d placeholders are filled by the caller with String.format-style
 * arguments.
 */
package ru.miverex.s5.client.connection.jms;

/**
 * Ресурсы библиотеки.
 */
interface IS5Resources {

  /**
   * Имя JNDI-имя фабрики соединений.
   */
  String CONNECTION_FACTORY_JNDI_NAME = "ConnectionFactory";

  /**
   * Имя для логгирования сессий по умолчанию.
   */
  String MSG_CLIENT                       = "CLIENT-MSG[???]";

  /**
   * Имя для логгирования сессий.
   * Формат: sessionId
   */
  String MSG_SESSION_CLIENT               = "CLIENT-MSG[%d]";

  String MSG_SEND = "sendMessage( %s )";

  /**
   * Arguments in order: session info, connect timeout in milliseconds, cause of the failure.
   */
  String MSG_ERR_JMS_CONNECT_TIMEOUT       =
      "%s. Сервер не создал jms-соединение за %d (мсек). Причина: %s";
  String MSG_ERR_JMS_CONNECT_EXCEPTION     =
      "Ошибка образования jms-соединения. Причина: %s";
  String MSG_ERR_JMS_WRONG_SESSION_ID      =
      "Невалидный идентификатор jms-сессии: %s. Должен быть: %s";
  String MSG_ERR_JMS_ALREADY_EXIST         =
      "jms-соединение уже установлено";
  String MSG_ERR_JMS_CONNECTED =
      "Установлено jms-соединение. sessionId = %s";


  /**
   * Arguments in order: session info of the server API, then the message that was dropped.
   */
  String MSG_ERR_JMS_NOT_INIT =
      "Для сессии %s не установлено jms-соединение. Сообщение %s не отправлено";

  String MSG_ERR_NOT_CONNECTED =
      "Невозможно отправить сообщение: нет связи сервером.";
  String MSG_ERR_SERVER_SESSION_CLOSE =
      "Сервер закрыл сессию пользователя.";
  String MSG_ERR_SERVER_SESSION_CLOSE_BY_JMS =
      "Невозможно отправить сообщение. Соединение с сервером будет закрыто. Причина: %s.";
  String MSG_ERR_JMS_CLOSE_UNEXPECTED =
      "Неожиданная ошибка завершения jms-соединения. Причина: %s.";
}
