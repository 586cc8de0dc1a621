package ru.miverex.tslib.utils.version;

/**
 * Константы программы.
 *
 */
interface ITsLibResources {

  /**
   * Сообщение: Неверный формат строкового представления версии
   */
  String ERR_MSG_INV_VERSION_STRING_FORMAT = "Неверный формат строкового представления версии";

}
