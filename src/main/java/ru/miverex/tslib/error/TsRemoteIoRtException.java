package ru.miverex.tslib.error;

/**
 * Исключение: ошибка доступа к сетевому ресурсу.
 * <p>
 * Статические <code>check</code>-методы выполняют простенькие проверки и генерируют {@link TsRemoteIoRtException}.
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
@SuppressWarnings("nls")
public class TsRemoteIoRtException
    extends TsRuntimeException {

  private static final long serialVersionUID = 157157L;

  /**
   * Проверяет условие, предъявляемое к аргументу, и в случае нарушения кидает исключение. Сообщение об ошибке
   * форматируется по aMessageFormat и aMsgArgs
   * <p>
   * Пример:
   *
   * <pre>
   * TsRemoteIoRtException.checkFalse( (i > 0), &quot;i&#0234;&quot; );
   * </pre>
   *
   * @param aExpression boolean - проверяемое условие, как правило, включающее проверяемый аргумент
   * @param aMessageFormat formatString - формат сообщение об ошибке
   * @param aMsgArgs Object[] - аргументы для форматной   строки
   * @throws TsRemoteIoRtException условие нарушается (является ложным)
   * @see #checkFalse(boolean)
   * @see String#format(String, Object...)
   */
  public static void checkFalse( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsRemoteIoRtException {
    // Throws when the condition is false, with a caller-built message.
    if( !aExpression ) {
      throw new TsRemoteIoRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Проверяет условие, предъявляемое к аргументу, и в случае нарушения кидает исключение.
   * <p>
   * То же, что и {@link #checkFalse(boolean, String, Object[])} c сообщением MSG_REMOTE_IO_ERROR.
   *
   * @param aExpression boolean - проверяемое условие, как правило, включающее проверяемый аргумент
   * @throws TsRemoteIoRtException условие нарушается (является ложным)
   */
  public static void checkFalse( boolean aExpression )
      throws TsRemoteIoRtException {
    if( !aExpression ) {
      // MSG_REMOTE_IO_ERROR has no format specifiers, so passing it as a format with no arguments
      // yields it verbatim.
      throw new TsRemoteIoRtException( MSG_REMOTE_IO_ERROR );
    }
  }

  /**
   * Проверяет условие, исключая выполнение, и в случае истины кидает исключение. Сообщение об ошибке форматируется по
   * aMessageFormat и aMsgArgs
   * <p>
   * Пример:
   *
   * <pre>
   * TsRemoteIoRtException.checkTrue( buf.length == 0, &quot;buf.length == 0&quot; );
   * </pre>
   *
   * @param aExpression boolean - проверяемое условие, как правило, включающее проверяемый аргумент
   * @param aMessageFormat formatString - формат сообщение об ошибке
   * @param aMsgArgs Object[] - аргументы для форматной   строки
   * @throws TsRemoteIoRtException задавемое aExpression условие истинно
   * @see #checkTrue(boolean)
   * @see String#format(String, Object...)
   */
  public static void checkTrue( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsRemoteIoRtException {
    // Throws when the condition is true; this is the inverse of checkFalse.
    if( aExpression ) {
      throw new TsRemoteIoRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * То же, что и {@link #checkTrue(boolean, String, Object[])} c сообщением MSG_REMOTE_IO_ERROR.
   *
   * @param aExpression boolean - проверяемое условие, как правило, включающее проверяемый аргумент
   * @throws TsRemoteIoRtException условие истинно
   */
  public static void checkTrue( boolean aExpression )
      throws TsRemoteIoRtException {
    // The same fixed message as the no-argument checkFalse; the two differ only in which condition
    // value throws.
    if( aExpression ) {
      throw new TsRemoteIoRtException( MSG_REMOTE_IO_ERROR );
    }
  }

  /**
   * Строка-сообщение об ошибке доступа к удаленному ресурсу. Форматная строка без аргументов.
   */
  private final static String MSG_REMOTE_IO_ERROR = "Ошибка при доступе к удаленному (сетевому) ресурсу";

  /**
   * Создает исключение c заданным сообщением об ошибке, которое сформировано по формату aMessageFormat и аргументам
   * aMsgArgs.
   *
   * @param aMessageFormat formatString - формат сообщение об ошибке
   * @param aMsgArgs Object[] - аргументы для форматной   строки
   * @see String#format(String, Object...)
   */
  public TsRemoteIoRtException( String aMessageFormat, Object... aMsgArgs ) {
    super( aMessageFormat, aMsgArgs );
  }

  /**
   * Создает исключение c миниммум данных. Сообщение устанавливается в MSG_REMOTE_IO_ERROR, причина - aCause.
   *
   * @param aCause Throwable - исключение, вызвавшиее текущее
   */
  public TsRemoteIoRtException( Throwable aCause ) {
    // With only a cause, the message is the fixed MSG_REMOTE_IO_ERROR, not the cause's text; the
    // cause stays reachable through getCause().
    super( aCause, MSG_REMOTE_IO_ERROR );
  }

  /**
   * Создает исключение c миниммум данных. Сообщение установалвается в MSG_REMOTE_IO_ERROR.
   */
  public TsRemoteIoRtException() {
    // The same text as with a cause, but getCause() returns null.
    super( MSG_REMOTE_IO_ERROR );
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
  public TsRemoteIoRtException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
    super( aCause, aMessageFormat, aMsgArgs );
  }
}
