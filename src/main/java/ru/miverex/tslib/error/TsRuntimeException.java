package ru.miverex.tslib.error;

/**
 * Исключение: ошибка поведения во время выполнения.
 * <p>
 * Рабочий класс - общий предок для всех потомков.
 * <p>
 * Методы сериализации для этого исключения потомника не предусмотрены.
 *
 */
@SuppressWarnings("nls")
public class TsRuntimeException
    extends RuntimeException
    implements ITsExceptionBase {

  /**
   * Момент создания исключения (мс).
   */
  private final long timeStamp = System.currentTimeMillis();

  /**
   * Создает исключение с заданными сообщением и причиной.
   * <p>
   * Текст сообщения формируется из aMessageFormat с использованием aMsgArgs.
   *
   * @param aCause Throwable - исключение, вызвавшиее текущее
   * @param aMessageFormat formatString - формат сообщение об ошибке
   * @param aMsgArgs Object[] - аргументы для форматной   строки
   * @see String#format(String, Object...)
   */
  protected TsRuntimeException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
    // The message is formatted eagerly here. A '%' meant literally must be written "%%". A
    // specifier without a matching argument throws an IllegalFormatException, and a null
    // aMessageFormat throws a NullPointerException, either of them in place of this exception.
    // Extra arguments are ignored. For example, ("size %d", 3) gives "size 3".
    super( String.format( aMessageFormat, aMsgArgs ), aCause );
  }

  /**
   * Создает исключение c заданным сообщением об ошибке, которое сформировано по формату aMessageFormat и аргументам
   * aMsgArgs.
   *
   * @param aMessageFormat formatString - формат сообщение об ошибке
   * @param aMsgArgs Object[] - аргументы для форматной   строки
   * @see String#format(String, Object...)
   */
  protected TsRuntimeException( String aMessageFormat, Object... aMsgArgs ) {
    // The same formatting rules as the constructor with a cause; getCause() stays null.
    super( String.format( aMessageFormat, aMsgArgs ) );
  }

  @Override
  public long getTimeStamp() {
    // Milliseconds since the epoch, taken by the field initializer during construction. That runs
    // before any subclass constructor body, so it marks creation, not the throw.
    return timeStamp;
  }

}
