/*
 * Format strings for errors when a value keeper class is missing or unreadable, or a value fails
 * to convert.
 */
package ru.miverex.s5.common.options.impl;

/**
 * Локализуемые ресурсы
 */
interface IS5Resources {

  String MSG_ERR_KEEPER_NOT_FOUND  = "Не найден класса хранителя значений %s";  //$NON-NLS-1$
  String MSG_ERR_CREATE_KEEPER     = "Ошибка доступа к хранителю значений %s";  //$NON-NLS-1$
  /**
   * Takes two arguments: the keeper class name, then the value.
   */
  String MSG_ERR_CREATE_FIMBED_VALUE =
      "Ошибка создания fimbed-значения. keeperClassName = %s, aValue = %s"; //$NON-NLS-1$
  String MSG_ERR_CREATE_STRING_VALUE =
      "Ошибка создания string-значения. keeperClassName = %s, aValue = %s"; //$NON-NLS-1$

}
