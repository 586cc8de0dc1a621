package ru.miverex.s5.common.error;

import ru.miverex.tslib.error.TsRuntimeException;

/**
 * Базовая не проверяемая ошибка в коде сервера S5.
 */
public class S5RuntimeException
    extends TsRuntimeException {

  private static final long serialVersionUID = 157157L;

  /**
   * @param aCause Throwable - exception cause
   * @param aMessageFormat String - detailed message format string
   * @param aMsgArgs Object[] - detailed message format arguments
   */
  public S5RuntimeException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
    super( aCause, aMessageFormat, aMsgArgs );
  }

  /**
   * @param aMessageFormat String - detailed message format string
   * @param aMsgArgs Object[] - detailed message format arguments
   */
  public S5RuntimeException( String aMessageFormat, Object... aMsgArgs ) {
    super( aMessageFormat, aMsgArgs );
  }

}
