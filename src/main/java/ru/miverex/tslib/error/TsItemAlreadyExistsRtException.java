package ru.miverex.tslib.error;

/**
 * Runtime-исключение "запрошенный элемент уже существует"
 * <p>
 *
 */
public class TsItemAlreadyExistsRtException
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
  public TsItemAlreadyExistsRtException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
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
  public TsItemAlreadyExistsRtException( String aMessageFormat, Object... aMsgArgs ) {
    // The format follows String.format. For example, ("Key %s", "id") gives "Key id".
    super( aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор получает причину исключения - другое исключение.
   * <p>
   *
   * @param aCause {@link Throwable} - причина - исключение
   * @throws TsIllegalArgumentRtException aCause = null
   */
  public TsItemAlreadyExistsRtException( Throwable aCause ) {
    // The fixed text comes first and the cause second, which is the reverse of the three-argument
    // constructor. The same text is repeated below, so keep every copy identical.
    super( "Запрошенный элемент уже существует", aCause ); //$NON-NLS-1$
  }

  /**
   * Конструктор без аргументов, сообщение исключения устанавливается в "Запрошенный элемент уже существует"
   */
  public TsItemAlreadyExistsRtException() {
    super( "Запрошенный элемент уже существует" ); //$NON-NLS-1$
  }

  // ------------------------------------------------------------------------------------
  // Статические методы - обертки для стандартных проверок

  /**
   * Если выполняется условие <code>aExpression==false</code>, выбрасывает исключение
   * TsItemAlreadyExistsRtException.
   * <p>
   * Эквивалентно {@link #checkTrue(boolean, String, Object...) } с отрицанием аргумента.
   *
   * @param aExpression boolean - проверяемое условие
   * @param aMessageFormat String - формат сообщения, см. также {@link TsRuntimeException}
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsItemAlreadyExistsRtException условие не выполняется
   */
  public static void checkFalse( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsItemAlreadyExistsRtException {
    // This throws when aExpression is false, so the call returns normally only for true. The
    // message arguments are evaluated and packed into an array on every call, even when the check
    // passes.
    if (!aExpression) {
      throw new TsItemAlreadyExistsRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Если выполняется условие <code>aExpression==false</code>, выбрасывает исключение
   * TsItemAlreadyExistsRtException.
   * <p>
   * сообщение исключения устанавливается в "Запрошенный элемент уже существует"
   * <p>
   * Эквивалентно {@link #checkTrue(boolean, String, Object...) } с отрицанием аргумента.
   *
   * @param aExpression boolean - проверяемое условие
   * @throws TsItemAlreadyExistsRtException условие не выполняется
   */
  public static void checkFalse( boolean aExpression )
      throws TsItemAlreadyExistsRtException {
    // The call returns normally only for true and throws with the default "already exists" text.
    if (!aExpression) {
      throw new TsItemAlreadyExistsRtException( "Запрошенный элемент уже существует" ); //$NON-NLS-1$
    }
  }

  /**
   * Если выполняется условие <code>aExpression==true</code>, выбрасывает исключение TsItemAlreadyExistsRtException.
   *
   * @param aExpression boolean - проверяемое условие
   * @param aMessageFormat String - формат сообщения, см. также {@link TsRuntimeException}
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsItemAlreadyExistsRtException условие не выполняется
   */
  public static void checkTrue( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsItemAlreadyExistsRtException {
    // This throws when aExpression is true, which fits a test such as a containment check. It
    // passes only for false.
    if (aExpression) {
      throw new TsItemAlreadyExistsRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Если выполняется условие <code>aExpression==true</code>, выбрасывает исключение TsItemAlreadyExistsRtException.
   * <p>
   * сообщение исключения устанавливается в "Запрошенный элемент уже существует"
   *
   * @param aExpression boolean - проверяемое условие
   * @throws TsItemAlreadyExistsRtException условие не выполняется
   */
  public static void checkTrue( boolean aExpression )
      throws TsItemAlreadyExistsRtException {
    // This passes only for false and throws with the default text shared with the constructors.
    if (aExpression) {
      throw new TsItemAlreadyExistsRtException( "Запрошенный элемент уже существует" ); //$NON-NLS-1$
    }
  }

  /**
   * Если выполняется условие <code>aReference != null</code>, выбрасывает исключение TsItemAlreadyExistsRtException.
   *
   * @param <E> - класс проверяемой ссылки
   * @param aReference E - проверяемая ссылка
   * @param aMessageFormat String - формат сообщения, см. также {@link TsRuntimeException}
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @return Е - проверяемая ссылка
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsItemAlreadyExistsRtException условие не выполняется
   */
  public static <E> E checkNoNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws TsItemAlreadyExistsRtException {
    // The method returns only when aReference is null, so the value it returns is always null. A
    // non-null reference here means the item is already present.
    if (aReference != null) {
      throw new TsItemAlreadyExistsRtException( aMessageFormat, aMsgArgs );
    }
    return aReference;
  }

  /**
   * Если выполняется условие <code>aReference != null</code>, выбрасывает исключение TsItemAlreadyExistsRtException.
   * <p>
   * сообщение исключения устанавливается в "Запрошенный элемент уже существует"
   *
   * @param <E> - класс проверяемой ссылки
   * @param aReference E - проверяемая ссылка
   * @return Е - проверяемая ссылка
   * @throws TsItemAlreadyExistsRtException условие не выполняется
   */
  public static <E> E checkNoNull( E aReference )
      throws TsItemAlreadyExistsRtException {
    // As with the formatted variant, the value returned is always null.
    if (aReference != null) {
      throw new TsItemAlreadyExistsRtException( "Запрошенный элемент уже существует" ); //$NON-NLS-1$
    }
    return aReference;
  }

}
