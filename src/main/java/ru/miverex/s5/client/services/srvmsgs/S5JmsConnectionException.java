package ru.miverex.s5.client.services.srvmsgs;

import ru.miverex.tslib.error.TsRuntimeException;

/**
 * Исключение при JMS-соединении с сервером.
 */
public class S5JmsConnectionException
    extends TsRuntimeException {

  /**
   * Fixed value: changing it breaks deserialization of instances serialized with the old one.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор с указанием причины исключительной ситуации.
   *
   * @param aCause Throwable - причина исключительной ситуации
   * @param aMessageFormat String - описатель ошибки (формат для String.format())
   * @param aMsgArgs Object[] - аргументы для форматирования (String.format())
   */
  public S5JmsConnectionException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
    // The message is a String.format pattern, so a literal percent sign in it must be written as
    // %%.
    super( aCause, aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор без указания причины исключительной ситуации.
   *
   * @param aMessageFormat String - описатель ошибки (формат для String.format())
   * @param aMsgArgs Object[] - аргументы для форматирования (String.format())
   */
  public S5JmsConnectionException( String aMessageFormat, Object... aMsgArgs ) {
    super( aMessageFormat, aMsgArgs );
  }

}
