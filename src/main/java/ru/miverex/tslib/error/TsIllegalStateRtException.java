package ru.miverex.tslib.error;

/**
 * Runtime-исключение "Недопустимое состояние".
 * <p>
 * Выбрасывается, когда для вызова данного метода объект находится в неподходящем состоянии.
 */
public class TsIllegalStateRtException
    extends TsRuntimeException {

  /**
   * Every exception class here uses this value. If it changes, instances of this class serialized
   * earlier will no longer deserialize.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор, позволяет задать причину и сообщение. Формат метода - {@link String#format(String, Object...)}.
   *
   * @param aCause {@link Throwable} - причина - исключение
   * @param aMessageFormat String - строка формата сообщения
   * @param aMsgArgs Object[] - аргументы сообщения, определенные форматной строкой
   * @throws TsIllegalArgumentRtException aCause = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public TsIllegalStateRtException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
    // The cause, format and arguments go to TsRuntimeException unchanged, and any checking of them
    // is done there.
    super( aCause, aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор, позволяет задать только сообщение. Формат метода - {@link String#format(String, Object...)}.
   *
   * @param aMessageFormat String - строка формата сообщения
   * @param aMsgArgs Object[] - аргументы сообщения, определенные форматной строкой
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public TsIllegalStateRtException( String aMessageFormat, Object... aMsgArgs ) {
    // The format follows String.format, so a literal percent sign must be written as %%. For
    // example, ("Step %d of %d", 2, 5) gives "Step 2 of 5".
    super( aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор без аргументов, сообщение исключения устанавливается в "Для вызова данного метода объект находится в
   * неподходящем состоянии"
   */
  public TsIllegalStateRtException() {
    // The same text is repeated in the parameterless checkers below. Keep every copy identical so
    // the message does not depend on which path threw. NON-NLS marks the literal as not meant for
    // externalization.
    super( "Для вызова данного метода объект находится в неподходящем состоянии" ); //$NON-NLS-1$
  }

  /**
   * Конструктор получает причину исключения - другое исключение
   *
   * @param aCause {@link Throwable} - причина - исключение
   * @throws TsIllegalArgumentRtException aCause = null
   */
  public TsIllegalStateRtException( Throwable aCause ) {
    // The fixed text comes first and the cause second, which is the reverse of the order in the
    // three-argument constructor.
    super( "Для вызова данного метода объект находится в неподходящем состоянии", aCause ); //$NON-NLS-1$
  }

  // ------------------------------------------------------------------------------------
  // Статические методы - обертки для стандартных проверок

  /**
   * Если выполняется условие <code>aExpression==false</code>, выбрасывает исключение TsIllegalStateRtException.
   * <p>
   * Эквивалентно {@link #checkTrue(boolean, String, Object...) } с отрицанием аргумента.
   *
   * @param aExpression boolean - проверяемое условие
   * @param aMessageFormat String - формат сообщения, см. также TsRuntimeException
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsIllegalStateRtException условие не выполняется
   */
  public static void checkFalse( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsIllegalStateRtException {
    // This throws when aExpression is false, so the call returns normally only for true. The
    // message arguments are evaluated and packed into an array on every call, even when nothing is
    // thrown, so building costly arguments here costs time on the passing path too.
    if (!aExpression) {
      throw new TsIllegalStateRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Если выполняется условие <code>aExpression==false</code>, выбрасывает исключение TsIllegalStateRtException.
   * <p>
   * сообщение исключения устанавливается в "Для вызова данного метода объект находится в неподходящем состоянии"
   * <p>
   * Эквивалентно {@link #checkTrue(boolean, String, Object...) } с отрицанием аргумента.
   *
   * @param aExpression boolean - проверяемое условие
   * @throws TsIllegalStateRtException условие не выполняется
   */
  public static void checkFalse( boolean aExpression )
      throws TsIllegalStateRtException {
    // The call returns normally only when aExpression is true. Use this form when the default
    // state message is enough.
    if (!aExpression) {
      throw new TsIllegalStateRtException( "Для вызова данного метода объект находится в неподходящем состоянии" ); //$NON-NLS-1$
    }
  }

  /**
   * Если выполняется условие <code>aExpression==true</code>, выбрасывает исключение TsIllegalStateRtException.
   *
   * @param aExpression boolean - проверяемое условие
   * @param aMessageFormat String - формат сообщения, см. также TsRuntimeException
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsIllegalStateRtException условие не выполняется
   */
  public static void checkTrue( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsIllegalStateRtException {
    // This is the opposite of checkFalse: it throws when aExpression is true and passes only for
    // false.
    if (aExpression) {
      throw new TsIllegalStateRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Если выполняется условие <code>aExpression==true</code>, выбрасывает исключение TsIllegalStateRtException.
   * <p>
   * сообщение исключения устанавливается в "Для вызова данного метода объект находится в неподходящем состоянии"
   *
   * @param aExpression boolean - проверяемое условие
   * @throws TsIllegalStateRtException условие не выполняется
   */
  public static void checkTrue( boolean aExpression )
      throws TsIllegalStateRtException {
    // This passes only for false and throws with the default text shared with the constructors.
    if (aExpression) {
      throw new TsIllegalStateRtException( "Для вызова данного метода объект находится в неподходящем состоянии" ); //$NON-NLS-1$
    }
  }

  /**
   * Если выполняется условие <code>aReference != null</code>, выбрасывает исключение TsIllegalStateRtException.
   *
   * @param <E> - класс проверяемой ссылки
   * @param aReference E - проверяемая ссылка
   * @param aMessageFormat String - формат сообщения, см. также TsRuntimeException
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @return Е - проверяемая ссылка
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsIllegalStateRtException условие не выполняется
   */
  public static <E> E checkNoNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws TsIllegalStateRtException {
    // The method returns only when aReference is null, so the value it returns is always null.
    if (aReference != null) {
      throw new TsIllegalStateRtException( aMessageFormat, aMsgArgs );
    }
    return aReference;
  }

  /**
   * Если выполняется условие <code>aReference != null</code>, выбрасывает исключение TsIllegalStateRtException.
   * <p>
   * сообщение исключения устанавливается в "Для вызова данного метода объект находится в неподходящем состоянии"
   *
   * @param <E> - класс проверяемой ссылки
   * @param aReference E - проверяемая ссылка
   * @return Е - проверяемая ссылка
   * @throws TsIllegalStateRtException условие не выполняется
   */
  public static <E> E checkNoNull( E aReference )
      throws TsIllegalStateRtException {
    // As with the formatted variant, the value returned is always null.
    if (aReference != null) {
      throw new TsIllegalStateRtException( "Для вызова данного метода объект находится в неподходящем состоянии" ); //$NON-NLS-1$
    }
    return aReference;
  }

  /**
   * Если выполняется условие <code>aReference == null</code>, выбрасывает исключение TsIllegalStateRtException.
   *
   * @param <E> - класс проверяемой ссылки
   * @param aReference E - проверяемая ссылка
   * @param aMessageFormat String - формат сообщения, см. также TsRuntimeException
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @return Е - проверяемая ссылка
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsIllegalStateRtException условие не выполняется
   */
  public static <E> E checkNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws TsIllegalStateRtException {
    // The method returns only a non-null reference, so the result can be assigned or dereferenced
    // directly without another null check.
    if (aReference == null) {
      throw new TsIllegalStateRtException( aMessageFormat, aMsgArgs );
    }
    return aReference;
  }

  /**
   * Если выполняется условие <code>aReference == null</code>, выбрасывает исключение TsIllegalStateRtException.
   * <p>
   * сообщение исключения устанавливается в "Для вызова данного метода объект находится в неподходящем состоянии"
   *
   * @param <E> - класс проверяемой ссылки
   * @param aReference E - проверяемая ссылка
   * @return Е - проверяемая ссылка
   * @throws TsIllegalStateRtException условие не выполняется
   */
  public static <E> E checkNull( E aReference )
      throws TsIllegalStateRtException {
    // The result is never null. A null input throws with the default state text.
    if (aReference == null) {
      throw new TsIllegalStateRtException( "Для вызова данного метода объект находится в неподходящем состоянии" ); //$NON-NLS-1$
    }
    return aReference;
  }

}
