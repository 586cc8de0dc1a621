/*
 * Holds the Russian display texts for value-constraint parameters as constants of a
 * package-private interface, so they are implicitly public, static and final. Every parameter gets
 * a pair: STR_N_ is the short label and STR_D_ is the longer description.
 */
package ru.miverex.tslib.datavalue.constraints;

/**
 * Ресурсы пакета tslib.datavalue.constraints.
 *
 */
@SuppressWarnings({"javadoc", "nls"})
interface ITsLibResources {

  // For the name and description parameters the label and the description carry the same text.
  String STR_N_CN_NAME         = "Название";
  String STR_D_CN_NAME         = "Название";
  String STR_N_CN_DESCRIPTION  = "Описание";
  String STR_D_CN_DESCRIPTION  = "Описание";

  // ---------------------------------------------------------------------------------
  // Общие параметры

  String STR_N_CN_DEAFULT_VALUE           = "По умолчанию";
  String STR_D_CN_DEAFULT_VALUE           = "Значение по умолчанию";
  String STR_N_CN_DEAFULT_FORMAT_STRING   = "Форматная строка";
  String STR_D_CN_DEAFULT_FORMAT_STRING   = "Строка форматированного вывода по умолчанию";

  // A label and description pair for whether a missing (NULL) value is permitted.
  String STR_N_CN_IS_NULL_ALLOWED       = "Можно NULL?";
  String STR_D_CN_IS_NULL_ALLOWED       = "Допустимость отсутствия значения";

  String STR_N_CN_MAX_INCLUSIVE         = "Максимум";
  String STR_D_CN_MAX_INCLUSIVE         = "Максимальное значение";
  String STR_N_CN_MIN_INCLUSIVE         = "Минимум";
  String STR_D_CN_MIN_INCLUSIVE         = "Минимальное значние";

  // The exclusive-bound texts match the inclusive ones above except for the "(не включая)" suffix,
  // which marks that the limit value itself is excluded.
  String STR_N_CN_MAX_EXCLUSIVE         = "Максиммум (не включая)";
  String STR_D_CN_MAX_EXCLUSIVE         = "Максимальное значение (не включая)";
  String STR_N_CN_MIN_EXCLUSIVE         = "Минимум (не включая)";
  String STR_D_CN_MIN_EXCLUSIVE         = "Минимальное значение (не включая)";

  // The string mask is described to users as a regular expression.
  String STR_N_CN_STRING_MASK           = "Маска строки";
  String STR_D_CN_STRING_MASK           = "Регулярное выражение";

  String STR_N_CN_MIME_TYPE           = "MIME/тип";
  String STR_D_CN_MIME_TYPE           = "Тип двоичных MIME данных";

  String STR_N_CN_IS_NAN_ALLOWED           = "Можно NAN?";
  String STR_D_CN_IS_NAN_ALLOWED           = "Допустимость значения NAN( Not A Number)";
  String STR_N_CN_IS_INF_ALLOWED           = "Можно INF?";
  String STR_D_CN_IS_INF_ALLOWED           = "Допустимость бесконечного значения INF (INFinity)";

  // Length limits in bytes and in characters are kept as separate pairs.
  String STR_N_CN_MAX_BYTES             = "Макс. байтов";
  String STR_D_CN_MAX_BYTES             = "Максимальная длина в байтах";

  String STR_N_CN_MAX_CHARS             = "Макс. символов";
  String STR_D_CN_MAX_CHARS             = "Максимальная длина в символах";

  // Unlike the other constants, these names omit the CN_ infix.
  String STR_N_MEASURE_UNIT_ID         = "Единица измерения";
  String STR_D_MEASURE_UNIT_ID         = "Идентификатор единицы измерения физической величины";

  String STR_N_USER_CONSTRAINT_INFO     = "Пользовательский";
  String STR_D_USER_CONSTRAINT_INFO     = "Произвольное ограничение, создаваемое пользователем";

}
