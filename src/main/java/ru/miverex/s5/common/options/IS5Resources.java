/*
 * Holds format strings for the argument errors thrown by IOptions.setOptions; each %s is filled in
 * the order passed there, such as option name, expected type, value and actual type.
 */
package ru.miverex.s5.common.options;

interface IS5Resources {

  String MSG_ERR_WRONG_ATOMIC_TYPE = "Недопустимый тип атомарного значения опции %s [тип %s]. Значение '%s' [тип %s] недопустимо";//$NON-NLS-1$
  String MSG_ERR_WRONG_FIMBED_ATOMIC_TYPE =
      "Недопустимый тип атомарного значения. Для значения опции %s [FIMBED] допускается только EAtomicType.STRING. Значение '%s' [тип %s] недопустимо";//$NON-NLS-1$
  String MSG_ERR_WRONG_KEEPER_FORMAT = "Ошибка формата [keeper %s] при установке значения опции %s [FIMBED]. Значение '%s' недопустимо";//$NON-NLS-1$
}
