package ru.miverex.s5.sysaddons.server.services.reports.impl;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsRuntimeException;

/**
 * Исключительная ситуация при формировании отчета
 * <p>
 *
 * @see TsRuntimeException
 */
public class S5ReportException
    extends TsRuntimeException {

  /**
   * Changing this value makes instances serialized with the old value fail to deserialize.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор.
   *
   * @param aCause {@link Throwable} - причина исключения. Null: нет причины или только текстовая причина
   * @param aMessageFormat String - форматная строка сообщения об ошибке или текстовая причина
   * @param aMsgArgs Objects[] - аргументы, хранимые в {@link #getMsgArgs()}
   */
  public S5ReportException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
    super( aCause, aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор для ошибки с конкретной текстовой причиной.
   *
   * @param aMessageFormat String - форматная строка сообщения об ошибке или текстовая причина
   * @param aMsgArgs Objects[] - аргументы, хранимые в {@link #getMsgArgs()}
   */
  public S5ReportException( String aMessageFormat, Object... aMsgArgs ) {
    super( aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор для ошибки, обёртывающей другое исключение.
   *
   * @param aCause {@link Throwable} - причина исключения
   */
  public S5ReportException( Throwable aCause ) {
    // This uses the generic report error message, and the cause carries the details.
    super( IS5Resources.MSG_ERR_REPORT, aCause );
  }

  /**
   * Конструктор для ошибки с сообщением по умолчанию.
   */
  public S5ReportException() {
    super( IS5Resources.MSG_ERR_REPORT );
  }

  // ------------------------------------------------------------------------------------
  // Вспомогательные методы
  //

  /**
   * Предохранитель {@link TsNullArgumentRtException}.
   * <p>
   * Если аргумент не <code>null</code>, то возвращает аргумент.
   *
   * @param <E> тип аргумента
   * @param aArg &lt;E&gt; - проверяемый аргумент
   * @param aMessageFormat String - форматная строка сообщения об ошибке
   * @param aMsgArgs Objects[] - аргументы, хранимые в {@link #getMsgArgs()}
   * @return &lt;E&gt; - исходный аргумент
   * @throws TsNullArgumentRtException аргумент = null
   */
  public static <E> E checkNull( E aArg, String aMessageFormat, Object... aMsgArgs )
      throws TsNullArgumentRtException {
    // These guards throw the library argument exceptions, never S5ReportException itself.
    if ( aArg == null ) {
      throw new TsNullArgumentRtException( aMessageFormat, aMsgArgs );
    }
    return aArg;
  }

  /**
   * Предохранитель {@link TsNullArgumentRtException}.
   * <p>
   * Если ни один из аргументов не равен <code>null</code>, то не делает ничего.
   *
   * @param aArgs Objects[] - проверяемые аргументы
   * @throws TsNullArgumentRtException хотя бы один из аргументов aArgs равен null
   */
  public static void checkNulls( Object... aArgs )
      throws TsNullArgumentRtException {
    // This checks from the last argument to the first and always reports the generic message, so
    // the exception does not say which argument was null. A null array itself fails with
    // NullPointerException on length.
    for ( int i = aArgs.length - 1; i >= 0; i-- ) {
      if ( aArgs[i] == null ) {
        throw new TsNullArgumentRtException( IS5Resources.MSG_ERR_REPORT );
      }
    }
  }

  /**
   * Предохранитель {@link TsIllegalArgumentRtException}.
   * <p>
   * Если выражение verified = true, то ничего не делает. В противном случае, формирует исключение
   * TsIllegalArgumentRtException.
   *
   * @param aExpression boolean - проверяемое выражение
   * @param aMessageFormat String - форматная строка сообщения об ошибке
   * @param aMsgArgs Objects[] - аргументы, хранимые в {@link #getMsgArgs()}
   * @throws TsIllegalArgumentRtException выражение verified = <code>false</code>
   */
  public static void checkFalse( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsIllegalArgumentRtException {
    // This throws when the expression is false. The name gives the rejected value, so the call
    // asserts that the expression is true.
    if ( !aExpression ) {
      throw new TsIllegalArgumentRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Предохранитель {@link TsIllegalArgumentRtException}.
   * <p>
   * Если выражение verified = true, то ничего не делает. В противном случае, формирует исключение
   * TsIllegalArgumentRtException.
   *
   * @param aExpression boolean - проверяемое выражение
   * @throws TsIllegalArgumentRtException выражение verified = <code>false</code>
   */
  public static void checkFalse( boolean aExpression )
      throws TsIllegalArgumentRtException {
    // This follows the same rule as the formatted checkFalse, with the generic report message.
    if ( !aExpression ) {
      throw new TsIllegalArgumentRtException( IS5Resources.MSG_ERR_REPORT );
    }
  }

  /**
   * Предохранитель {@link TsIllegalArgumentRtException}.
   * <p>
   * Если выражение verified = false, то ничего не делает. В противном случае, формирует исключение
   * TsIllegalArgumentRtException.
   *
   * @param aExpression boolean - проверяемое выражение
   * @param aMessageFormat String - форматная строка сообщения об ошибке
   * @param aMsgArgs Objects[] - аргументы, хранимые в {@link #getMsgArgs()}
   * @throws TsIllegalArgumentRtException выражение verified = <code>true</code>
   */
  public static void checkTrue( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsIllegalArgumentRtException {
    // This throws when the expression is true, the reverse of checkFalse.
    if ( aExpression ) {
      throw new TsIllegalArgumentRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Предохранитель {@link TsIllegalArgumentRtException}.
   * <p>
   * Если выражение verified = false, то ничего не делает. В противном случае, формирует исключение
   * TsIllegalArgumentRtException.
   *
   * @param aExpression boolean - проверяемое выражение
   * @throws TsIllegalArgumentRtException выражение verified = <code>true</code>
   */
  public static void checkTrue( boolean aExpression )
      throws TsIllegalArgumentRtException {
    // This follows the same rule as the formatted checkTrue, with the generic report message.
    if ( aExpression ) {
      throw new TsIllegalArgumentRtException( IS5Resources.MSG_ERR_REPORT );
    }
  }
}
