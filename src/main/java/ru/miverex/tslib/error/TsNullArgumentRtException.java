package ru.miverex.tslib.error;

/**
 * Исключение: передан нулевой (<tt>null</tt>) аргумент, возможно, неправомерно.
 * <p>
 * Статические <code>check</code>-методы выполняют простенькие проверки и генерируют
 * {@link TsNullArgumentRtException}. Использование данных методов позволяет
 * <ul>
 * <li>сократить запись однотипных проверок аргументов;</li>
 * <li>унифицировать “брошенные” исключения;</li>
 * <li>дает слабую гарантию, что имя проверяемого поля/аргумента указано правильно.</li>
 * </ul>
 * Полезно применеть этот класс с библиотекой <a href='http://code.google.com/p/guava-libraries/'>Google Guava</a>:
 * вместо<br>
 *
 * <pre>
 * void setList(List&lt;String&gt; aList) {
 *   if (aList == null) {
 *     throw new NullArgumentException( "передан нулевой аргумент aList" );
 *   }
 *   list = Preconditions.checkNotNull( aList );
 * }
 * </pre>
 *
 * можно далать менее многословно и ясно:<br>
 *
 * <pre>
 * void setList(List&lt;String&gt; aList) {
 *   TsNullArgumentRtException.checkNull( aList, "aList" );
 *   list = Preconditions.checkNotNull( aList );
 * }
 * </pre>
 * <p>
 * Методы сериализации для этого исключения потомника не предусмотрены.
 *
 */
