/*
 * Package-private constants holding the Russian user-facing text of the rw package: two labels for
 * binary string compression kinds and the error messages. Many of them are String.format patterns
 * whose %c, %s and %d slots each need an argument of the matching kind, because a wrong type for
 * %c fails at format time.
 */
package ru.miverex.tslib.strids.rw;

/**
 * пакет rw.
 */
@SuppressWarnings("nls")
interface ITsLibResources {

  String E_BIN_STRING_ZIP_TYPE_NONE = "Двоичная строка без сжатия";

  String E_BIN_STRING_ZIP_TYPE_ZIP = "Сжатие библотекой ZLIB (стандарт RFC1950)";

  // ------------------------------------------------------------------------------------
  // сообщения об ошибках
  //

  String ERR_MSG_HEX_CHAR_EXPECTED = "Вместо символа 16-тиричного числа (0-9,a-f,A-F) встретился символ '%c'";
  String MSG_ERR_IO_EXCEPTION      = "Возникла ошибка ввода/вывода IOException";
  /**
   * Same text that the cause-only StridRwRtException constructor uses as its message.
   */
  String MSG_ERR_STRID_EXCEPTION   = "Неверный формат текстового представления";

  /**
   * The %d slot takes the put-back limit as an integer.
   */
  String MSG_ERR_PUTING_BACK_TOO_MANY_CHARS = "Попытка вернуть в входной поток более %d символов";
  String MSG_ERR_PUTING_BACK_UNREAD_CHAR    = "Попытка вернуть еще непрочитанный символ";
  String MSG_ERR_NULL_SR_ACCESS             = "Обращение с нулевому читателю IStridReader.NULL";

  /**
   * The %c slot takes the character that opened the rejected name or path.
   */
  String MSG_ERR_INV_ID_PATH_START   = "ИД-имя (ИД-путь) не может начинатся с символа '%c'";
  String MSG_ERR_CANT_READ_ID_NAME   = "Ожидалось ИД-имя";
  String MSG_ERR_CANT_READ_ID_PATH   = "Ожидался ИД-путь";
  String MSG_ERR_UNEXPECTED_EOF      = "Неожиданное окончание входных данных";
  String MSG_ERR_INV_BOOL_NAME       = "Ожидалось название логического значения, а встретилось '%s'";
  String MSG_ERR_INV_INTEGER         = "Неверный формат целого числа";
  String MSG_ERR_TOO_BIG_INT         = "Считываемое число выходит за пределы 32-битного знакового целого";
  String MSG_ERR_TOO_BIG_LONG        = "Считываемое число выходит за пределы длинного 64-битного знакового целого";
  String MSG_ERR_INV_DEC_DIGIT       = "Ожидалась цифра (0..9)";
  String MSG_ERR_INV_HEX_DIGIT       = "Ожидалась 16-ричная цифра (0..9, a..f, A..F)";
  String MSG_ERR_INV_TIMESTAMP       = "Неверный формат даты (метки времени)";
  /**
   * The %c slot takes the character read where the double quote was required.
   */
  String MSG_ERR_QUOTE_EXPECTED      = "Вместо символа ('%c') ожидалась двойная кавычка (символ '\"')";
  String MSG_ERR_INV_FLOATING_NUM    = "Неверный формат числа";
  String MSG_ERR_INV_BIN_STRING      = "Неверный формат двойчной строки";
  String MSG_ERR_STRING_EXPECTED     = "Нарушение формата, ожидалось '%s'";
  String MSG_ERR_EOF_INSETEAD_CH     = "Вместо конца файла ожидался символ '%c'";
  /**
   * The first %c is the character read and the second is the one expected, so the arguments go in
   * that order.
   */
  String MSG_ERR_CHAR_EXPECTED       = "Вместо символа '%c' ожидался символ '%c'";
  String MSG_ERR_INV_LIST_NEXT       = "Ожидалось продолжение или окончание списка";
  String MSG_ERR_INV_ARRAY_NEXT      = "Ожидалось продолжение или окончание массива";
  /**
   * The %c slot takes the character found instead of an opening brace or bracket.
   */
  String FMT_ERR_LEFT_BRACKET_EXPECTED = "Вместо символа %c ожидалась левая скобка { или [";

  /**
   * %s is the error message and %d the number of characters read when the error was found.
   */
  String FMT_ERR_AT_POSITION = "%s (позиция %d)";

}
