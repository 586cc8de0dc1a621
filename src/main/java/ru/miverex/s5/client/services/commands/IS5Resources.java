/*
 * Text templates for the command service client's log and error messages; entries with %s take one
 * value such as a command, and the one with %d takes a count.
 */
package ru.miverex.s5.client.services.commands;

/**
 * Шаблоны текстовых сообщений.
 *
 */
interface IS5Resources {

  String MSG_PROCESS_CMD = "В обработку принята команда: %s";//$NON-NLS-1$
  /**
   * Passed with the refused command when doCallListeners marks it CANT_EXEC.
   */
  String MSG_CMD_CANT_EXECUTE = "Исполнители отказались от выполнения команды: %s";//$NON-NLS-1$
  String MSG_SEND_OFFLINE_COMMANDS = "Отправка серверу offline-команд. Количество команд: %d";//$NON-NLS-1$
  String MSG_WRITE_OFFLINE_COMMANDS = "Запись offline-команды: %s";//$NON-NLS-1$

  String MSG_ERR_ = "Empty ";//$NON-NLS-1$
  String MSG_ERR_CALLBACK_NOT_FOUND = "Не найден обратный вызов для команды %s";//$NON-NLS-1$
  /**
   * Used as the exception text whenever a server call finds no remote stub set.
   */
  String MSG_ERR_NOT_CONNECTION = "Нет связи с сервером";//$NON-NLS-1$

}
