package ru.miverex.tslib.strids.rw;

import java.nio.ByteBuffer;

/**
 * Интерфейс синтаксического анализатора STRID.
 * <p>
 * Читает значения из входного потока символов {@link ICharInputStream}.
 */
@SuppressWarnings( "javadoc" )
public interface IStridReader
    extends IStridRwBase {

  /**
   * Режим пропуска символов при чтении.
   */
  enum ESkipMode {
    /**
     * These modes are passed to nextChar and peekChar, or set as the default through setSkipMode.
     * The default character sets in IStridRwBase differ only by line breaks: DEFAULT_SPACE_CHARS
     * is space and tab, while DEFAULT_BYPASSED_CHARS adds "\n" and "\r". Reordering the constants
     * changes their ordinal values.
     */
    SKIP_NONE, SKIP_SPACES, SKIP_BYPASSED, SKIP_COMMENTS;
  }

  /**
   * Назначает новый входной поток.
   *
   * @param aInput {@link ICharInputStream} - входной поток
   */
  void setInput( ICharInputStream aInput );

  /**
   * Возвращает текущий входной поток.
   *
   * @return {@link ICharInputStream} - текущий входной поток
   */
  ICharInputStream getInput();

  /**
   * Возвращает текущую позицию чтения.
   *
   * @return int - текущая позиция во входном потоке
   */
  int currentPosition();

  /**
   * Возвращает текущее значение режима пропуска символов {@link ESkipMode}.
   *
   * @return {@link ESkipMode} - режим пропуска символов
   */
  ESkipMode getSkipMode();

  /**
   * Задает режим пропуска символов.
   *
   * @param aSkipMode {@link ESkipMode} - new skip mode
   */
  void setSkipMode( ESkipMode aSkipMode );

  /**
   * Возвращает текущий символ начала однострочных комментариев.
   *
   * @return char - текущий символ начала однострочных комментариев
   */
  char getLineCommentChar();

  /**
   * Устанавливает символ начала однострочного комментария.
   *
   * @param aChar char - новый символ комментария
   */
  void setLineCommentChar( char aChar );

  /**
   * Возвращает последний прочитанный символ обратно во входной поток.
   */
  void putCharBack();

  /**
   * Читает следующий символ.
   *
   * @return char - прочитанный символ
   */
  char nextChar();

  /**
   * Читает следующий символ, пропуская символы в указанном режиме.
   *
   * @param aSkipMode {@link ESkipMode} - режим пропуска символов
   * @return char - прочитанный символ
   */
  char nextChar( ESkipMode aSkipMode );

  /**
   * Возвращает следующий символ, не извлекая его из потока.
   *
   * @param aSkipMode {@link ESkipMode} - режим пропуска символов
   * @return char - следующий символ
   */
  char peekChar( ESkipMode aSkipMode );

  /**
   * Читает следующий символ и проверяет его совпадение с указанным символом.
   *
   * @param aCh char - ожидаемый символ
   * @return char - прочитанный символ
   */
  char ensureChar( char aCh );

  /**
   * Читает следующий символ и проверяет, что он является разделителем.
   *
   * @return char - прочитанный разделитель
   */
  char ensureSeparatorChar();

  /**
   * Пропускает все символы до конца строки.
   *
   * @return char - последний прочитанный символ
   */
  char skipLine();

  /**
   * Читает логическое значение в виде "да/нет" или "истина/ложь" и тп, более точно см. {@link EBooleanNames}.
   *
   * @return boolean - прочитанное логическое значение
   */
  boolean readBoolean();

  /**
   * Читает int значение
   *
   * @return int - прочитанное значение
   */
  int readInt();

  /**
   * Читает long значение.
   *
   * @return long - прочитанное значение
   */
  long readLong();

  /**
   * Читает long значение с указанным основанием системы счисления.
   *
   * @param aRadix int - основание системы счисления
   * @param aSigned boolean - признак того, что значение может быть со знаком
   * @return long - прочитанное значение
   */
  long readLong( int aRadix, boolean aSigned );

  /**
   * Читает float значение.
   *
   * @return float - прочитанное значение
   */
  float readFloat();

  /**
   * Читает double значение.
   *
   * @return double - прочитанное значение
   */
  double readDouble();

  /**
   * Читает символы до конца строки.
   *
   * @return {@link String} - прочитанная строка
   */
  String readLine();

  /**
   * Читает значение метки времени (миллисекунды начиная от 1 января 1970 UTC).
   *
   * @return long - собственно timestamp
   */
  long readTimestamp();

  /**
   * Читает строку в кавычках.
   *
   * @return {@link String} - прочитанная строка без кавычек
   */
  @SuppressWarnings( "nls" )
  String readQuotedString();

  /**
   * Читает бинарную строку.
   *
   * @param aBuffer {@link ByteBuffer} - буфер для чтения
   * @return {@link ByteBuffer} - буфер со считанными данными
   */
  ByteBuffer readBinaryString( ByteBuffer aBuffer );

  /**
   * Читает идентификатор-имя.
   *
   * @return {@link java.lang.String} - строка ID
   */
  String readIdName();

  /**
   * Читает идентификатор-путь.
   *
   * @return {@link java.lang.String} - строка ID
   */
  String readIdPath();

  /**
   * Читает начало списка.
   *
   * @return boolean - <b>true</b> - начало списка, <b>false</b> - пустой список
   */
  boolean readListBegin();

  /**
   * Читает разделитель элементов списка.
   */
  void readListSeparator();

  /**
   * Читает конец списка.
   */
  void readListEnd();

  /**
   * Читает разделитель или конец списка после очередного элемента.
   *
   * @return boolean - признак наличия следующего элемента списка
   */
  boolean readListNext();

  /**
   * Читает начало массива.
   *
   * @return boolean - <b>true</b> - начало массива, <b>false</b> - пустой массив
   */
  boolean readArrayBegin();

  /**
   * Читает разделитель элементов массива.
   */
  void readArraySeparator();

  /**
   * Читает конец массива.
   */
  void readArrayEnd();

  /**
   * Читает разделитель или конец массива после очередного элемента.
   *
   * @return boolean - признак наличия следующего элемента массива
   */
  boolean readArrayNext();

  /**
   * Читает из потока указанную строку и проверяет совпадение.
   *
   * @param aFixedConstant {@link String} - ожидаемая строка
   */
  void ensureString( String aFixedConstant );

  /**
   * Читает текст до символа-разделителя.
   *
   * @return {@link String} - прочитанная строка
   */
  String readUntilDelimiter();

  /**
   * Читает текст до указанного символа.
   *
   * @param aChar char - символ, до которого читать
   * @return {@link String} - собственно прочитанная строка
   */
  String readUntilChar( char aChar );

}
