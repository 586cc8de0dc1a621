package ru.miverex.tslib.datavalue;

/**
 * Строковые константы для идентификации атомарных типов и ограничений базовых типов данных.
 */
@SuppressWarnings( "nls" )
public interface IDvHardConstants {

  // ------------------------------------------------------------------------------------
  // Идентификаторы атомарных типов EAtomicType
  //

  String ATID_NONE = "None";

  /**
   * These ids are the exact, case-sensitive keys EAtomicType.findById() matches. Changing one
   * makes values stored under the old text unreadable by id. FLOATING uses "Float", not
   * "Floating".
   */
  String ATID_BOOLEAN = "Boolean";

  String ATID_INTEGER = "Integer";

  String ATID_FLOATING = "Float";

  String ATID_STRING = "String";

  String ATID_TIMESTAMP = "Timestamp";

  /**
   * Same text as KW_MIME_VALUE_MARKER below. The two constants are independent, so changing one
   * does not change the other.
   */
  String ATID_MIME = "MIME";

  // ------------------------------------------------------------------------------------
  // Объявление констант типов данных
  //

  /**
   * Маркер значения двоичных MIME данных.
   */
  String KW_MIME_VALUE_MARKER = "MIME";

  // ------------------------------------------------------------------------------------
  // Список стандартных идентификаторов ограничений
  //

  /**
   * Идентификатор аргумента - имени значения.
   */
  String TS_CNID_NAME = "ts.Name";

  /**
   * Идентификатор аргумента - описания значения.
   */
  String TS_CNID_DESCRIPTION = "ts.Description";

  /**
   * Идентификатор аргумента - значения по умолчанию.
   */
  String TS_CNID_DEFAULT_VALUE = "ts.DefaultValue";

  /**
   * Идентификатор аргумента - формат значения по умолчанию строковой репрезентации значения.
   */
  String TS_CNID_DEFAULT_FORMAT_STRING = "ts.DefaultFormatString";

  /**
   * Идентификатор аргумента - разрешено ли иметь значение, содержащее "еще не определеное" значение.
   */
  String TS_CNID_IS_NULL_ALLOWED = "ts.NullAllowed";

  /**
   * Идентификатор аргумента - максимально допустимое значение (включительно).
   */
  String TS_CNID_MAX_INCLUSIVE = "ts.MaxInclusive";

  /**
   * Идентификатор аргумента - минимально допустимое значение (включительно).
   */
  String TS_CNID_MIN_INCLUSIVE = "ts.MinInclusive";

  /**
   * Идентификатор аргумента - минимально допустимое значение (> чем).
   */
  String TS_CNID_MIN_EXCLUSIVE = "ts.MinExclusive";

  /**
   * Идентификатор аргумента - максимально допустимое значение (< чем).
   */
  String TS_CNID_MAX_EXCLUSIVE = "ts.MaxExclusive";

  /**
   * Идентификатор аргумента - текстовая маска строки, содержащая допустимые символы и допустимую длину.
   */
  String TS_CNID_STRING_MASK = "ts.StringMask";

  /**
   * Идентификатор аргумента - строка MIME типа, которым кодируется (при необходимости) бинарное значение.
   */
  String TS_CNID_MIME_TYPE = "ts.MimeType";

  /**
   * Идентификатор аргумента - разрешено ли иметь значение NaN.
   */
  String TS_CNID_IS_NAN_ALLOWED = "ts.NANAllowed";

  /**
   * Идентификатор аргумента - разрешено ли иметь значение, содержающее "+/- бесконечности".
   */
  String TS_CNID_IS_INF_ALLOWED = "ts.INFAllowed";

  /**
   * Идентификатор аргумента - максимально допустимое число байт в блоке MIME.
   * <p>
   * Этот аргумент может быть применен к типу данных {@link IDvHardConstants#ATID_MIME}.
   */
  String TS_CNID_MAX_BYTES = "ts.MaxBytes";

  /**
   * Идентификатор аргумента - максимально допустимое число символов в строке.
   * <p>
   * Этот аргумент может быть применен к типу данных {@link IDvHardConstants#ATID_STRING}.
   */
  String TS_CNID_MAX_CHARS = "ts.MaxChars";

  /**
   * Идентификатор аргумента - уникальный идентификатор единицы измерения для целочисленных и вещественнх значений.
   */
  String TS_CNID_MEASURE_UNIT_ID = "ts.MeasureUnitId";

}
