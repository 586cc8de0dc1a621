package ru.miverex.tslib.datavalue.validator.av;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.validator.ITsValidator;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Имплементация {@link ITsValidator}, возвращающая ошибку, если {@link IAtomicValue#asString()} пустая строка.
 */
public class EmptyStringAvValidator
    implements ITsValidator<IAtomicValue> {

  /**
   * Готовый валидатор, возвращающий {@link ValidationResult#error(String, Object...)}
   */
  public static ITsValidator<IAtomicValue> ERROR_VALIDATOR = new EmptyStringAvValidator( true );

  /**
   * Готовый валидатор, возвращающий {@link ValidationResult#warn(String, Object...)}
   */
  public static ITsValidator<IAtomicValue> WARNING_VALIDATOR = new EmptyStringAvValidator( false );

  /**
   * The same message is used for both the error and the warning form.
   */
  private final String  message;
  private final boolean asError;

  /**
   * Конструктор пользоватедьский сообщением.
   *
   * @param aAsError boolean - признак что валидатор возвращает ошибку, а не предупреждение
   * @param aMessage String - сообщение валидатора
   */
  public EmptyStringAvValidator( boolean aAsError, String aMessage ) {
    asError = aAsError;
    // The message is passed through StringUtils.checkNonEmpty before it is stored.
    message = StringUtils.checkNonEmpty( aMessage );
  }

  /**
   * Конструктор с сообещнием по умолчанию.
   *
   * @param aAsError boolean - признак что валидатор возвращает ошибку, а не предупреждение
   */
  public EmptyStringAvValidator( boolean aAsError ) {
    this( aAsError, "\u0417\u043d\u0430\u0447\u0435\u043d\u0438\u0435 - \u043f\u0443\u0441\u0442\u0430\u044f \u0441\u0442\u0440\u043e\u043a\u0430" ); //$NON-NLS-1$
  }

  // ------------------------------------------------------------------------------------
  // interface ITsValidator
  //

  @Override
  public ValidationResult validate( IAtomicValue aValue ) {
    // A Java null argument throws here instead of returning an error result.
    TsNullArgumentRtException.checkNull( aValue );
    String s = aValue.asString();
    // Only an empty string is flagged. A string of spaces passes.
    if( s.isEmpty() ) {
      if( asError ) {
        return ValidationResult.error( message );
      }
      // The warning form still reports the empty value, but as a warning rather than an error.
      return ValidationResult.warn( message );
    }
    return ValidationResult.SUCCESS;
  }

}
