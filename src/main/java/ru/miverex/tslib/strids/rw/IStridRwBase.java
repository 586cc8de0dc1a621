package ru.miverex.tslib.strids.rw;

/**
 * STRID reading-writing interface.
 *
 */
@SuppressWarnings( {
  "javadoc", "nls"
} )
public interface IStridRwBase {

  /**
   * Умолчательный набор пробельных символов.
   */
  String DEFAULT_SPACE_CHARS = " \t";

  /**
   * Умолчательный набор игнорируемых символов.
   */
  String DEFAULT_BYPASSED_CHARS = " \t\n\r";

  /**
   * Умолчательный набор разделителей лексем.
   */
  String DEFAULT_DELIMITER_CHARS = " \t\n\r,{}[]\";:=()<>";

  /**
   * Возвращает текущий список пробельных символов.
   *
   * @return String - список пробельных символов.
   */
  String getSpaceChars();

  /**
   * Задает новый набор пробельных символов.
   *
   * @param aSpaceChars String - новый набор пробельных символов.
   * @return String - предыдущий набор пробельных символов.
   */
  String setSpaceChars( String aSpaceChars );

  /**
   * Возвращает текущий набор игнорируемых символов.
   *
   * @return String - используемый набор игнорируемых символов
   */
  String getBypassedChars();

  /**
   * Задает новый набор игнорируемых символов.
   *
   * @param aBypassedChars String - новый набор игнорируемых символов
   * @return String - прежний набор символов
   */
  String setBypassedChars( String aBypassedChars );

  /**
   * Возвращает текущий список символов-разделителей.
   *
   * @return String - список разделительных символов
   */
  String getDelimiterChars();

  /**
   * Задает новый набор символов-разделителей.
   *
   * @param aDelimiterChars String - новый набор символов-разделителей
   * @return String - предыдущий набор символов-разделителей
   */
  String setDelimiterChars( String aDelimiterChars );

  /**
   * Определяет, является ли данный символ пробельным в текущем наборе.
   *
   * @param aCh char - внешний символ для проверки
   * @return boolean - true - пробельный символ
   */
  boolean isSpaceChar( char aCh );

  /**
   * Определяет, является ли данный символ игнорируемым в текущем наборе.
   *
   * @param aCh char - внешний символ для проверки
   * @return boolean - true - игнорируемый символ
   */
  boolean isBypassedChar( char aCh );

  /**
   * Определяет, является ли данный символ разделителем в текущем наборе.
   *
   * @param aCh char - внешний символ для проверки
   * @return boolean - true - разделительный символ
   */
  boolean isDelimiterChar( char aCh );

}
