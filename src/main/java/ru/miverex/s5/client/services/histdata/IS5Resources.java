/*
 * Holds the Russian message templates for the historical-data client package. They cover empty or
 * loaded data-set editions, writing and sending offline data, and how long edition file reads
 * take. Error texts cover missing or duplicate sets, failed server method calls, edition conflicts
 * and lost connections. Each constant is a format string whose %s, %d and %b placeholders are
 * filled in the order they appear, so changing a placeholder's type or position means updating
 * every place that formats that message. The interface is package-private and declares only
 * constants.
 */
package ru.miverex.s5.client.services.histdata;

/**
 * Константы для сообщений.
 *
 */
@SuppressWarnings( "nls" )
interface IS5Resources {

  /**
   * Сообщение
   */
  String MSG_EDITION_EMPTY_FULL_MODE =
      "Установлена пустая редакция набора данных - полная реализация клиентского API";
  /**
   * Сообщение
   */
  String MSG_EDITION_EMPTY_NOT_FILE =
      "Установлена пустая редакция набора данных: файл %s недоступен для чтения";
  /**
   * Сообщение
   */
  String MSG_OFFLINE_INFO_LOADED =
      "Загружены описания данных для работы в restricted mode. Количество данных : %d";
  /**
   * Сообщение
   */
  String MSG_WRITE_OFFLINE_DATA = "Запись offline-данных набора: %s";

  /**
   * Сообщение
   */
  String MSG_SEND_OFFLINE_DATA = "Отправка серверу offline-данных набора: %s. Количество сообщений: %d";
  /**
   * Сообщение
   */
  String MSG_START_READ_EDITION_FILE = "Начало загрузки файла %s";
  /**
   * Сообщение
   */
  String MSG_FINISH_READ_EDITION_FILE = "Файл %s загружен за %d мсек. Начало чтения потока объектов";
  /**
   * Сообщение
   */
  String MSG_FINISH_READ_OBJECT_STREAM = "Файл %s. Чтение потока объектов завершено за %d мсек";

  /**
   * Сообщение
   */
  String MSG_WITE_VALUES = "Передача хранимых данных серверу: %s";

  /**
   * Error text for a session set stub that cannot be found; it takes exactly one %s argument
   * naming the set.
   */
  String MSG_ERR_SET_NOT_FOUND           = "Не найден стаб набора сессии %s";
  /**
   * Error text for a session set stub that cannot accept a written sequence of values; it takes
   * one %s argument naming the set.
   */
  String MSG_ERR_WRITE_NOT_SUPPORT       = "Стаб набора сессии %s не поддерживает запись последовательности значений";
  /**
   * Error text for a session set stub that cannot receive a signal about a data-set read error; it
   * takes one %s argument.
   */
  String MSG_ERR_WRITE_NOT_SUPPORT_ERROR =
      "Стаб набора сессии %s не поддерживает прием сигнала об ошибке чтения данных набора";
  /**
   * Сообщение
   */
  String MSG_ERR_READ_ALREADY_EXIST      = "Набор для чтения исторических данных уже существует: %s";
  /**
   * Сообщение
   */
  String MSG_ERR_WRITE_ALREADY_EXIST     = "Набор для записи исторических данных уже существует: %s";
  /**
   * Сообщение
   */
  String MSG_ERR_EDITION_LOAD            =
      "Ошибка чтения файла редакции набора исторических данных: %s. Причина: %s";
  /**
   * Сообщение
   */
  String MSG_ERR_METHOD_CALL             =
      "Ошибка вызова метода сервера: %s. Причина: %s";
  /**
   * Сообщение
   */
  String MSG_ERR_ACTUAL_EDITION          =
      "id = %s. Набор имеет актуальную редакцию. number = %d, parentNumber = %d";
  /**
   * Сообщение
   */
  String MSG_ERR_OLD_EDITION             =
      "id = %s. Набор имеет более новую редакцию. number = %d, parentNumber = %d, incoming parentNubmer = %d, overParentNumber = %b";
  /**
   * Сообщение
   */
  String MSG_ERR_UNEXPECTED_CONNECTION_CLOSE = "%s. Неожиданный разрыв соединения с сервером. Причина: %s";
  /**
   * Сообщение
   */
  String MSG_ERR_REMOVE_OFFLINE_BY_CHANGE = "%s. Удаление offline-данных при изменении набора";
  /**
   * Сообщение
   */
  String MSG_ERR_CONNECTION_CLOSE        = "%s. Нет связи с сервером";
  /**
   * Сообщение
   */
  String MSG_ERR_UNEXPECTED              = "%s. Неожиданная ошибка добавления данных в набор. Причина: %s";
  /**
   * Сообщение
   */
  String MSG_ERR_NOT_CONNECTION          = "Нет связи с сервером";

}
