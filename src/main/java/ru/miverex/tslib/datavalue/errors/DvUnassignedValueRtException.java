package ru.miverex.tslib.datavalue.errors;

import ru.miverex.tslib.error.TsRuntimeException;

/**
 * Индицирует, что происходит попытка использовать неопределенное значение ({@link IAtomicValue#NULL}).
 * <p>
 * Класс исключения не финальный; при необходимости его можно использовать как базовый для порожденных.
 *
 */
public class DvUnassignedValueRtException
    extends TsRuntimeException {

  /**
   * The same constant is used by every class in these files. Serialized instances stay readable
   * only while it is unchanged.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор с произвольной причиной и описанием ошибки.
   *
   * @param aCause {@link Throwable} - причина ошибки (Throwable причины добавляется к сообщению об ошибке)
   * @param aMessageFormat String - формат сообщения об ошибке как в {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - аргументы сообщения об ошибке для {@link String#format(String, Object...)}
   */
  public DvUnassignedValueRtException( Throwable aCause, String aMessageFormat, Object... aMsgArgs ) {
    // The cause comes first here. The superclass constructor is chosen by argument order, so keep
    // the cause before the format.
    super( aCause, aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор со строкой описания ошибки.
   *
   * @param aMessageFormat String - формат сообщения об ошибке как в {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - аргументы сообщения об ошибке для {@link String#format(String, Object...)}
   */
  public DvUnassignedValueRtException( String aMessageFormat, Object... aMsgArgs ) {
    super( aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор с заданной причиной и сообщением по умолчанию.
   *
   * @param aCause {@link Throwable} - причина ошибки
   */
  public DvUnassignedValueRtException( Throwable aCause ) {
    // The default message comes first and the cause second, the reverse of the formatted
    // constructor above.
    super( "Значение данного не присвоено", aCause );
  }

  /**
   * Конструктор с сообщением по умолчанию.
   */
  public DvUnassignedValueRtException() {
    super( "Значение данного не присвоено" );
  }

  /**
   * Проверяет условие и выбрасывает исключение при его невыполнении.
   *
   * @param aExpression boolean - проверяемое условие
   * @param aMessageFormat String - формат сообщения об ошибке как в {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - аргументы сообщения об ошибке для {@link String#format(String, Object...)}
   * @throws DvUnassignedValueRtException условие не истинно
   */
  public static void checkFalse( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws DvUnassignedValueRtException {
    // Passes only when aExpression is true. A false expression throws with the caller's formatted
    // message.
    if( !aExpression ) {
      throw new DvUnassignedValueRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Проверяет условие и выбрасывает исключение при его невыполнении.
   *
   * @param aExpression boolean - проверяемое условие
   * @throws DvUnassignedValueRtException условие не истинно
   */
  public static void checkFalse( boolean aExpression )
      throws DvUnassignedValueRtException {
    if( !aExpression ) {
      // The default text is the same one the no-argument constructor uses.
      throw new DvUnassignedValueRtException( "Значение данного не присвоено" );
    }
  }

  /**
   * Проверяет условие и выбрасывает исключение при его выполнении.
   *
   * @param aExpression boolean - проверяемое условие
   * @param aMessageFormat String - формат сообщения об ошибке как в {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - аргументы сообщения об ошибке для {@link String#format(String, Object...)}
   * @throws DvUnassignedValueRtException условие истинно
   */
  public static void checkTrue( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws DvUnassignedValueRtException {
    // Passes only when aExpression is false. A true expression throws.
    if( aExpression ) {
      throw new DvUnassignedValueRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Проверяет условие и выбрасывает исключение при его выполнении.
   *
   * @param aExpression boolean - проверяемое условие
   * @throws DvUnassignedValueRtException условие истинно
   */
  public static void checkTrue( boolean aExpression )
      throws DvUnassignedValueRtException {
    if( aExpression ) {
      throw new DvUnassignedValueRtException( "Значение данного не присвоено" );
    }
  }

  /**
   * Проверяет указанную ссылку на null.
   *
   * @param <E> тип объекта
   * @param aReference E - ссылка
   * @param aMessageFormat String - формат сообщения об ошибке как в {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - аргументы сообщения об ошибке для {@link String#format(String, Object...)}
   * @return E - сама ссылка (для использования в виде <code>foo((SomeType)checkNoNull(someRef))</code>
   * @throws DvUnassignedValueRtException ссылка не null
   */
  public static <E> E checkNoNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws DvUnassignedValueRtException {
    // Only a null reference passes and is returned. Any non-null reference throws with the
    // caller's message.
    if( aReference == null ) {
      return aReference;
    }
    throw new DvUnassignedValueRtException( aMessageFormat, aMsgArgs );
  }

  /**
   * Проверяет указанную ссылку на null.
   *
   * @param <E> тип объекта
   * @param aReference E - ссылка
   * @return E - сама ссылка (для использования в виде <code>foo((SomeType)checkNoNull(someRef))</code>
   * @throws DvUnassignedValueRtException ссылка не null
   */
  public static <E> E checkNoNull( E aReference )
      throws DvUnassignedValueRtException {
    // The same rule as above, but with the default message.
    if( aReference == null ) {
      return aReference;
    }
    throw new DvUnassignedValueRtException( "Значение данного не присвоено" );
  }

  /**
   * Проверяет указанную ссылку на not-null.
   *
   * @param <E> тип объекта
   * @param aReference E - ссылка
   * @param aMessageFormat String - формат сообщения об ошибке как в {@link String#format(String, Object...)}
   * @param aMsgArgs Object[] - аргументы сообщения об ошибке для {@link String#format(String, Object...)}
   * @return E - сама ссылка (для использования в виде <code>foo((SomeType)checkNull(someRef))</code>
   * @throws DvUnassignedValueRtException ссылка null
   */
  public static <E> E checkNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws DvUnassignedValueRtException {
    // A non-null reference is returned unchanged, so the call can wrap an expression. Null throws.
    if( aReference != null ) {
      return aReference;
    }
    throw new DvUnassignedValueRtException( aMessageFormat, aMsgArgs );
  }

  /**
   * Проверяет указанную ссылку на not-null.
   *
   * @param <E> тип объекта
   * @param aReference E - ссылка
   * @return E - сама ссылка (для использования в виде <code>foo((SomeType)checkNull(someRef))</code>
   * @throws DvUnassignedValueRtException ссылка null
   */
  public static <E> E checkNull( E aReference )
      throws DvUnassignedValueRtException {
    // The same rule as above, but with the default message.
    if( aReference != null ) {
      return aReference;
    }
    throw new DvUnassignedValueRtException( "Значение данного не присвоено" );
  }

}
