package ru.miverex.s5.client.connection.jms;

import ru.miverex.tslib.error.TsRuntimeException;

/**
 * Ошибка "JMS-подключение".
 */
public class S5JmsConnectionException
    extends TsRuntimeException {

  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор с указанием трассы, сообщения и аргументов для формата сообщения {@link String#format(String, Object...)}.
   *
   * @param aCause {@link Throwable} - трасса
   * @param aMessageFormat String - формат сообщения
   * @param aMsgArgs Object[] - аргументы формата сообщения, могут отсутствовать
   */
  public S5JmsConnectionException( Throwable aCause, String aMessageFormat, Object ... aMsgArgs ) {
    super( aCause, aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор с сообщением и аргументами для формата сообщения {@link String#format(String, Object...)}.
   *
   * @param aMessageFormat String - формат сообщения
   * @param aMsgArgs Object[] - аргументы формата сообщения, могут отсутствовать
   */
  public S5JmsConnectionException( String aMessageFormat, Object ... aMsgArgs ) {
    super( aMessageFormat, aMsgArgs );
  }

}
