/*
 * Holds the log and error message templates of the link service client package as constants
 * visible only inside that package. Each template is a format string whose %d and %s placeholders
 * are filled in order by the caller, so the number and kind of arguments passed must match the
 * placeholders of the chosen template.
 */
package ru.miverex.s5.client.services.links;

/**
 * Локализация и константы пакета
 */
interface IS5Resources {

  // ------------------------------------------------------------------------------------
  // Сообщения
  //

  String MSG_USE_SHARED_CACHE      = "Подключен разделяемый кеш. Мощность кеша: %d. Текущее количество объектов в кеше: %d";
  /**
   * Takes the cache object count before and after the clear; with 120 and 0 it reports that 120
   * objects were cached before and none after.
   */
  String MSG_CLEAR_CACHE           = "По требованию сервера очищен кеш. Количество объектов в кеше до: %d, после: %d";
  String MSG_UPDATE_OBJ_CACHE      = "Сервер удалил объекты. Количество объектов в кеше до: %d, после: %d";
  String MSG_UPDATE_LINK_CACHE     = "Сервер изменил связи объектов. Количество объектов: %d. Количество объектов в кеше до: %d, после: %d";
  String MSG_ERR_NOT_CONNECTION    = "Нет связи с сервером";
  String MSG_READ_CACHE_START      = "Начало загрузки файла кэша: %s";
  String MSG_READ_CACHE_FINISH     = "Завершение загрузки файла кэша: %s. Количество объектов в кэше: %d. Время: %d (мсек)";
  String MSG_WRITE_CACHE_START     = "Начало сохранения кэша в файл: %s. Количество объектов: %d";
  String MSG_WRITE_CACHE_FINISH    = "Завершение сохранения кэша: %s. Количество объектов: %d. Время: %d (мсек)";
  String MSG_FIRE_CHANGED          = "Формирование сообщения 'изменились связи объекта кэша'";
  String MSG_CACHED_LINKS          = "%s. Кэширование связей объекта %d. Количество связей: %d";
  /**
   * The first %s is a prefix text and the object id goes into %d, so the id must be an integral
   * value.
   */
  String MSG_DECACHED_LINKS        = "%s. Размер кэша достиг максимального размера. Из кэша были выведены связи объекта %d. Количество связей: %d";
  String MSG_UNCACHED_LINKS        = "%s. Связи объекта %d выводятся из кэша. Количество связей: %d";
  /**
   * Takes five integers: the query, update and remove counts, then the server time and the total
   * time in milliseconds.
   */
  String MSG_REMOTE_SYNC           = "Завершение синхронизации кэша связей объектов. Кол-во [query/update/remove] = %d/%d/%d. Время [сервера/общее] = %d/%d ms";
  String MSG_ERR_READ_CACHE_FILE   = "Ошибка загрузки кэша из файла %s. Причина = %s";
  String MSG_ERR_WRITE_CACHE       = "Ошибка сохранения кэша в файл: %s. Количество объектов: %d. Причина: %s";
  String MSG_ERR_NOT_CACHE_FILE    = "Не найден файл кэша объектов %s. filename = %s";
  String MSG_ERR_QUERY_NOT_EXIST_OBJ = "Запрос связей несуществующего объекта %d";
  String MSG_ERR_FIRE_EVENT        = "Ошибка доставки сообщения слушателю";
  String MSG_ERR_UPDATE_OBJS       = "Ошибка обновления связей объектов кэша. Причина: %s";
}
