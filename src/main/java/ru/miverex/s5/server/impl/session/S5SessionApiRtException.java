package ru.miverex.s5.server.impl.session;

import ru.miverex.tslib.error.TsInternalErrorRtException;

/**
 * Неожиданная ошибка в работе API сессии.
 *
 */
public class S5SessionApiRtException
    extends TsInternalErrorRtException {

  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор.
   *
   * @param aCause Throwable - причина ошибки
   * @param aMessageFormat String - формат сообщения
   * @param aMsgArgs Object[] - аргументы формата сообщения
   */
  public S5SessionApiRtException( final Throwable aCause, final String aMessageFormat, final Object... aMsgArgs ) {
    // Unchecked internal error that keeps the original cause and formats its message from the
    // given arguments.
    super( aCause, aMessageFormat, aMsgArgs );
  }

}
