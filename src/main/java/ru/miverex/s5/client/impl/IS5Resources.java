/*
 * Holds the format strings and messages that the package's client classes log or throw, so the
 * text stays in one place. Each %s or %d is filled in order by String.format or the logger call
 * that uses the constant.
 */
package ru.miverex.s5.client.impl;

/**
 * Локализуемые строковые ресурсы пакета.
 */
@SuppressWarnings("javadoc")
interface IS5Resources {

  /**
   * Filled with the thread class's simple name and the thread id, so a listener thread with id 12
   * is named "S5InternalListenerCallThread-12".
   */
  static final String THREAD_ID                      = "%s-%d";                                                //$NON-NLS-1$

  static final String MSG_CREATE_DIR                 = "Создание каталога: %s";                                                                                 //$NON-NLS-1$
  /**
   * Logged by start() of both thread classes before the thread runs, with the thread name as the
   * only argument.
   */
  static final String MSG_DOJOB_THREAD_START         = "Запуск потока выполнения: [%s]";                                                                        //$NON-NLS-1$
  /**
   * Logged only when the loop ends because the shutdown flag was set; a thread that stops on
   * interrupt returns before reaching this message.
   */
  static final String MSG_DOJOB_THREAD_FINISH        = "Завершение потока выполнения: [%s]";                                                                    //$NON-NLS-1$
  static final String MSG_USE_FILESYSTEM_FOR_CACHE   =
      "Использование файловой системы для хранения кэша клиента. cachedDir = %s";                                                                                //$NON-NLS-1$
  static final String MSG_NOT_USER_FILESYSTEM_FOR_CACHE =
      "Файловая система не испоьзуется для хранения кэша клиента .";                                                                                             //$NON-NLS-1$
  static final String MSG_SEND_ALIVE                 = "%s. Отправлено сообщение timeAlive";                                                                    //$NON-NLS-1$
  /**
   * Passed to TsIllegalStateRtException.checkNull in logger() as the message if the logger is
   * null.
   */
  static final String MSG_ERR_NO_INIT                = "Компонент не инициализирован (init)"; //$NON-NLS-1$
  static final String MSG_ERR_NO_CONNECTION          = "Нет соединения с сервером"; //$NON-NLS-1$
  /**
   * The first argument is the service id and the second is the absolute path of the missing file.
   */
  static final String FMT_WARN_NO_OFFLINE_DATA_FILE  = "Служба %s: нет файла данных offile-режима %s"; //$NON-NLS-1$
  static final String MSG_ERR_SEND_ALIVE             = "%s. Ошибка отправки сообщения timeAlive. Причина: %s";                                                  //$NON-NLS-1$
  static final String MSG_ERR_SEVICE_CALL            = "%s. %s. Ошибка вызова %s. Причина: %s"; //$NON-NLS-1$
  static final String MSG_ERR_UNSUPPORT_EXTERNAL_CALL =
      "%s. s5-клиент не поддерживает внешний вызов слушателей. Смотри S5SessionArgsEditor.setExternalListenerCaller(boolean)"; //$NON-NLS-1$

}
