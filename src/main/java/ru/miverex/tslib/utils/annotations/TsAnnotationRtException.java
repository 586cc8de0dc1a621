package ru.miverex.tslib.utils.annotations;

import ru.miverex.tslib.error.TsRuntimeException;

/**
 * Стандартная runtime-ошибка, возникающая при обработке аннотации @AXxx.
 * <ul>
 * <li>Данная ошибка коренным образом отличается от обычных runtime-ошибок, поскольку непосредственной причиной ее
 * возникновения является поведение программиста и, как правило, не зависит от конкретно исполняемого кода;</li>
 * <li>Данная ошибка свидетельствует о том что программист не во всем соответствует соответствуюшей спецификации;</li>
 * </ul>
 */
public class TsAnnotationRtException
    extends TsRuntimeException {

  /**
   * The fixed value keeps serialized instances readable across builds, as long as the field set
   * stays the same.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор по сообщению.
   *
   * @param aCause Throwable - вызвавушее исключеление
   * @param aMessageFormat String - строка формата сообщения
   * @param aMsgArgs Object[] - аргументы сообщения
   */
  public TsAnnotationRtException( final Throwable aCause, final String aMessageFormat, final Object... aMsgArgs ) {
    // The prefix is joined to the caller's format before formatting, so it becomes part of the
    // format string. The arguments fill only the caller's placeholders.
    super( aCause, "Ошибка стандартной аннотации @AXxx: " + aMessageFormat, aMsgArgs ); //$NON-NLS-1$
  }

  /**
   * Конструктор по сообщению.
   *
   * @param aMessageFormat String - строка формата сообщения
   * @param aMsgArgs Object[] - аргументы сообщения
   */
  public TsAnnotationRtException( final String aMessageFormat, final Object... aMsgArgs ) {
    super( "Ошибка стандартной аннотации @AXxx: " + aMessageFormat, aMsgArgs ); //$NON-NLS-1$
  }

  /**
   * Конструктор по вызвавшему исключению.
   *
   * @param aCause Throwable - вызвавушее исключеление
   */
  public TsAnnotationRtException( final Throwable aCause ) {
    // No format arguments are used here; the fixed text is passed together with the cause.
    super( "Неизвестная (общая) ошибка стандартной аннотации @AXxx", aCause ); //$NON-NLS-1$
  }

  /**
   * Конструктор по умолчанию.
   */
  public TsAnnotationRtException() {
    super( "Неизвестная (общая) ошибка стандартной аннотации @AXxx" ); //$NON-NLS-1$
  }

  /**
   * Метод проверки на ложность аргумента.
   * <p>
   * false -> ошибка
   *
   * @param aExpression boolean - логическое выражение, которое должно быть истиной
   * @param aMessageFormat String - строка формата сообщения
   * @param aMsgArgs Object[] - аргументы сообщения
   * @throws TsAnnotationRtException значение выражения - не истина
   */
  public static void checkFalse( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsAnnotationRtException {
    // Passes only when the expression is true; false throws with the caller's formatted message.
    if( !aExpression ) {
      throw new TsAnnotationRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Метод проверки на ложность аргумента.
   * <p>
   * false -> ошибка
   *
   * @param aExpression boolean - логическое выражение, которое должно быть истиной
   * @throws TsAnnotationRtException значение выражения - не истина
   */
  public static void checkFalse( boolean aExpression )
      throws TsAnnotationRtException {
    // Same rule as above, but with the fixed generic message.
    if( !aExpression ) {
      throw new TsAnnotationRtException( "Неизвестная (общая) ошибка стандартной аннотации @AXxx" ); //$NON-NLS-1$
    }
  }

  /**
   * Метод проверки на не ложность аргумента.
   * <p>
   * true -> ошибка
   *
   * @param aExpression boolean - логическое выражение, которое должно быть ложью
   * @param aMessageFormat String - строка формата сообщения
   * @param aMsgArgs Object[] - аргументы сообщения
   * @throws TsAnnotationRtException значение выражения - не ложь
   */
  public static void checkTrue( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsAnnotationRtException {
    // This is the inverse of checkFalse: it passes only when the expression is false.
    if( aExpression ) {
      throw new TsAnnotationRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Метод проверки на не ложность аргумента.
   * <p>
   * true -> ошибка
   *
   * @param aExpression boolean - логическое выражение, которое должно быть ложью
   * @throws TsAnnotationRtException значение выражения - не ложь
   */
  public static void checkTrue( boolean aExpression )
      throws TsAnnotationRtException {
    if( aExpression ) {
      throw new TsAnnotationRtException( "Неизвестная (общая) ошибка стандартной аннотации @AXxx" ); //$NON-NLS-1$
    }
  }

}
