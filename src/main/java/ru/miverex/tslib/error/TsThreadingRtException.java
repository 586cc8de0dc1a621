package ru.miverex.tslib.error;

/**
 * Исключение: работа в многопоточной среде не может быть продолжена.
 * <p>
 * Статические <code>check</code>-методы выполняют простенькие проверки и генерирует {@link TsThreadingRtException}.
 * Использование данного класса и его методов позволяет
 * <ul>
 * <li>сократить запись однотипных проверок аргументов;</li>
 * <li>унифицировать “брошенные” исключения;</li>
 * <li>дает слабую гарантию, что имя проверяемого поля/аргумента указано правильно.</li>
 * </ul>
 * <p>
 * Методы сериализации для этого исключения потомника не предусмотрены.
 *
 */
public class TsThreadingRtException
    extends TsRuntimeException {

  private static final long serialVersionUID = 157157L;

  /**
   * Проверяет условие и в случае нарушения кидает исключение. Сообщение об ошибке форматируется по aMessageFormat и
   * aMsgArgs
   * <p>
   * Пример:
   *
   * <pre>
   * TsThreadingRtException.checkFalse( (i > 0), &quot;i&#0234;&quot; );
   * </pre>
   *
   * @param aExpression boolean - проверяемое условие, как правило, включающее проверяемый аргумент
   * @param aMessageFormat formatString - формат сообщение об ошибке
   * @param aMsgArgs Object[] - аргументы для форматной   строки
   * @throws TsThreadingRtException условие нарушается (является ложным)
   * @see #checkFalse(boolean)
   * @see String#format(String, Object...)
   */
  public static void checkFalse( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsThreadingRtException {
    // Throws when the condition is false.
    if( !aExpression ) {
      throw new TsThreadingRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Проверяет условие и в случае нарушения кидает исключение.
   * <p>
   * То же, что и {@link #checkFalse(boolean, String, Object[])} c сообщением MSG_THREAD_IS_BAD.
   *
   * @param aExpression boolean - проверяемое условие
   * @throws TsThreadingRtException условие нарушается (является ложным)
   */
  public static void checkFalse( boolean aExpression )
      throws TsThreadingRtException {
    // MSG_THREAD_IS_BAD has no specifiers, so it passes through String.format unchanged.
    if( !aExpression ) {
      throw new TsThreadingRtException( MSG_THREAD_IS_BAD );
    }
  }

  /**
   * Проверяет условие, исключая выполнение, и в случае истины кидает исключение. Сообщение об ошибке форматируется по
   * aMessageFormat и aMsgArgs
   * <p>
   * Пример:
   *
   * <pre>
   * TsThreadingRtException.checkTrue( buf.length == 0, &quot;buf.length == 0&quot; );
   * </pre>
   *
   * @param aExpression boolean - проверяемое условие, как правило, включающее проверяемый аргумент
   * @param aMessageFormat formatString - формат сообщение об ошибке
   * @param aMsgArgs Object[] - аргументы для форматной   строки
   * @throws TsThreadingRtException задавемое aExpression условие истинно
   * @see #checkTrue(boolean)
   * @see String#format(String, Object...)
   */
  public static void checkTrue( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsThreadingRtException {
    // Throws when the condition is true.
    if( aExpression ) {
      throw new TsThreadingRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * То же, что и {@link #checkTrue(boolean, String, Object[])} c сообщением MSG_THREAD_IS_BAD.
   *
   * @param aExpression boolean - проверяемое условие
   * @throws TsThreadingRtException условие истинно
   */
  public static void checkTrue( boolean aExpression )
      throws TsThreadingRtException {
    // The same fixed message as the no-argument checkFalse; only the sense of the condition
    // differs.
    if( aExpression ) {
      throw new TsThreadingRtException( MSG_THREAD_IS_BAD );
    }
  }

  /**
   * Проверяет несуществуюший (не нулевой) аргумент и в случае не <code>null</code> кидает исключение с сообщением,
   * содержащим сформированное по формату aMessageFormat с подстановкой aMsgArgs. Возвращает принятое значение с
   * огласовкой типов.
   *
   * @return E - принятое значение
   * @param aReference E - проверяемое значение
   * @param aMessageFormat - формат сообщения исключения
   * @param aMsgArgs Object[] - аргументы сообщения для подстановки в формат
   * @throws TsThreadingRtException значение aReference не <code>null</code>
   * @see String#format(String, Object...)
   */
  public static <E> E checkNoNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws TsThreadingRtException {
    // The sense is inverted: a non-null reference is the error.
    if( aReference != null ) {
      throw new TsThreadingRtException( aMessageFormat, aMsgArgs );
    }
    // Reached only when aReference is null, so the result is always null.
    return aReference;
  }

  /**
   * Проверяет несуществуюший (не нулевой) аргумент и в случае не <code>null</code> кидает исключение. Возвращает
   * принятое значение с огласовкой типов.
   *
   * @return E - принятое значение
   * @param aReference E - проверяемое значение
   * @throws TsThreadingRtException значение aReference не <code>null</code>
   */
  public static <E> E checkNoNull( E aReference )
      throws TsThreadingRtException {
    // Unlike TsNullObjectErrorRtException, the unformatted variants here use the MSG_THREAD_IS_BAD
    // constant, not a separate literal.
    if( aReference != null ) {
      throw new TsThreadingRtException( MSG_THREAD_IS_BAD );
    }
    // Always null at this point.
    return aReference;
  }

  /**
   * Проверяет существуюший (не нулевой) аргумент и в случае <code>null</code> кидает исключение с сообщением,
   * содержащим сформированное по формату aMessageFormat с подстановкой aMsgArgs. Возвращает принятое значение с
   * огласовкой типов.
   *
   * @return E - принятое значение
   * @param aReference E - проверяемое значение
   * @param aMessageFormat - формат сообщения исключения
   * @param aMsgArgs Object[] - аргументы сообщения для подстановки в формат
   * @throws TsThreadingRtException значение aReference - <code>null</code>
   * @see String#format(String, Object...)
   */
  public static <E> E checkNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws TsThreadingRtException {
    // Null is the error; a non-null reference is returned for use in an expression.
    if( aReference == null ) {
      throw new TsThreadingRtException( aMessageFormat, aMsgArgs );
    }
    return aReference;
  }

  /**
   * Проверяет существуюший (не нулевой) аргумент и в случае <code>null</code> кидает исключение. Возвращает принятое
   * значение с огласовкой типов.
   *
   * @return E - принятое значение
   * @param aReference E - проверяемое значение
   * @throws TsThreadingRtException значение aReference - <code>null</code>
   */
  public static <E> E checkNull( E aReference )
      throws TsThreadingRtException {
    // The fixed message says nothing about null, only that threaded work failed.
    if( aReference == null ) {
      throw new TsThreadingRtException( MSG_THREAD_IS_BAD );
    }
    return aReference;
  }

  /**
   * Строка-сообщение об ошибке потоков. Форматная строка без аргументов.
   */
  private final static String MSG_THREAD_IS_BAD = "Ошибка при работе объекта в многопоточной среде";

  /**
   * Создает исключение c заданным сообщением об ошибке, которое сформировано по формату aMessageFormat и аргументам
   * aMsgArgs.
   *
   * @param aMessageFormat formatString - формат сообщение об ошибке
   * @param aMsgArgs Object[] - аргументы для форматной   строки
   * @see String#format(String, Object...)
   */
  public TsThreadingRtException( String aMessageFormat, Object... aMsgArgs ) {
    // Formatting follows TsRuntimeException, so a literal '%' in aMessageFormat must be written
    // "%%".
    super( aMessageFormat, aMsgArgs );
  }

  /**
   * Создает исключение с заданными сообщением и причиной.
   * <p>
   * Текст сообщения формируется из aMessageFormat с использованием aMsgArgs.
   *
   * @param aCause Throwable - исключение, вызвавшиее текущее
   * @param aMessageFormat formatString - формат сообщение об ошибке
   * @param aMsgArgs Object[] - аргументы для форматной   строки
   * @see String#format(String, Object...)
   */
  public TsThreadingRtException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
    // This class has no (Throwable) or no-argument constructor, so a cause must always come with a
    // format, e.g. new TsThreadingRtException( e, "..." ).
    super( aCause, aMessageFormat, aMsgArgs );
  }
}
