package ru.miverex.tslib.strids.rw;

import ru.miverex.tslib.error.TsRuntimeException;

/**
 * Исключение при чтении или записи форматированного потока или строки
 */
public class StridRwRtException
    extends TsRuntimeException {

  /**
   * Must stay unchanged to keep serialized instances of this class readable.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор
   *
   * @param aCause Throwable - первоначальный перехваченный экзепшн
   */
  public StridRwRtException( final Throwable aCause ) {
    // Fixed message with the same text as MSG_ERR_STRID_EXCEPTION, but written here as a literal.
    super( aCause, "Неверный формат текстового представления" );
  }

  /**
   * Конструктор
   *
   * @param aCause Throwable - первоначальный перехваченный экзепшн
   * @param aMessageFormat String - формат сообщения (см. {@link String#format(String, Object...)})
   * @param aMsgArgs Object[] - аргументы сообщения (см. {@link String#format(String, Object...)})
   */
  public StridRwRtException( final Throwable aCause, final String aMessageFormat, final Object... aMsgArgs ) {
    super( aCause, aMessageFormat, aMsgArgs );
  }

  /**
   * Конструктор
   *
   * @param aMessageFormat String - формат сообщения (см. {@link String#format(String, Object...)})
   * @param aMsgArgs Object[] - аргументы сообщения (см. {@link String#format(String, Object...)})
   */
  public StridRwRtException( final String aMessageFormat, final Object... aMsgArgs ) {
    super( aMessageFormat, aMsgArgs );
  }

  // ------------------------------------------------------------------------------------
  // удобные вспомогательные методы
  //

  /**
   * Возбуждает исключение {@link StridRwRtException} если expression = false
   *
   * @param aExpression boolean проверяемое условие
   * @param aMessageFormat String - формат сообщения (см. {@link String#format(String, Object...)})
   * @param aMsgArgs Object[] - аргументы сообщения (см. {@link String#format(String, Object...)})
   * @throws StridRwRtException типовое исключение ошибки форматирования
   */
  public static void checkFalse( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws StridRwRtException {
    // Throws when aExpression is false, so the argument is the condition that must hold.
    if( !aExpression ) {
      throw new StridRwRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Возбуждает исключение {@link StridRwRtException} если expression = true
   *
   * @param aExpression boolean проверяемое условие
   * @param aMessageFormat String - формат сообщения (см. {@link String#format(String, Object...)})
   * @param aMsgArgs Object[] - аргументы сообщения (см. {@link String#format(String, Object...)})
   * @throws StridRwRtException типовое исключение ошибки форматирования
   */
  public static void checkTrue( boolean aExpression, String aMessageFormat, Object... aMsgArgs )
      throws StridRwRtException {
    // Throws when aExpression is true, so the argument is the error condition.
    if( aExpression ) {
      throw new StridRwRtException( aMessageFormat, aMsgArgs );
    }
  }

  /**
   * Возбуждает исключение {@link StridRwRtException} если aReference НЕ null
   *
   * @param aReference E проверяемая ссылка
   * @param aMessageFormat String - формат сообщения (см. {@link String#format(String, Object...)})
   * @param aMsgArgs Object[] - аргументы сообщения (см. {@link String#format(String, Object...)})
   * @return E исходный aReference
   * @throws StridRwRtException типовое исключение ошибки форматирования
   */
  public static <E> E checkNoNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws StridRwRtException {
    // Throws on any non-null value, so this method returns only when aReference is null.
    if( aReference != null ) {
      throw new StridRwRtException( aMessageFormat, aMsgArgs );
    }
    // Always null at this point.
    return aReference;
  }

  /**
   * Возбуждает исключение {@link StridRwRtException} если aReference равен null
   *
   * @param aReference E проверяемая ссылка
   * @param aMessageFormat String - формат сообщения (см. {@link String#format(String, Object...)})
   * @param aMsgArgs Object[] - аргументы сообщения (см. {@link String#format(String, Object...)})
   * @return E исходный aReference, если null - метод aReference не вернет
   * @throws StridRwRtException типовое исключение ошибки форматирования
   */
  public static <E> E checkNull( E aReference, String aMessageFormat, Object... aMsgArgs )
      throws StridRwRtException {
    // Throws on null, so the value returned is never null.
    if( aReference == null ) {
      throw new StridRwRtException( aMessageFormat, aMsgArgs );
    }
    return aReference;
  }

}
