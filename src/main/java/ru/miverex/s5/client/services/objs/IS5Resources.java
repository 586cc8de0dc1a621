/*
 * Package-private message templates, in Russian, for logs and exceptions of the object service
 * client and its cache; most are printf-style patterns whose %s and %d placeholders must be given
 * in the order they appear.
 */
package ru.miverex.s5.client.services.objs;

/**
 * S5Object reserved resources
 */
interface IS5Resources {

  /**
   * Warnings for a missing offline-mode file; the single %s takes the file.
   */
  static final String FMT_WARN_NO_OFFLINE_CLASSES_FILE     = "Нет файла %s описания классов для offile-режима"; //$NON-NLS-1$
  static final String FMT_WARN_NO_OFFLINE_OBJECTS_FILE     = "Нет файла %s описания объектов для offile-режима"; //$NON-NLS-1$

  /**
   * Not a message: it joins two strings with one space, so arguments A and B give "A B".
   */
  static final String CLASS_NAME_LOOKUP_KEY                = "%s %s";                                           //$NON-NLS-1$

  // сообщения (для лога и исключений)
  static final String MSG_USE_SHARED_CACHE                 =
      "Подключен разделяемый кеш. Мощность кэша: %d. Текущее количество объектов в кеше: %d";                                                  //$NON-NLS-1$

  /**
   * Cache trace messages: each starts with a %s prefix, followed by the object.
   */
  static final String MSG_CACHED_OBJ                       = "%s. Кэширование объекта %s";                                                                                        //$NON-NLS-1$
  /**
   * Logged when the cache has reached its maximum size and one object was evicted.
   */
  static final String MSG_DECACHED_OBJ                     =
      "%s. Размер кэша достиг максимального размера. Из кэша был выведен объект %s";                                                            //$NON-NLS-1$
  static final String MSG_UNCACHED_OBJ                     = "%s. Объект %s выводится из кэша";                                                                                   //$NON-NLS-1$
  /**
   * The %d is the number of objects the clear removed.
   */
  static final String MSG_CLEAR_CACHE                      = "%s. Очистка кэша. Удалено объектов: %d";                                                                            //$NON-NLS-1$
  /**
   * Two counts, the cache size before and then after a clear requested by the server.
   */
  static final String MSG_CLEAR_CACHE_BY_QUERY             =
      "По требованию сервера очищен кэш. Количество объектов в кэше до: %d, после: %d";                                                         //$NON-NLS-1$
  /**
   * The %s names the server's operation on objects; the two %d are cache sizes before and after.
   */
  static final String MSG_UPDATE_CACHE                     =
      "Сервер провел над объектами операцию %s. Количество объектов в кэше до: %d, после: %d";                                                  //$NON-NLS-1$
  /**
   * Cache file load and save messages; the finish variants add the object count and then the
   * elapsed milliseconds.
   */
  static final String MSG_READ_CACHE_START                 = "Начало загрузки файла кэша: %s";                                                                                    //$NON-NLS-1$
  static final String MSG_READ_CACHE_FINISH                =
      "Завершение загрузки файла кэша: %s. Количество объектов в кэше: %d. Время: %d (мсек)";                                                  //$NON-NLS-1$
  static final String MSG_WRITE_CACHE_START                =
      "Начало сохранения кэша в файл: %s. Количество объектов: %d";                                                                             //$NON-NLS-1$
  static final String MSG_WRITE_CACHE_FINISH               =
      "Завершение сохранения кэша: %s. Количество объектов: %d. Время: %d (мсек)";                                                              //$NON-NLS-1$

  /**
   * No placeholders; logged while building the notices for changed and removed cache objects.
   */
  static final String MSG_FIRE_CHANGED                     = "Формирование сообщения 'изменились объекты кэша'";                                                                  //$NON-NLS-1$
  static final String MSG_FIRE_REMOVED                     = "Формирование сообщения 'удалены объекты кэша'";                                                                     //$NON-NLS-1$

  /**
   * Arguments in order: prefix, attribute, old value, new value.
   */
  static final String MSG_UPDATE_ATTR_VALUE                =
      "%s. Обновление значения атрибута %s: '%s' -> '%s'";                                                                                      //$NON-NLS-1$
  /**
   * Query, update and remove counts, then server time and total time in milliseconds.
   */
  static final String MSG_REMOTE_SYNC                      =
      "Завершение синхронизации кэша объектов. Кол-во [query/update/remove] = %d/%d/%d. Время [сервера/общее] = %d/%d ms";                      //$NON-NLS-1$
  // ошибки
  static final String MSG_ERR_NOT_CONNECTION               = "Нет связи с сервером";                                                                                              //$NON-NLS-1$
  /**
   * The %s is the editor that IObjectService did not create.
   */
  static final String MSG_ERR_WRONG_EDITOR                 = "Редактор %s не был создан службой IObjectService";                                                                   //$NON-NLS-1$
  /**
   * Not-found messages come in pairs, by numeric objId (%d) or by classId and strid (%s, %s); the
   * restricted variants name a limited client implementation.
   */
  static final String MSG_ERR_OBJ_NOT_FOUND                = "Объект objId = %d не найден";                                                                                       //$NON-NLS-1$
  static final String MSG_ERR_OBJ_NOT_FOUND2               = "Объект [classId = %s, strid = %s] не найден";                                                                       //$NON-NLS-1$
  static final String MSG_ERR_RESTRICTED_OBJ_NOT_FOUND     =
      "Объект objId = %d не найден (ограниченная реализация клиента IObjectService)";                                                           //$NON-NLS-1$
  static final String MSG_ERR_RESTRICTED_OBJ_NOT_FOUND2    =
      "Объект [classId = %s, strid = %s] не найден (ограниченная реализация клиента IObjectService)";                                           //$NON-NLS-1$
  /**
   * Takes two strings, the second being the file name.
   */
  static final String MSG_ERR_NOT_CACHE_FILE               = "Не найден файл кэша объектов %s. filename = %s";                                                                    //$NON-NLS-1$
  /**
   * File, object count, then the cause as a string.
   */
  static final String MSG_ERR_WRITE_CACHE                  =
      "Ошибка сохранения кэша в файл: %s. Количество объектов: %d. Причина: %s";                                                                //$NON-NLS-1$
  /**
   * The cause is passed as %s, so callers supply the error text themselves.
   */
  static final String MSG_ERR_UPDATE_OBJS                  = "Ошибка обновления объектов кэша. Причина: %s";                                                                       //$NON-NLS-1$
  /**
   * No placeholders, so the failing listener is not named in the text.
   */
  static final String MSG_ERR_FIRE_EVENT                   = "Ошибка доставки сообщения слушателю";                                                                               //$NON-NLS-1$
  static final String MSG_ERR_READ_CACHE_FILE              = "Ошибка загрузки кэша из файла %s. Причина = %s";                                                                     //$NON-NLS-1$

}
