/*
 * Holds the class service client's log and error message templates as constants of a
 * package-private interface, written in Russian with String.format style %s and %d placeholders.
 * S5ClassServiceClientImpl brings them in by static import and uses the names directly.
 */
package ru.miverex.s5.client.services.sysdescr;

interface IS5Resources {

  // ------------------------------------------------------------------------------------
  // Сообщения

  String MSG_ERR_NOT_CONNECTION = "Нет связи с сервером";
  /**
   * Takes one argument, the class id; getClassInfo raises it as TsIllegalArgumentRtException when
   * the lookup returns null.
   */
  String MSG_ERR_CLASS_NOT_FOUND =
      "Класс %s не найден (ограниченная реализация клиента IClassService)";
  /**
   * Takes two arguments, the class id and the cause text of the failure that getClassInfo rewraps.
   */
  String MSG_ERR_FOUND_CLASS = "Ошибка поиска класса %s. Причина: %s";

  String MSG_CLEAR_CACHE       = "%s. Очистка кэша. Удалено классов: %d";
  String MSG_CLEAR_CACHE_BY_QUERY =
      "По требованию (получено сообщение) сервера очищен кэш. Количество классов в кэше до: %d, после: %d";
  String MSG_UPDATE_CACHE = "Сервер провел над объектами операцию %s. Количество классов в кэше до: %d, после: %d";

  String MSG_READ_CACHE_START  = "Начало загрузки файла кэша: %s";
  String MSG_READ_CACHE_FINISH = "Завершение загрузки файла кэша: %s. Количество классов в кэше: %d. Время: %d (мсек)";
  String MSG_WRITE_CACHE_START = "Начало сохранения кэша в файл: %s. Количество классов: %d";
  String MSG_WRITE_CACHE_FINISH =
      "Завершение сохранения кэша: %s. Количество классов: %d. Время: %d (мсек)";

  String MSG_CACHED_CLS   = "%s. Кэширование класса %s";
  String MSG_DECACHED_CLS = "%s. Вывод из кэша класса %s";

  String MSG_FIRE_CHANGED = "Формирование сообщения 'изменились классы кэша'";
  String MSG_FIRE_REMOVED = "Формирование сообщения 'удалены классы кэша'";

  String MSG_UPDATE_ATTRS    = "Обновление описания атрибутов класса %s";
  String MSG_UPDATE_LINKS    = "Обновление описания связей класса %s";
  String MSG_UPDATE_DATAS    = "Обновление описания данных класса %s";
  String MSG_UPDATE_COMMANDS = "Обновление описания команд класса %s";
  String MSG_UPDATE_EVENTS   = "Обновление описания событий класса %s";

  /**
   * Takes three counts followed by two durations in milliseconds, in the order given in the
   * brackets.
   */
  String MSG_REMOTE_SYNC = "Завершение синхронизации кэша классов. Кол-во [query/update/remove] = %d/%d/%d. "
      + "Время [сервера/общее] = %d/%d ms";

  String MSG_ERR_FIRE_EVENT      = "Ошибка доставки сообщения слушателю";
  String MSG_ERR_NOT_CACHE_FILE  = "Не найден файл кэша классов %s. filename = %s";
  String MSG_ERR_WRITE_CACHE     = "Ошибка сохранения кэша в файл: %s. Количество классов: %d. Причина: %s";
  String MSG_ERR_UPDATE_CLASSES  = "Ошибка обновления кэша кэша. Причина: %s";

}
