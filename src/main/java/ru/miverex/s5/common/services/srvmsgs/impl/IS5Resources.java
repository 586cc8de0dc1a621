/*
 * Log message format strings in Russian for the server message implementation. Each is filled
 * through %s placeholders and marked $NON-NLS-1$ so it is left out of string externalisation.
 */
package ru.miverex.s5.common.services.srvmsgs.impl;

/**
 * Implementation resources.
 */
interface IS5Resources {

  /**
   * This string takes three arguments, while each of the others takes one or two.
   */
  String MSG_MESSAGE_RECEIVE              = "%s: получено сообщение: %s. [[[ %s ]]]"; //$NON-NLS-1$

  String MSG_ERR_NOT_SERVER_MESSAGE       = "%s: получено сообщение не от сервера S5"; //$NON-NLS-1$

  String MSG_ERR_MESSAGE_HANDLING         = "%s: ошибка при обработке полученного JMS-сообщения"; //$NON-NLS-1$

  String MSG_ERR_REMOTE_ADDR_WRONG_FORMAT = "%s: нарушение формата 'host:port' удаленного адреса: %s"; //$NON-NLS-1$

  String MSG_ERR_UNEXPECTED               = "%s: Неожиданная ошибка обработки полученного s5-сообщения. Причина: %s"; //$NON-NLS-1$

  String MSG_ERR_UNEXPECTED_RECEVIED      = "%s: Неожиданная ошибка обработки полученного JMS-сообщения. Причина: %s"; //$NON-NLS-1$

}
