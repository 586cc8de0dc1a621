package ru.miverex.tslib.datavalue.math.formula;

import ru.miverex.tslib.error.TsRuntimeException;

/**
 * Специализированное (runtime) исключение "Ошибка исполнения математической формулы".
 */
public class DvMathFormulaRtException
    extends TsRuntimeException {

  /**
   * A fixed value keeps serialized instances of this exception readable while its fields stay the
   * same.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор.
   *
   * @param aCause Throwable - Исключительная ситуация, являющаяся причиной данной ошибки или null
   * @param aMessageFormat String - формат сообщения для {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - аргументы для {@link String#format(String, Object...)}
   */
  public DvMathFormulaRtException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
    // The cause is kept and the message is built from the format and arguments, as described for
    // String.format.
    super( aCause, aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор.
   *
   * @param aMessageFormat String - формат сообщения для {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - аргументы для {@link String#format(String, Object...)}
   */
  public DvMathFormulaRtException( String aMessageFormat, Object... aMsgArgs ) {
    // Same as above but with no cause, for failures found by checks and not by a caught exception.
    super( aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор.
   *
   * @param aCause Throwable - причина данной ошибки или null
   */
  public DvMathFormulaRtException( Throwable aCause ) {
    // Uses the general formula-error text, so callers that only have a cause still get a readable
    // message.
    super( "Ошибка работы с математической формулой", aCause );
  }

  /**
   * Конструктор.
   */
  public DvMathFormulaRtException() {
    // No cause and no details; only the general formula-error text.
    super( "Ошибка работы с математической формулой" );
  }

  // ------------------------------------------------------------------------------------
  // inline методы для помощи при проверке предусловий
  //
  /**
   * Выбрасывает исключение {@link DvMathFormulaRtException}, если выражение равно false.
   *
   * @param aExpression boolean - логическое выражение
   * @param aMessageFormat String - формат сообщения для {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - аргументы для {@link String#format(String, Object...)}
   * @throws DvMathFormulaRtException - выражение равно false
   */
  public static void checkFalse( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws DvMathFormulaRtException {
    // Throws when the expression is false, so callers pass the condition that must hold, e.g.
    // checkFalse( count > 0, ... ).
    if( !aExpression ) {
      throw new DvMathFormulaRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Выбрасывает исключение {@link DvMathFormulaRtException}, если выражение равно false.
   *
   * @param aExpression boolean - логическое выражение
   * @throws DvMathFormulaRtException - выражение равно false
   */
  public static void checkFalse( boolean aExpression )
      throws DvMathFormulaRtException {
    // Same rule as the formatted overload, but the message is always the general formula-error
    // text.
    if( !aExpression ) {
      throw new DvMathFormulaRtException( "Ошибка работы с математической формулой" );
    }
  }

  /**
   * Выбрасывает исключение {@link DvMathFormulaRtException}, если выражение равно true.
   *
   * @param aExpression boolean - логическое выражение
   * @param aMessageFormat String - формат сообщения для {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - аргументы для {@link String#format(String, Object...)}
   * @throws DvMathFormulaRtException - выражение равно true
   */
  public static void checkTrue( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws DvMathFormulaRtException {
    // The opposite rule: throws when the expression is true, so callers pass the forbidden
    // condition, e.g. checkTrue( divisor == 0, ... ).
    if( aExpression ) {
      throw new DvMathFormulaRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Выбрасывает исключение {@link DvMathFormulaRtException}, если выражение равно true.
   *
   * @param aExpression boolean - логическое выражение
   * @throws DvMathFormulaRtException - выражение равно true
   */
  public static void checkTrue( boolean aExpression )
      throws DvMathFormulaRtException {
    // The message is always the general formula-error text.
    if( aExpression ) {
      throw new DvMathFormulaRtException( "Ошибка работы с математической формулой" );
    }
  }

  /**
   * Проверяет аргумент на равенство null
   * <p>
   * Если условие не выполняется, выбрасывает исключение {@link DvMathFormulaRtException}.
   *
   * @param <E> - тип значения аргумента
   * @param aReference &lt;E&gt; - проверяемое значение
   * @param aMessageFormat String - формат сообщения для {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - аргументы для {@link String#format(String, Object...)}
   * @return &lt;E&gt; - проверенный аргумент. Это удобно использовать:
   *         <ul>
   *         <li>в лямбдах, требующих возврата некоторого значения;</li>
   *         <li>для сокращения записи операций вроде xxx=checkNoNull(yyy).</li>
   *         </ul>
   * @throws DvMathFormulaRtException - условие не выполняется
   */
  public static <E> E checkNoNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws DvMathFormulaRtException {
    if( aReference != null ) {
      throw new DvMathFormulaRtException( aMessageFormat, aMsgArgs );
    }
    return aReference;
  }

  /**
   * Проверяет аргумент на равенство null
   * <p>
   * Если условие не выполняется, выбрасывает исключение {@link DvMathFormulaRtException}.
   *
   * @param <E> - тип значения аргумента
   * @param aReference &lt;E&gt; - проверяемое значение
   * @return &lt;E&gt; - проверенный аргумент. Это удобно использовать:
   *         <ul>
   *         <li>в лямбдах, требующих возврата некоторого значения;</li>
   *         <li>для сокращения записи операций вроде xxx=checkNoNull(yyy).</li>
   *         </ul>
   * @throws DvMathFormulaRtException - условие не выполняется
   */
  public static <E> E checkNoNull( E aReference )
      throws DvMathFormulaRtException {
    if( aReference != null ) {
      throw new DvMathFormulaRtException( "Ошибка работы с математической формулой" );
    }
    return aReference;
  }

  /**
   * Проверяет аргумент на неравенство null
   * <p>
   * Если условие не выполняется, выбрасывает исключение {@link DvMathFormulaRtException}.
   *
   * @param <E> - тип значения аргумента
   * @param aReference &lt;E&gt; - проверяемое значение
   * @param aMessageFormat String - формат сообщения для {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - аргументы для {@link String#format(String, Object...)}
   * @return &lt;E&gt; - проверенный аргумент. Это удобно использовать:
   *         <ul>
   *         <li>в лямбдах, требующих возврата некоторого значения;</li>
   *         <li>для сокращения записи операций вроде xxx=checkNull(yyy).</li>
   *         </ul>
   * @throws DvMathFormulaRtException - условие не выполняется
   */
  public static <E> E checkNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws DvMathFormulaRtException {
    // Throws on null. Otherwise it returns the same reference, so it can be used inline as x =
    // checkNull( y, ... ).
    if( aReference == null ) {
      throw new DvMathFormulaRtException( aMessageFormat, aMsgArgs );
    }
    return aReference;
  }

  /**
   * Проверяет аргумент на неравенство null
   * <p>
   * Если условие не выполняется, выбрасывает исключение {@link DvMathFormulaRtException}.
   *
   * @param <E> - тип значения аргумента
   * @param aReference &lt;E&gt; - проверяемое значение
   * @return &lt;E&gt; - проверенный аргумент. Это удобно использовать:
   *         <ul>
   *         <li>в лямбдах, требующих возврата некоторого значения;</li>
   *         <li>для сокращения записи операций вроде xxx=checkNull(yyy).</li>
   *         </ul>
   * @throws DvMathFormulaRtException - условие не выполняется
   */
  public static <E> E checkNull( E aReference )
      throws DvMathFormulaRtException {
    // The message is always the general formula-error text. A non-null argument is returned
    // unchanged.
    if( aReference == null ) {
      throw new DvMathFormulaRtException( "Ошибка работы с математической формулой" );
    }
    return aReference;
  }

}
