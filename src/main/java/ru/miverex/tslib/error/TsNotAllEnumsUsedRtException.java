package ru.miverex.tslib.error;

/**
 * Runtime-исключение "Не все константы учтены при рассмотрении перечисления "
 * <p>
 *
 */
public class TsNotAllEnumsUsedRtException
    extends TsInternalErrorRtException {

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
   * @throws TsIllegalArgumentRtException aCause = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public TsNotAllEnumsUsedRtException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
    // This class extends TsInternalErrorRtException, so handlers for that type also receive this
    // exception.
    super( aCause, aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор с заданием поля сообщения.
   * <p>
   *
   * @param aMessageFormat String - формат сообщения, см. также TsRuntimeException
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  public TsNotAllEnumsUsedRtException( String aMessageFormat, Object... aMsgArgs ) {
    // The format and arguments go to the superclass unchanged and follow String.format.
    super( aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор без аргументов, сообщение исключения устанавливается в "Не все константы учтены при рассмотрении
   * перечисления "
   */
  public TsNotAllEnumsUsedRtException() {
    // The default text ends with a space. The checkers below repeat it exactly, so keep every copy
    // identical.
    super( "Не все константы учтены при рассмотрении перечисления " ); //$NON-NLS-1$
  }

  // ------------------------------------------------------------------------------------
  // Статические методы - обертки для стандартных проверок

  /**
   * Если выполняется условие <code>aExpression==false</code>, выбрасывает исключение
   * TsNotAllEnumsUsedRtException.
   * <p>
   * Эквивалентно {@link #checkTrue(boolean, String, Object...) } с отрицанием аргумента.
   *
   * @param aExpression boolean - проверяемое условие
   * @param aMessageFormat String - формат сообщения, см. также TsRuntimeException
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsNotAllEnumsUsedRtException условие не выполняется
   */
  public static void checkFalse( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsNotAllEnumsUsedRtException {
    // These static methods hide the checkers of the same signature in TsInternalErrorRtException.
    // The inherited checkNull and checkNoNull, called through this class, still throw
    // TsInternalErrorRtException. This method throws when aExpression is false and passes only for
    // true.
    if (!aExpression) {
      throw new TsNotAllEnumsUsedRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Если выполняется условие <code>aExpression==false</code>, выбрасывает исключение
   * TsNotAllEnumsUsedRtException.
   * <p>
   * сообщение исключения устанавливается в "Не все константы учтены при рассмотрении перечисления "
   * <p>
   * Эквивалентно {@link #checkTrue(boolean, String, Object...) } с отрицанием аргумента.
   *
   * @param aExpression boolean - проверяемое условие
   * @throws TsNotAllEnumsUsedRtException условие не выполняется
   */
  public static void checkFalse( boolean aExpression )
      throws TsNotAllEnumsUsedRtException {
    // The call returns normally only for true and throws with the default text, including its
    // trailing space.
    if (!aExpression) {
      throw new TsNotAllEnumsUsedRtException( "Не все константы учтены при рассмотрении перечисления " ); //$NON-NLS-1$
    }
  }

  /**
   * Если выполняется условие <code>aExpression==true</code>, выбрасывает исключение TsNotAllEnumsUsedRtException.
   *
   * @param aExpression boolean - проверяемое условие
   * @param aMessageFormat String - формат сообщения, см. также TsRuntimeException
   * @param aMsgArgs Object[] - аргументы сообщения, определенные aMessageFormat
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException aMessageFormat = пустая строка
   * @throws TsNotAllEnumsUsedRtException условие не выполняется
   */
  public static void checkTrue( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsNotAllEnumsUsedRtException {
    // This throws when aExpression is true and passes only for false. It is the opposite of
    // checkFalse.
    if (aExpression) {
      throw new TsNotAllEnumsUsedRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Если выполняется условие <code>aExpression==true</code>, выбрасывает исключение TsNotAllEnumsUsedRtException.
   * <p>
   * сообщение исключения устанавливается в "Не все константы учтены при рассмотрении перечисления "
   *
   * @param aExpression boolean - проверяемое условие
   * @throws TsNotAllEnumsUsedRtException условие не выполняется
   */
  public static void checkTrue( boolean aExpression )
      throws TsNotAllEnumsUsedRtException {
    // This passes only for false. The message arguments in the formatted variant are evaluated on
    // every call, which this form avoids.
    if (aExpression) {
      throw new TsNotAllEnumsUsedRtException( "Не все константы учтены при рассмотрении перечисления " ); //$NON-NLS-1$
    }
  }

}
