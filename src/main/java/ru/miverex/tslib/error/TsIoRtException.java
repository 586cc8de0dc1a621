package ru.miverex.tslib.error;

/**
 * Runtime-исключение ввода-вывода.
 */
public class TsIoRtException
    extends TsRuntimeException {

  /**
   * Every exception class here uses this value. If it changes, instances of this class serialized
   * earlier will no longer deserialize.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор с причиной и сообщением.
   *
   * @param aCause Throwable - исключение-причина
   * @param aMessageFormat String - формат сообщения
   * @param aMsgArgs Object[] - аргументы сообщения
   */
  public TsIoRtException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
    // Both constructors here require a message format and pass it to TsRuntimeException unchanged.
    super( aCause, aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор. Текст исключения определяется aMessageFormat.
   *
   * @param aMessageFormat String - формат сообщения
   * @param aMsgArgs Object[] - аргументы сообщения
   */
  public TsIoRtException( String aMessageFormat, Object... aMsgArgs ) {
    super( aMessageFormat, aMsgArgs );
  }
}
