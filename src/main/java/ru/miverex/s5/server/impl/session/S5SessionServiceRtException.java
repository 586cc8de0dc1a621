package ru.miverex.s5.server.impl.session;

import ru.miverex.tslib.error.TsInternalErrorRtException;

/**
 * Неожиданная ошибка в работе сессии службы.
 *
 */
public class S5SessionServiceRtException
    extends TsInternalErrorRtException {

  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор.
   *
   * @param aCause Throwable - причина ошибки
   * @param aMessageFormat String - формат сообщения
   * @param aMsgArgs Object[] - аргументы формата сообщения
   */
  public S5SessionServiceRtException( final Throwable aCause, final String aMessageFormat, final Object... aMsgArgs ) {
    // Unchecked. createSessionServiceError() returns instances of this class unchanged, so a
    // service error is wrapped only once, however many calls it crosses.
    super( aCause, aMessageFormat, aMsgArgs );
  }

}
