package ru.miverex.tslib.error;

/**
 * Исключение: ошибка обращения к методам "нулевого" (специального, предопределенного, по паттерну Null Object)
 * объекта.
 * <p>
 * "Нулевые" объекты (см. например, <a href='http://ru.wikipedia.org/wiki/Null_object'>Википедию</a>) удобны для
 * отсутствующих ссылок "вместо" <tt>null</tt>. Однако следует соблюдать простое правилоб в методах этого спецобъекта
 * нельзя вызывать методы этого же объекта.<br>
 * Если это случиться, то как правило, получаем <code>StackOverflowException</code> и долго и трудно ищем причину
 * рекурсии в обращении к null-методам.<br>
 * Из методов нулевого объекта следует вызывть методы только других простых объектов (данных, структур), которые не могут
 * в свою очередь вызывать методы нулевого.<br>
 * Для отслеживания "странных" рекурсий в null-объектах в каждый нулевом методе пишем проверку:<br>
 *
 * <pre>
 *    TsNullObjectErrorRtException.checkNoNull(...);
 *    //validate args for method ...
 *    TsNullObjectErrorRtException.checkNoNull(...);
 *    //do bla-bla-bla
 *    TsNullObjectErrorRtException.checkNoNull(...);
 * </pre>
 * <p>
 * Статические <code>check</code>-методы выполняют простенькие проверки и генерируют
 * {@link TsNullObjectErrorRtException}. Использование данного класса и его методов позволяет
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
public class TsNullObjectErrorRtException
    extends TsRuntimeException {

  private static final long serialVersionUID = 157157L;

  /**
   * Проверяет условие, предъявляемое к аргументу, и в случае нарушения кидает исключение. Сообщение об ошибке
   * форматируется по aMessageFormat и aMsgArgs
   * <p>
   * Пример:
   *
   * <pre>
   * TsNullObjectErrorRtException.checkFalse( (i > 0), &quot;i&#0234;&quot; );
   * </pre>
   *
   * @param aExpression boolean - проверяемое условие, как правило, включающее проверяемый аргумент
   * @param aMessageFormat formatString - формат сообщение об ошибке
   * @param aMsgArgs Object[] - аргументы для форматной   строки
   * @throws TsNullObjectErrorRtException условие нарушается (является ложным)
   * @see #checkFalse(boolean)
   * @see String#format(String, Object...)
   */
  public static void checkFalse( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsNullObjectErrorRtException {
    // Throws when the condition is false; checkTrue below is the inverse.
    if( !aExpression ) {
      throw new TsNullObjectErrorRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Проверяет условие, предъявляемое к аргументу, и в случае нарушения кидает исключение.
   * <p>
   * То же, что и {@link #checkFalse(boolean, String, Object[])} c сообщением MSG_INVALID_METHOD.
   *
   * @param aExpression boolean - проверяемое условие, как правило, включающее проверяемый аргумент
   * @throws TsNullObjectErrorRtException условие нарушается (является ложным)
   */
  public static void checkFalse( boolean aExpression )
      throws TsNullObjectErrorRtException {
    // MSG_INVALID_METHOD is the message, whatever the condition was about.
    if( !aExpression ) {
      throw new TsNullObjectErrorRtException( MSG_INVALID_METHOD );
    }
  }

  /**
   * Проверяет условие, исключая выполнение, и в случае истины кидает исключение. Сообщение об ошибке форматируется по
   * aMessageFormat и aMsgArgs
   * <p>
   * Пример:
   *
   * <pre>
   * TsNullObjectErrorRtException.checkTrue( buf.length == 0, &quot;buf.length == 0&quot; );
   * </pre>
   *
   * @param aExpression boolean - проверяемое условие, как правило, включающее проверяемый аргумент
   * @param aMessageFormat formatString - формат сообщение об ошибке
   * @param aMsgArgs Object[] - аргументы для форматной   строки
   * @throws TsNullObjectErrorRtException задавемое aExpression условие истинно
   * @see #checkTrue(boolean)
   * @see String#format(String, Object...)
   */
  public static void checkTrue( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws TsNullObjectErrorRtException {
    // Throws when the condition is true.
    if( aExpression ) {
      throw new TsNullObjectErrorRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * То же, что и {@link #checkTrue(boolean, String, Object[])} c сообщением MSG_INVALID_METHOD.
   *
   * @param aExpression boolean - проверяемое условие, как правило, включающее проверяемый аргумент
   * @throws TsNullObjectErrorRtException условие истинно
   */
  public static void checkTrue( boolean aExpression )
      throws TsNullObjectErrorRtException {
    if( aExpression ) {
      throw new TsNullObjectErrorRtException( MSG_INVALID_METHOD );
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
   * @throws TsNullObjectErrorRtException значение aReference не <code>null</code>
   * @see String#format(String, Object...)
   */
  public static <E> E checkNoNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws TsNullObjectErrorRtException {
    // The sense is inverted compared with checkNull: any non-null reference is the error here.
    if( aReference != null ) {
      throw new TsNullObjectErrorRtException( aMessageFormat, aMsgArgs );
    }
    // Reached only when aReference is null, so this method only ever returns null. The generic
    // type just lets the call stand where an E is expected.
    return aReference;
  }

  /**
   * Проверяет несуществуюший (не нулевой) аргумент и в случае не <code>null</code> кидает исключение. Возвращает
   * принятое значение с огласовкой типов.
   *
   * @return E - принятое значение
   * @param aReference E - проверяемое значение
   * @throws TsNullObjectErrorRtException значение aReference не <code>null</code>
   */
  public static <E> E checkNoNull( E aReference )
      throws TsNullObjectErrorRtException {
    if( aReference != null ) {
      // The text equals MSG_INVALID_METHOD but is written out separately, so changing the constant
      // does not change this message. It is also passed to String.format in TsRuntimeException, so
      // a literal '%' added here would have to be written "%%".
      throw new TsNullObjectErrorRtException( "Обращение к методам \"нулевого\" (специального) объекта" );
    }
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
   * @throws TsNullObjectErrorRtException значение aReference - <code>null</code>
   * @see String#format(String, Object...)
   */
  public static <E> E checkNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws TsNullObjectErrorRtException {
    // Here null is the error, and a non-null reference is returned unchanged for use in an
    // expression.
    if( aReference == null ) {
      throw new TsNullObjectErrorRtException( aMessageFormat, aMsgArgs );
    }
    return aReference;
  }

  /**
   * Проверяет существуюший (не нулевой) аргумент и в случае <code>null</code> кидает исключение. Возвращает принятое
   * значение с огласовкой типов.
   *
   * @return E - принятое значение
   * @param aReference E - проверяемое значение
   * @throws TsNullObjectErrorRtException значение aReference - <code>null</code>
   */
  public static <E> E checkNull( E aReference )
      throws TsNullObjectErrorRtException {
    // Uses the same literal text as checkNoNull, not the MSG_INVALID_METHOD constant.
    if( aReference == null ) {
      throw new TsNullObjectErrorRtException( "Обращение к методам \"нулевого\" (специального) объекта" );
    }
    return aReference;
  }

  /**
   * Строка-сообщение об ошибечном вызове метода "нулевого" (он же специальный объект) объекта.
   */
  private final static String MSG_INVALID_METHOD = "Обращение к методам \"нулевого\" (специального) объекта";

  /**
   * Создает исключение c заданным сообщением об ошибке, которое сформировано по формату aMessageFormat и аргументам
   * aMsgArgs.
   *
   * @param aMessageFormat formatString - формат сообщение об ошибке
   * @param aMsgArgs Object[] - аргументы для форматной   строки
   * @see String#format(String, Object...)
   */
  public TsNullObjectErrorRtException( String aMessageFormat, Object... aMsgArgs ) {
    super( aMessageFormat, aMsgArgs );
  }

  /**
   * Создает исключение c миниммум данных. Сообщение установлено в тексте недопустимости вызова метода null объекта.
   * <p>
   * Сообщение - MSG_INVALID_METHOD, причина - aCause.
   *
   * @param aCause Throwable - исключение, вызвавшиее текущее
   */
  public TsNullObjectErrorRtException( Throwable aCause ) {
    // This resolves to the (Throwable, String, Object...) constructor with an empty argument
    // array. MSG_INVALID_METHOD therefore still goes through String.format; it has no '%', so its
    // text is unchanged. The cause's own message is not copied into this one.
    super( aCause, MSG_INVALID_METHOD );
  }

  /**
   * Создает исключение c миниммум данных. Сообщение установлено в тексте недопустимости вызова метода null объекта.
   */
  public TsNullObjectErrorRtException() {
    // MSG_INVALID_METHOD is used as a format with no arguments and contains no specifiers, so it
    // comes out verbatim.
    super( MSG_INVALID_METHOD );
  }

  /**
   * Конструктор с указанием КЛАССА нулевого объекта.
   *
   * @param aNullObjClass {@link Class}&lt;?&gt; - класс нулевого объекта
   */
  public TsNullObjectErrorRtException( Class<?> aNullObjClass ) {
    // aNullObjClass must not be null: getName() on null throws NullPointerException before the
    // exception exists. The formatted text is formatted a second time by TsRuntimeException with
    // no arguments. A class name compiled from Java source cannot contain '%', so the second pass
    // leaves it as is. For example, class a.b.Foo gives a message ending in "(класса a.b.Foo)".
    super( String.format( "Обращение к методам \"нулевого\" объекта (класса %s)", aNullObjClass.getName() ) );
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
  public TsNullObjectErrorRtException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
    // The cause comes first, so the (Throwable) and (String, Object...) overloads cannot be
    // confused with this one.
    super( aCause, aMessageFormat, aMsgArgs );
  }
}
