package ru.miverex.tslib.datavalue.validator;

import ru.miverex.tslib.datavalue.validator.impl.NullTsValidator;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

/**
 * Object which validates values.
 * <p>
 * Объект, проверяющий значения.
 *
 * @param <V> - тип проверяемых данных
 */
public interface ITsValidator<V> {

  /**
   * {@link NullObject} implementation.
   */
  public static final ITsValidator NULL = new NullTsValidator<>();

  /**
   * Validates the specified value.
   *
   * @param aValue &lt;V&gt; - value to validate
   * @return {@link ValidationResult} - validate result
   */
  ValidationResult validate( V aValue );

  /**
   * Check whether validation of the value is successful.
   *
   * @param aValue &lt;V&gt; - value to validate
   * @return boolean - the <this> validation result type for the given argument is <b>not</b> error
   */
  default boolean isValid( V aValue ) {
    // Warnings count as valid here. Only an error result makes this return false.
    return !validate( aValue ).isError();
  }

  /**
   * Проверяет что валидация значения успешна и возвращает само значение
   *
   * @param aValue &lt;V&gt; - проверяемое значение
   * @return &lt;V&gt; - само значение, если оно успешно прошло валидацию
   * @throws TsValidationFailedRtException значение не прошло валидацию
   */
  default V checkValid( V aValue ) {
    // Throws only when the result is an error, so values with warnings pass. The argument is
    // returned unchanged, which allows the check to be used inline in an assignment.
    TsValidationFailedRtException.checkError( validate( aValue ) );
    return aValue;
  }

}
