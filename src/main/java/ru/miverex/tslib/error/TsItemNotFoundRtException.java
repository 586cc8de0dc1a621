package ru.miverex.tslib.error;

/**
 * Runtime-исключение "запрошенный элемент не найден"
 * <p>
 *
 */
public class TsItemNotFoundRtException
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
   * @param aMessageFormat String - формат сообщения, см. также {@link TsRuntimeException}
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @throws TsIllegalArgumentRtException aCause = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public TsItemNotFoundRtException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
    // The cause, format and arguments go to TsRuntimeException unchanged, and any checking of them
    // is done there.
    super( aCause, aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор с заданием поля сообщения.
   * <p>
   *
   * @param aMessageFormat String - формат сообщения, см. также {@link TsRuntimeException}
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public TsItemNotFoundRtException( String aMessageFormat, Object... aMsgArgs ) {
    // The format follows String.format. For example, ("No item %s", "x1") gives "No item x1".
    super( aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор получает причину исключения - другое исключение.
   * <p>
   *
   * @param aCause {@link Throwable} - причина - исключение
   * @throws TsIllegalArgumentRtException aCause = null
   */
  public TsItemNotFoundRtException( Throwable aCause ) {
    // The fixed text comes first and the cause second, which is the reverse of the three-argument
    // constructor. The same text is repeated below, so keep every copy identical.
    super( "Запрошенный элемент не найден", aCause ); //$NON-NLS-1$
  }

  /**
   * Конструктор без аргументов, сообщение исключения устанавливается в "Запрошенный элемент не найден"
   */
  public TsItemNotFoundRtException() {
    super( "Запрошенный элемент не найден" ); //$NON-NLS-1$
  }

  // ------------------------------------------------------------------------------------
  // Статические методы - обертки для стандартных проверок

  /**
   * Если выполняется условие <code>aExpression==false</code>, выбрасывает исключение TsItemNotFoundRtException.
   * <p>
   * Эквивалентно {@link #checkTrue(boolean, String, Object...) } с отрицанием аргумента.
   *
   * @param aExpression boolean - проверяемое условие
   * @param aMessageFormat String - формат сообщения, см. также {@link TsRuntimeException}
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsItemNotFoundRtException условие не выполняется
   */
  public static void checkFalse( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsItemNotFoundRtException {
    // This throws when aExpression is false, so the call returns normally only for true. The
    // message arguments are evaluated and packed into an array on every call, even when the check
    // passes.
    if (!aExpression) {
      throw new TsItemNotFoundRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Если выполняется условие <code>aExpression==false</code>, выбрасывает исключение TsItemNotFoundRtException.
   * <p>
   * сообщение исключения устанавливается в "Запрошенный элемент не найден"
   * <p>
   * Эквивалентно {@link #checkTrue(boolean, String, Object...) } с отрицанием аргумента.
   *
   * @param aExpression boolean - проверяемое условие
   * @throws TsItemNotFoundRtException условие не выполняется
   */
  public static void checkFalse( boolean aExpression )
      throws TsItemNotFoundRtException {
    // The call returns normally only for true and throws with the default "not found" text.
    if (!aExpression) {
      throw new TsItemNotFoundRtException( "Запрошенный элемент не найден" ); //$NON-NLS-1$
    }
  }

  /**
   * Если выполняется условие <code>aExpression==true</code>, выбрасывает исключение TsItemNotFoundRtException.
   *
   * @param aExpression boolean - проверяемое условие
   * @param aMessageFormat String - формат сообщения, см. также {@link TsRuntimeException}
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsItemNotFoundRtException условие не выполняется
   */
  public static void checkTrue( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsItemNotFoundRtException {
    // This is the opposite of checkFalse: it throws when aExpression is true and passes only for
    // false.
    if (aExpression) {
      throw new TsItemNotFoundRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Если выполняется условие <code>aExpression==true</code>, выбрасывает исключение TsItemNotFoundRtException.
   * <p>
   * сообщение исключения устанавливается в "Запрошенный элемент не найден"
   *
   * @param aExpression boolean - проверяемое условие
   * @throws TsItemNotFoundRtException условие не выполняется
   */
  public static void checkTrue( boolean aExpression )
      throws TsItemNotFoundRtException {
    // This passes only for false and throws with the default text shared with the constructors.
    if (aExpression) {
      throw new TsItemNotFoundRtException( "Запрошенный элемент не найден" ); //$NON-NLS-1$
    }
  }

  /**
   * Если выполняется условие <code>aReference == null</code>, выбрасывает исключение TsItemNotFoundRtException.
   *
   * @param <E> - класс проверяемой ссылки
   * @param aReference E - проверяемая ссылка
   * @param aMessageFormat String - формат сообщения, см. также {@link TsRuntimeException}
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @return Е - проверяемая ссылка
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsItemNotFoundRtException условие не выполняется
   */
  public static <E> E checkNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws TsItemNotFoundRtException {
    // The method returns only a non-null reference, so a lookup result can be passed through it
    // and used directly. A null result means not found.
    if (aReference == null) {
      throw new TsItemNotFoundRtException( aMessageFormat, aMsgArgs );
    }
    return aReference;
  }

  /**
   * Если выполняется условие <code>aReference == null</code>, выбрасывает исключение TsItemNotFoundRtException.
   * <p>
   * сообщение исключения устанавливается в "Запрошенный элемент не найден"
   *
   * @param <E> - класс проверяемой ссылки
   * @param aReference E - проверяемая ссылка
   * @return Е - проверяемая ссылка
   * @throws TsItemNotFoundRtException условие не выполняется
   */
  public static <E> E checkNull( E aReference )
      throws TsItemNotFoundRtException {
    // The result is never null. A null input throws with the default "not found" text.
    if (aReference == null) {
      throw new TsItemNotFoundRtException( "Запрошенный элемент не найден" ); //$NON-NLS-1$
    }
    return aReference;
  }

}
