package ru.miverex.tslib.error;

/**
 * Исключение: участок программы только разрабатывается.
 */
public class TsUnderDevelopmentRtException
    extends TsInternalErrorRtException {

  private static final long serialVersionUID = 157157L;

  /**
   * Создает исключение c заданным сообщением об ошибке, которое сформировано по формату aMessageFormat и аргументам
   * aMsgArgs.
   *
   * @param aCause Throwable - исключение, вызвавшиее текущее
   * @param aMessageFormat formatString - формат сообщение об ошибке
   * @param aMsgArgs Object[] - аргументы для форматной   строки
   * @see String#format(String, Object...)
   */
  public TsUnderDevelopmentRtException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
    // The cause comes first so this overload is not confused with the format-only one.
    super( aCause, aMessageFormat, aMsgArgs );
  }

  /**
   * Создает исключение c заданным сообщением об ошибке, которое сформировано по формату aMessageFormat и аргументам
   * aMsgArgs.
   *
   * @param aMessageFormat formatString - формат сообщение об ошибке
   * @param aMsgArgs Object[] - аргументы для форматной   строки
   * @see String#format(String, Object...)
   */
  public TsUnderDevelopmentRtException( String aMessageFormat, Object... aMsgArgs ) {
    super( aMessageFormat, aMsgArgs );
  }

  /**
   * Создает исключение cо стандартным сообщением о разрабатываемой части программы и заданной причиной.
   *
   * @param aCause Throwable - исключение, вызвавшиее текущее
   */
  public TsUnderDevelopmentRtException( Throwable aCause ) {
    // The same fixed text as the no-argument constructor; change both together to keep the
    // messages alike.
    super( aCause, "Эта часть программы только разрабатывается" );
  }

  /**
   * Создает исключение cо стандартным сообщением о разрабатываемой части программы.
   */
  public TsUnderDevelopmentRtException() {
    // Only the fixed text is passed, with no cause.
    super( "Эта часть программы только разрабатывается" );
  }
}
