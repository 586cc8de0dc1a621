package ru.miverex.tslib.error;

/**
 * Runtime-исключение "Внутренняя ошибка - неверное состояние внутренностей объекта".
 * <p>
 * Данное исключение появляется, когда возникает ситуация, которая не должна была возникнуть.
 *
 */
public class TsInternalErrorRtException
    extends TsRuntimeException {

  /**
   * Every exception class here uses this value. If it changes, instances of this class serialized
   * earlier will no longer deserialize.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор с полным заданием поля сообщения.
   * <p>
   *
   * @param aCause {@link Throwable} - причина - исключение
   * @param aMessageFormat String - формат сообщения, см. также TsRuntimeException
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   */
  public TsInternalErrorRtException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
    // The cause, format and arguments go to TsRuntimeException unchanged. This class is also the
    // superclass of TsNotAllEnumsUsedRtException, so catching this type catches that one too.
    super( aCause, aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор с заданием поля сообщения.
   * <p>
   *
   * @param aMessageFormat String - формат сообщения, см. также TsRuntimeException
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   */
  public TsInternalErrorRtException( String aMessageFormat, Object... aMsgArgs ) {
    // The format follows String.format. For example, ("Index %d out of %d", 7, 5) gives "Index 7
    // out of 5", and a literal percent sign must be written as %%.
    super( aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор без аргументов, сообщение исключения устанавливается в "Внутренняя ошибка - неверное состояние
   * внутренностей объекта"
   */
  public TsInternalErrorRtException() {
    // The same text is repeated in the parameterless checkers below. Keep every copy identical so
    // the message does not depend on which path threw.
    super( "Внутренняя ошибка - неверное состояние внутренностей объекта" ); //$NON-NLS-1$
  }

  /**
   * Конструктор получает причину исключения - другое исключение.
   *
   * @param aCause {@link Throwable} - причина - исключение
   * @throws TsIllegalArgumentRtException aCause = null
   */
  public TsInternalErrorRtException( Throwable aCause ) {
    // The fixed text comes first and the cause second, which is the reverse of the order in the
    // three-argument constructor.
    super( "Внутренняя ошибка - неверное состояние внутренностей объекта", aCause ); //$NON-NLS-1$
  }

  // ------------------------------------------------------------------------------------
  // Статические методы - обертки для стандартных проверок

  /**
   * Если выполняется условие <code>aExpression==false</code>, выбрасывает исключение TsInternalErrorRtException.
   * <p>
   * Эквивалентно {@link #checkTrue(boolean, String, Object...) } с отрицанием аргумента.
   *
   * @param aExpression boolean - проверяемое условие
   * @param aMessageFormat String - формат сообщения, см. также TsRuntimeException
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsInternalErrorRtException условие не выполняется
   */
  public static void checkFalse( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsInternalErrorRtException {
    // This throws when aExpression is false, so the call returns normally only for true. The
    // message arguments are evaluated and packed into an array on every call, even when the check
    // passes.
    if (!aExpression) {
      throw new TsInternalErrorRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Если выполняется условие <code>aExpression==false</code>, выбрасывает исключение TsInternalErrorRtException.
   * <p>
   * сообщение исключения устанавливается в "Внутренняя ошибка - неверное состояние внутренностей объекта"
   * <p>
   * Эквивалентно {@link #checkTrue(boolean, String, Object...) } с отрицанием аргумента.
   *
   * @param aExpression boolean - проверяемое условие
   * @throws TsInternalErrorRtException условие не выполняется
   */
  public static void checkFalse( boolean aExpression )
      throws TsInternalErrorRtException {
    // The call returns normally only for true and throws with the default internal-error text.
    if (!aExpression) {
      throw new TsInternalErrorRtException( "Внутренняя ошибка - неверное состояние внутренностей объекта" ); //$NON-NLS-1$
    }
  }

  /**
   * Если выполняется условие <code>aExpression==true</code>, выбрасывает исключение TsInternalErrorRtException.
   *
   * @param aExpression boolean - проверяемое условие
   * @param aMessageFormat String - формат сообщения, см. также TsRuntimeException
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsInternalErrorRtException условие не выполняется
   */
  public static void checkTrue( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsInternalErrorRtException {
    // This is the opposite of checkFalse: it throws when aExpression is true and passes only for
    // false.
    if (aExpression) {
      throw new TsInternalErrorRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Если выполняется условие <code>aExpression==true</code>, выбрасывает исключение TsInternalErrorRtException.
   * <p>
   * сообщение исключения устанавливается в "Внутренняя ошибка - неверное состояние внутренностей объекта"
   *
   * @param aExpression boolean - проверяемое условие
   * @throws TsInternalErrorRtException условие не выполняется
   */
  public static void checkTrue( boolean aExpression )
      throws TsInternalErrorRtException {
    // This passes only for false and throws with the default text shared with the constructors.
    if (aExpression) {
      throw new TsInternalErrorRtException( "Внутренняя ошибка - неверное состояние внутренностей объекта" ); //$NON-NLS-1$
    }
  }

  /**
   * Если выполняется условие <code>aReference != null</code>, выбрасывает исключение TsInternalErrorRtException.
   *
   * @param <E> - класс проверяемой ссылки
   * @param aReference E - проверяемая ссылка
   * @param aMessageFormat String - формат сообщения, см. также TsRuntimeException
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @return Е - проверяемая ссылка
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsInternalErrorRtException условие не выполняется
   */
  public static <E> E checkNoNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws TsInternalErrorRtException {
    // The method returns only when aReference is null, so the value it returns is always null.
    // TsNotAllEnumsUsedRtException inherits this static method, and a call through that class
    // still throws this type.
    if (aReference != null) {
      throw new TsInternalErrorRtException( aMessageFormat, aMsgArgs );
    }
    return aReference;
  }

  /**
   * Если выполняется условие <code>aReference != null</code>, выбрасывает исключение TsInternalErrorRtException.
   * <p>
   * сообщение исключения устанавливается в "Внутренняя ошибка - неверное состояние внутренностей объекта"
   *
   * @param <E> - класс проверяемой ссылки
   * @param aReference E - проверяемая ссылка
   * @return Е - проверяемая ссылка
   * @throws TsInternalErrorRtException условие не выполняется
   */
  public static <E> E checkNoNull( E aReference )
      throws TsInternalErrorRtException {
    // As with the formatted variant, the value returned is always null.
    if (aReference != null) {
      throw new TsInternalErrorRtException( "Внутренняя ошибка - неверное состояние внутренностей объекта" ); //$NON-NLS-1$
    }
    return aReference;
  }

  /**
   * Если выполняется условие <code>aReference == null</code>, выбрасывает исключение TsInternalErrorRtException.
   *
   * @param <E> - класс проверяемой ссылки
   * @param aReference E - проверяемая ссылка
   * @param aMessageFormat String - формат сообщения, см. также TsRuntimeException
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @return Е - проверяемая ссылка
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsInternalErrorRtException условие не выполняется
   */
  public static <E> E checkNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws TsInternalErrorRtException {
    // The method returns only a non-null reference, so the result can be dereferenced directly. A
    // call through TsNotAllEnumsUsedRtException also lands here and throws this type.
    if (aReference == null) {
      throw new TsInternalErrorRtException( aMessageFormat, aMsgArgs );
    }
    return aReference;
  }

  /**
   * Если выполняется условие <code>aReference == null</code>, выбрасывает исключение TsInternalErrorRtException.
   * <p>
   * сообщение исключения устанавливается в "Внутренняя ошибка - неверное состояние внутренностей объекта"
   *
   * @param <E> - класс проверяемой ссылки
   * @param aReference E - проверяемая ссылка
   * @return Е - проверяемая ссылка
   * @throws TsInternalErrorRtException условие не выполняется
   */
  public static <E> E checkNull( E aReference )
      throws TsInternalErrorRtException {
    // The result is never null. A null input throws with the default internal-error text.
    if (aReference == null) {
      throw new TsInternalErrorRtException( "Внутренняя ошибка - неверное состояние внутренностей объекта" ); //$NON-NLS-1$
    }
    return aReference;
  }

}
