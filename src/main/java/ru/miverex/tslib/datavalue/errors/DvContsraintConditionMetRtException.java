package ru.miverex.tslib.datavalue.errors;

import ru.miverex.tslib.error.TsRuntimeException;

/**
 * Ограничение на значение: произошло недопустимое значение.
 *
 */
public class DvContsraintConditionMetRtException
    extends TsRuntimeException {

  /**
   * This value is fixed. Changing it makes instances serialized earlier unreadable.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Creates an exception.
   * <p>
   * Форматированная строка {@link String#format(String, Object...)}
   *
   * @param aCause Throwable - причина исключения или <b>null</b>
   * @param aMessageFormat String - форматная строка сообщения
   * @param aMsgArgs Object[] - аргументы форматной строки сообщения
   */
  public DvContsraintConditionMetRtException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
    // The cause may be null. It is passed to the superclass together with the format string and
    // its arguments.
    super( aCause, aMessageFormat, aMsgArgs );
  }

  /**
   * Создает исключение с сообщением, полученным из форматированной строки.
   * <p>
   * Форматированная строка {@link String#format(String, Object...)}
   *
   * @param aMessageFormat String - форматная строка сообщения
   * @param aMsgArgs Object[] - аргументы форматной строки сообщения
   */
  public DvContsraintConditionMetRtException( String aMessageFormat, Object... aMsgArgs ) {
    super( aMessageFormat, aMsgArgs );
  }

  /**
   * Создает исключение с обобщенным сообщением об ошибке.
   * <p>
   *
   * @param aCause Throwable - причина исключения или <b>null</b>
   */
  public DvContsraintConditionMetRtException( Throwable aCause ) {
    // The same default message is written out again in the no-argument constructor and in every
    // check method without a message. Editing one copy leaves the others unchanged.
    super( "Сработало ограничение на значение", aCause );
  }

  /**
   * Создает исключение с обобщенным сообщением об ошибке.
   * <p>
   *
   */
  public DvContsraintConditionMetRtException() {
    super( "Сработало ограничение на значение" );
  }

  /**
   * Проверка утверждения.
   * <p>
   * Если аргумент aExpression равен <code>false</code>, то бросается {@link DvContsraintConditionMetRtException}.
   *
   * @param aExpression boolean проверяемое условие
   * @param aMessageFormat String - форматная строка сообщения
   * @param aMsgArgs Object[] - аргументы форматной строки сообщения
   * @throws {@link DvContsraintConditionMetRtException}
   */
  public static void checkFalse( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws DvContsraintConditionMetRtException {
    // This method throws when the expression is false, so it succeeds only when the condition
    // holds. checkTrue works the opposite way.
    if( !aExpression ) {
      // The format string and its arguments are passed on as they are, so a failing check never
      // builds the message itself.
      throw new DvContsraintConditionMetRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Проверка утверждения. Сообщение об ошибке по умолчанию.
   * <p>
   * Если аргумент aExpression равен <code>false</code>, то бросается {@link DvContsraintConditionMetRtException}.
   *
   * @param aExpression boolean проверяемое условие
   * @throws {@link DvContsraintConditionMetRtException}
   */
  public static void checkFalse( boolean aExpression )
      throws DvContsraintConditionMetRtException {
    if( !aExpression ) {
      throw new DvContsraintConditionMetRtException( "Сработало ограничение на значение" );
    }
  }

  /**
   * Проверка утверждения.
   * <p>
   * Если аргумент aExpression равен <code>true</code>, то бросается {@link DvContsraintConditionMetRtException}.
   * <p>
   * Форматная строка аргумента aMessageFormat формируется согласно синтаксису метода. См.
   * {@link String#format(String, Object...)}
   *
   * @param aExpression boolean - проверяемое условие
   * @param aMessageFormat String - форматная строка сообщения
   * @param aMsgArgs Object[] - аргументы форматной строки сообщения
   * @throws {@link DvContsraintConditionMetRtException}
   */
  public static void checkTrue( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws DvContsraintConditionMetRtException {
    // This method throws when the expression is true. Pass the condition that must not occur.
    if( aExpression ) {
      throw new DvContsraintConditionMetRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Проверка утверждения. Сообщение об ошибке по умолчанию.
   * <p>
   * Если аргумент aExpression равен <code>true</code>, то бросается {@link DvContsraintConditionMetRtException}.
   *
   * @param aExpression boolean - проверяемое условие
   * @throws {@link DvContsraintConditionMetRtException}
   */
  public static void checkTrue( boolean aExpression )
      throws DvContsraintConditionMetRtException {
    if( aExpression ) {
      throw new DvContsraintConditionMetRtException( "Сработало ограничение на значение" );
    }
  }

  /**
   * Проверка утверждения.
   * <p>
   * Если аргумент aReference имеет значение отличное от <code>null</code>, то бросается
   * {@link DvContsraintConditionMetRtException}.
   * <p>
   * Форматная строка аргумента aMessageFormat формируется согласно синтаксису метода. См.
   * {@link String#format(String, Object...)}
   *
   * @param aReference E - проверяемый элемент
   * @param aMessageFormat String - форматная строка сообщения
   * @param aMsgArgs Object[] - аргументы форматной строки сообщения
   * @return aReference если проверка преодолена
   * @throws {@link DvContsraintConditionMetRtException}
   */
  public static <E> E checkNoNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws DvContsraintConditionMetRtException {
    // Any non-null reference makes this method throw. On success the value returned is therefore
    // always null.
    if( aReference != null ) {
      throw new DvContsraintConditionMetRtException( aMessageFormat, aMsgArgs );
    }
    // The return value is always null here, because the non-null case threw above.
    return aReference;
  }

  /**
   * Проверка утверждения. Сообщение об ошибке по умолчанию.
   * <p>
   * Если аргумент aReference имеет значение отличное от <code>null</code>, то бросается
   * {@link DvContsraintConditionMetRtException}.
   *
   * @param aReference E - проверяемый элемент
   * @return aReference если проверка преодолена
   * @throws {@link DvContsraintConditionMetRtException}
   */
  public static <E> E checkNoNull( E aReference )
      throws DvContsraintConditionMetRtException {
    // This has the same rule as the version with a message: a non-null reference throws, and null
    // is returned.
    if( aReference != null ) {
      throw new DvContsraintConditionMetRtException( "Сработало ограничение на значение" );
    }
    return aReference;
  }

  /**
   * Проверка утверждения.
   * <p>
   * Если аргумент aReference имеет значение <code>null</code>, то бросается
   * {@link DvContsraintConditionMetRtException}.
   * <p>
   * Форматная строка аргумента aMessageFormat формируется согласно синтаксису метода. См.
   * {@link String#format(String, Object...)}
   *
   * @param aReference E - проверяемый элемент
   * @param aMessageFormat String - форматная строка сообщения
   * @param aMsgArgs Object[] - аргументы форматной строки сообщения
   * @return aReference если проверка преодолена
   * @throws {@link DvContsraintConditionMetRtException}
   */
  public static <E> E checkNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws DvContsraintConditionMetRtException {
    // A null reference makes this method throw. The returned value is therefore never null, and
    // callers can use it directly.
    if( aReference == null ) {
      throw new DvContsraintConditionMetRtException( aMessageFormat, aMsgArgs );
    }
    return aReference;
  }

  /**
   * Проверка утверждения. Сообщение об ошибке по умолчанию.
   * <p>
   * Если аргумент aReference имеет значение <code>null</code>, то бросается
   * {@link DvContsraintConditionMetRtException}.
   *
   * @param aReference E - проверяемый элемент
   * @return aReference если проверка преодолена
   * @throws {@link DvContsraintConditionMetRtException}
   */
  public static <E> E checkNull( E aReference )
      throws DvContsraintConditionMetRtException {
    // This has the same rule as the version with a message, but uses the default message.
    if( aReference == null ) {
      throw new DvContsraintConditionMetRtException( "Сработало ограничение на значение" );
    }
    return aReference;
  }

}
