package ru.miverex.s5.common.services.commands.impl;

/**
 * Resource strings for {@link ru.miverex.s5.common.services.commands.impl} package.
 */
interface IS5Resources {

  /**
   * Messages for handling received JMS messages. The NON-NLS markers keep these literals out of
   * externalization checks.
   */
  String MSG_ERR_MESSAGE_HANDLING   = "Ошибка при обработке полученного JMS-сообщения"; //$NON-NLS-1$
  String MSG_ERR_NOT_SERVER_MESSAGE = "Это не сообщение от сервера S5";                 //$NON-NLS-1$

}
