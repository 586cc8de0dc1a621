package ru.miverex.s5.client.services.events;

/**
 * Ресурсы
 *
 */
interface IS5Resources {

  // ------------------------------------------------------------------------------------
  // Журнал
  //

  /**
   * Сообщение в журнале: Запись offline-события: %s
   */
  String MSG_WRITE_OFFLINE_EVENTS = "Запись offline-события: %s";

  /**
   * Сообщение в журнале: Отправка серверу offline-событий. Количество событий: %d
   */
  String MSG_SEND_OFFLINE_EVENTS = "Отправка серверу offline-событий. Количество событий: %d";

  /**
   * Сообщение в журнале: Принято в обработку событие eventId: %s, объекта objId: %d
   */
  String MSG_PROCESS_EVENT = "Принято в обработку событие eventId: %s, объекта objId: %d";

  /**
   * Unlike the messages above, this text has no format placeholder and ends with a space.
   */
  String MSG_ERR_ = "Empty ";

  // ------------------------------------------------------------------------------------
  // Исключения
  //

  /**
   * Исключение: Нет связи с сервером
   */
  String MSG_ERR_NOT_CONNECTION = "Нет связи с сервером";
}
