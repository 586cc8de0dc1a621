/*
 * Holds the Russian-language message templates for the current-data client package as constants.
 * Being interface fields, they are implicitly public, static and final, while the interface itself
 * is visible only inside this package. Placeholders follow java.lang.String.format syntax, so each
 * use must pass arguments matching the %s, %d and %b specifiers in order. The NON-NLS markers keep
 * Eclipse from externalizing the literals.
 */
package ru.miverex.s5.client.services.currdata;

/**
 * Идентификаторы ресурсов
 *
 */
interface IS5Resources {

  // Сообщения
  String MSG_EDITION_EMPTY_FULL_MODE     = "Установлена пустая редакция набора данных - полная реализация клиентского API"; //$NON-NLS-1$
  /**
   * Takes a single argument, the file, for the %s placeholder.
   */
  String MSG_EDITION_EMPTY_NOT_FILE      = "Установлена пустая редакция набора данных: файл %s недоступен для чтения"; //$NON-NLS-1$
  String MSG_OFFLINE_INFO_LOADED         = "Загружены описания данных для работы в restricted mode. Количество данных : %d"; //$NON-NLS-1$
  String MSG_WRITE_OFFLINE_DATA          = "Запись offline-данных набора: %s"; //$NON-NLS-1$
  String MSG_SEND_OFFLINE_DATA           = "Отправка серверу offline-данных набора: %s. Количество сообщений: %d"; //$NON-NLS-1$
  String MSG_START_READ_EDITION_FILE     = "Начало загрузки файла %s"; //$NON-NLS-1$
  String MSG_FINISH_READ_EDITION_FILE    = "Файл %s загружен за %d мсек. Начало чтения потока объектов"; //$NON-NLS-1$
  String MSG_FINISH_READ_OBJECT_STREAM   = "Файл %s. Чтение потока объектов завершено за %d мсек"; //$NON-NLS-1$
  String MSG_WITE_VALUES                 = "Передача текущих данных серверу: %s"; //$NON-NLS-1$
  String MSG_ERR_SET_NOT_FOUND           = "Не найден стаб набора сессии %s"; //$NON-NLS-1$
  String MSG_ERR_WRITE_NOT_SUPPORT       = "Стаб набора сессии %s не поддерживает запись значений"; //$NON-NLS-1$
  String MSG_ERR_EDITION_LOAD            = "Ошибка чтения файла редакции набора текущих данных: %s. Причина: %s"; //$NON-NLS-1$
  String MSG_ERR_WRITE_STAB              = "Ошибка сохранения значений текущих данных в стабе сессии пользователя. Причина: %s"; //$NON-NLS-1$
  /**
   * Expects a String id followed by two integer values; passing a non-integral argument to a %d
   * placeholder makes String.format throw IllegalFormatConversionException.
   */
  String MSG_ERR_ACTUAL_EDITION          = "id = %s. Набор имеет актуальную редакцию. number = %d, parentNumber = %d"; //$NON-NLS-1$
  /**
   * The first four placeholders take the id and three integer edition numbers, and the trailing %b
   * takes a flag.
   */
  String MSG_ERR_OLD_EDITION             = "id = %s. Набор имеет более новую редакцию. number = %d, parentNumber = %d, incoming parentNubmer = %d, overParentNumber = %b"; //$NON-NLS-1$
  /**
   * Takes two %s arguments: a leading prefix and the cause text.
   */
  String MSG_ERR_UNEXPECTED_CONNECTION_CLOSE = "%s. Неожиданный разрыв соединения с сервером. Причина: %s"; //$NON-NLS-1$
  String MSG_ERR_NOT_CONNECTION          = "Нет связи с сервером"; //$NON-NLS-1$

}
