/*
 * Message format strings for alarm listener errors; each takes the listener, then a reason.
 */
package ru.miverex.s5.sysaddons.server.services.alarms.impl;

/**
 * Локализуемые ресурсы пакета.
 */
interface IS5Resources {

  static String MSG_ERR_FORCE_UNREG_LISTENER = "Подписчик %s принудительно отключается от службы. Причина: %s"; //$NON-NLS-1$
  /**
   * Same argument order as the forced-disconnect message, for a listener refusing an alarm during
   * rollback.
   */
  static String MSG_ERR_ROLLEDBACK_LISTENER  = "Подписчик %s отказался обрабатывать аларм потому что проводится отмена транзакции. Причина: %s"; //$NON-NLS-1$

}
