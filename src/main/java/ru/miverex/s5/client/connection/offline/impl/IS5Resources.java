/*
 * Log message formats for the offline data queue; in each one the first %s takes the queue id, and
 * any second one takes the removed item, the file name or the failure cause.
 */
package ru.miverex.s5.client.connection.offline.impl;

interface IS5Resources {

  String MSG_INVALID_REMOVED    = "offline %s. Удалены неактуальные данные: %s";
  String MSG_WRITED_FILE        = "offline %s. Данные сохранены в файле: %s";
  String MSG_CREATE_TIME        = "create: ";
  String MSG_IVALID_TIME        = ", ivalid: ";
  String MSG_DATA               = ", data: ";
  String MSG_REPLACED           = "offline %s. Замещение offline-данных";
  /**
   * Logged when a save finds the queue empty, so the file is deleted instead of written.
   */
  String MSG_FILE_REMOVED       = "offline %s. Нет offline данных. Файл %s удален";
  String MSG_ERR_WRITE_TO_FILE  = "offline %s. Ошибка записи offline-данных в файл %s. Причина: %s";
  String MSG_ERR_READ_FROM_FILE = "offline %s. Ошибка чтения offline-данных из файла %s. Причина: %s";
}
