/*
 * Holds package-private Russian message texts for errors in the text form of data values and
 * types: bad atomic type names, a missing '=' or other expected character, malformed values,
 * oversized integers, bad container kinds and failed object conversions. Most texts are
 * String.format patterns with %s or %c placeholders, and interface fields are implicitly constant.
 */
package ru.miverex.tslib.datavalue.impl;

/**
 * Местные ресурсы пакета.
 *
 */
interface ITsLibResources {

  String MSG_ERR_INV_ATOMIC_TYPE_NAME    = "Неверный атомарный тип '%s'";                                      //$NON-NLS-1$
  String MSG_ERR_INV_TC_NO_EQ_SIGN       = "Пропущен символ равенства '=' в перечне ограничений типа";         //$NON-NLS-1$
  /**
   * Long.MAX_VALUE is joined in when the constant is built, so the message itself shows the limit
   * in decimal digits.
   */
  String MSG_ERR_INT_VALUE_OVER_MAX_LONG = "Целочисленное значение данного больше поддерживаемого значения "    //$NON-NLS-1$
                                           + Long.MAX_VALUE;

  String MSG_ERR_INV_NUMERICAL_DV_TEXT_FORMAT = "Ожидалось численное значение или метка времени";               //$NON-NLS-1$
  String MSG_ERR_INV_ATOMIC_TYPE_STR          = "Неизвестный атомарный тип '%s'";                                  //$NON-NLS-1$
  String MSG_ERR_INV_DV_TEXT_FORMAT           = "Неверный формат значения данного";                                //$NON-NLS-1$
  String MSG_ERR_INV_DV_IDPATH                = "Вместо значения данного может быть только ИД-путь";               //$NON-NLS-1$
  String MSG_ERR_DVCONT_KIND_NAME             = "Неверный вид '%s' контейнера с данными";                          //$NON-NLS-1$
  String MSG_ERR_CHAR_WAS_EXPECTED            = "Ожидался символ '%c'";                                            //$NON-NLS-1$
  String MSG_ERR_ST_INV_FIELD_DT_NAME_START   = "Тип поля '%s' не может начинаться с символа '%c'";                //$NON-NLS-1$

  String MSG_ERR_ST_INV_CH_AS_SEPERATOR = "Недопустимый символ '%c' вместо '}' или ';'";                           //$NON-NLS-1$

  /**
   * Takes two %s arguments in order: the source object's class, then the target atomic type.
   */
  String FMT_ERR_CANT_GET_AV_FROM_OBJECT = "Не могу преобразовать объект класса %s в атомарное значение типа %s";  //$NON-NLS-1$

}
