/*
 * Message texts for the exceptions that TsAnnotationParser throws, imported there statically; each
 * FMT_ constant is a format string whose %s slots take, in order, the arguments passed alongside
 * it.
 */
package ru.miverex.tslib.utils.annotations;

/**
 * Localizable resources.
 *
 */
@SuppressWarnings( "nls" )
interface ITsResources {

  String MSG_ERR_TS_ANNO_PARSING_GENERAL_ERROR =
      "Неизвестная (общая) ошибка стандартной аннотации @AXxx";

  String MSG_ERR_M3_ANNO_PARSING_ERROR_PREFIX =
      "Ошибка стандартной аннотации @AXxx: ";

  /**
   * Arguments: entity class simple name, then annotation simple name.
   */
  String FMT_ERR_NO_ANNO_ON_ENTITY =
      "Класс %s не помечен аннотацией %s";

  String FMT_ERR_NO_ANNO_ON_FIELD =
      "Поле %s.%s не помечено аннотацией %s";

  String FMT_ERR_NO_GETTER_FOR_FIELD =
      "У поля %s.%s нет подходящего метода извлечения значения (getter-а)";

  String FMT_ERR_NO_SETTER_FOR_FIELD =
      "У поля %s.%s нет подходящего метода установки значения (setter-а)";

  /**
   * Arguments from parseClassDef: caller's message prefix, offending class simple name, required
   * supertype simple name.
   */
  String FMT_ERR_CLASS_DEF_INV_SUPER =
      "%s класс %s должен расширять %s";

  String FMT_ERR_CLASS_DEF_EMPTY_NAME =
      "%s имя класса className не может быть пустой строкой";

  String FMT_ERR_CLASS_DEF_CANT_LOAD_BY_NAME =
      "%s не могу найти/загрузить класс с именем %s";

  /**
   * Arguments: enum simple name, then the unmatched constant name.
   */
  String FMT_ERR_NO_ENUM_CONST =
      "В перечислении enum %s нет константы с именем '%s'";
}