@SuppressWarnings("nls")
public class TsNullArgumentRtException
    extends TsIllegalArgumentRtException {

  /**
   * The same value is declared in each exception class of this package. It only needs to stay
   * fixed per class so that serialized instances can be read back.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Выполняет простейшую проверку <tt>@Nullable</tt> аргументов, перечисленных через запятую в списке аргуметов.
   * <p>
   * Если хоть один аргумент имеет значение <tt>null</tt>, то выбрасывается исключение с сообщением MSG_NULL_ARGUMENT.
   *
   * @param aArgs Object[] - проверяемые аргументы
   * @throws TsNullArgumentRtException хотя бы один из аргументов - <tt>null</tt>
   */
  public static void checkNulls( Object... aArgs )
      throws TsNullArgumentRtException {
    // A null array fails here on aArgs.length with a NullPointerException, not this exception.
    // Calling checkNulls( null ) passes such an array; checkVarArgs covers that case. An empty
    // array passes. Scanning from the end does not change the outcome, because every null gives
    // the same message.
    for( int i = aArgs.length - 1; i >= 0; i-- ) {
      if( aArgs[i] == null ) {
        throw new TsNullArgumentRtException( MSG_NULL_ARGUMENT );
      }
    }
  }

  /**
   * Выполняет простейшую проверку <tt>@Nullable</tt> аргументов, перечисленных через запятую в списке аргуметов.
   * <p>
   * Если хоть один аргумент имеет значение <tt>null</tt> или сам массив aArgs равен <tt>null</tt>, то выбрасывается
   * исключение с сообщением MSG_NULL_ARGUMENT.
   *
   * @param aArgs Object[] - проверяемые аргументы
   * @throws TsNullArgumentRtException хотя бы один из аргументов - <tt>null</tt>
   */
  public static void checkVarArgs( Object... aArgs )
      throws TsNullArgumentRtException {
    // A bare null literal in checkVarArgs( null ) arrives as a null array, not as an array holding
    // one null, so it is tested before the loop reads aArgs.length.
    if( aArgs == null ) {
      throw new TsNullArgumentRtException( MSG_NULL_ARGUMENT );
    }
    for( int i = aArgs.length - 1; i >= 0; i-- ) {
      if( aArgs[i] == null ) {
        throw new TsNullArgumentRtException( MSG_NULL_ARGUMENT );
      }
    }
  }

  /**
   * Проверяет @nullable аргумент и в случае <code>null</code> кидает исключение с сообщением, содержащим сформированное
   * по формату aMessageFormat с подстановкой aMsgArgs. Возвращает принятое значение с огласовкой типов.
   *
   * @return E - принятое значение
   * @param aArg E - проверяемые аргумент
   * @param aMessageFormat - формат сообщения исключения
   * @param aMsgArgs Object[] - аргументы сообщения для подстановки в формат
   * @throws TsNullArgumentRtException аргумент aArg - <code>null</code>
   * @see String#format(String, Object...)
   */
  public static <E> E checkNull( E aArg, String aMessageFormat, Object... aMsgArgs )
      throws TsNullArgumentRtException {
    // aMessageFormat and aMsgArgs are used only when the check fails, so nothing is built on the
    // normal path.
    if( aArg == null ) {
      throw new TsNullArgumentRtException( aMessageFormat, aMsgArgs );
    }
    // The argument is returned unchanged so the check can sit inside an assignment or call, e.g.
    // list = checkNull( aList ).
    return aArg;
  }

  /**
   * Проверяет @nullable аргумент и в случае <code>null</code> кидает исключение с сообщением MSG_NULL_ARGUMENT.
   * Возвращает принятое значение с огласовкой типов.
   *
   * @return E - принятое значение
   * @param aArg E - проверяемые аргумент
   * @throws TsNullArgumentRtException аргумент aArg - <code>null</code>
   */
  public static <E> E checkNull( E aArg )
      throws TsNullArgumentRtException {
    if( aArg == null ) {
      throw new TsNullArgumentRtException( MSG_NULL_ARGUMENT );
    }
    return aArg;
  }

  /**
   * Проверяет условие, предъявляемое к аргументу, и в случае нарушения кидает исключение.
   * <p>
   * Пример:
   *
   * <pre>
   * TsNullArgumentRtException.checkFalse( (i > 0), &quot;i&amp;0213;&quot; );
   * </pre>
   *
   * @param aExpression boolean - проверяемое условие, как правило, включающее проверяемый аргумент
   * @param aMessageFormat formatString - формат сообщение об ошибке
   * @param aMsgArgs Object[] - аргументы для форматной   строки
   * @throws TsNullArgumentRtException условие нарушается (являеся ложным)
   */
  public static void checkFalse( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsNullArgumentRtException {
    // Despite the class name, a false condition also throws TsNullArgumentRtException, so callers
    // catching it also catch failed non-null conditions.
    if( !aExpression ) {
      throw new TsNullArgumentRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * То же, что и {@link #checkFalse(boolean, String, Object...)} c сообщением MSG_INVALID_ARGUMENT.
   * <p>
   * Пример:
   *
   * <pre>
   * TsNullArgumentRtException.checkFalse( (i > 0) );
   * </pre>
   *
   * @param aExpression boolean - проверяемое условие, как правило, включающее проверяемый аргумент
   * @throws TsNullArgumentRtException условие нарушается (являеся ложным)
   */
  public static void checkFalse( boolean aExpression )
      throws TsNullArgumentRtException {
    // MSG_INVALID_ARGUMENT is used instead of MSG_NULL_ARGUMENT, because the failed condition need
    // not concern null.
    if( !aExpression ) {
      throw new TsNullArgumentRtException( MSG_INVALID_ARGUMENT );
    }
  }

  /**
   * Проверяет условие, исключая выполнение, и в случае истины кидает исключение.
   * <p>
   * Пример:
   *
   * <pre>
   * TsNullArgumentRtException.checkTrue( buf.length == 0, &quot;buf.length == 0&quot; );
   * </pre>
   *
   * @param aExpression boolean - проверяемое условие, как правило, включающее проверяемый аргумент
   * @param aMessageFormat formatString - формат сообщение об ошибке
   * @param aMsgArgs Object[] - аргументы для форматной   строки
   * @throws TsNullArgumentRtException задавемое aExpression условие истинно
   */
  public static void checkTrue( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsNullArgumentRtException {
    // This is the inverse of checkFalse: here a true condition is the error.
    if( aExpression ) {
      throw new TsNullArgumentRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * То же, что и {@link #checkTrue(boolean, String, Object...)} c сообщением MSG_INVALID_ARGUMENT.
   * <p>
   * Пример:
   *
   * <pre>
   * TsNullArgumentRtException.checkTrue( buf.length == 0 );
   * </pre>
   *
   * @param aExpression boolean - проверяемое условие, как правило, включающее проверяемый аргумент
   * @throws TsNullArgumentRtException условие истинно
   */
  public static void checkTrue( boolean aExpression )
      throws TsNullArgumentRtException {
    // The same sense as the formatted overload, with the fixed MSG_INVALID_ARGUMENT.
    if( aExpression ) {
      throw new TsNullArgumentRtException( MSG_INVALID_ARGUMENT );
    }
  }

  /**
   * Строка-сообщение о том, что передан нулевой (<code>null</code>) аргумент методу запрещено.
   */
  private final static String MSG_NULL_ARGUMENT = "Нулевой (null) аргумент метода не допустим";

  /**
   * Строка-сообщение о том, что передан недопустимый (но не нулевой) аргумент метода.
   */
  private final static String MSG_INVALID_ARGUMENT = "Недопустимый аргумент метода";

  /**
   * Создает исключение c заданным сообщением об ошибке, которое сформировано по формату aMessageFormat и аргументам
   * aMsgArgs.
   *
   * @param aMessageFormat formatString - формат сообщение об ошибке
   * @param aMsgArgs Object[] - аргументы для форматной   строки
   * @see String#format(String, Object...)
   */
  public TsNullArgumentRtException( String aMessageFormat, Object... aMsgArgs ) {
    super( aMessageFormat, aMsgArgs );
  }

  /**
   * Создает исключение c сообщением MSG_NULL_ARGUMENT.
   */
  public TsNullArgumentRtException() {
    // The no-argument form always reports MSG_NULL_ARGUMENT, never MSG_INVALID_ARGUMENT.
    super( MSG_NULL_ARGUMENT );
  }
}
