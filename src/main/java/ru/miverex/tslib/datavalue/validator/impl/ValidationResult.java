package ru.miverex.tslib.datavalue.validator.impl;

import java.io.Serializable;

import ru.miverex.tslib.datavalue.validator.EValidationResultType;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Result of a validation: the type (ok, warning, error) and the message.
 * <p>
 * Immutable class.
 */
public final class ValidationResult
    implements Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Successful validation without message.
   */
  public static final ValidationResult SUCCESS = new ValidationResult( EValidationResultType.OK, StringUtils.EMPTY_STRING );

  private final EValidationResultType type;
  private final String                message;
  private final transient Object      source;
  private final transient Object      data;

  /**
   * Constructor.
   *
   * @param aType {@link EValidationResultType} - result type
   * @param aMessageFormat String - message format, used as is if there are no arguments
   * @param aMsgArgs Object[] - message arguments, see {@link String#format(String, Object...)}
   * @throws TsNullArgumentRtException aType or aMessageFormat = <code>null</code>
   */
  public ValidationResult( EValidationResultType aType, String aMessageFormat, Object... aMsgArgs ) {
    this( aType, null, null, aMessageFormat, aMsgArgs );
  }

  /**
   * Constructor with the source and the data of the validation.
   *
   * @param aType {@link EValidationResultType} - result type
   * @param aSource Object - the validation source, may be <code>null</code>
   * @param aData Object - the validated data or the error cause, may be <code>null</code>
   * @param aMessageFormat String - message format, used as is if there are no arguments
   * @param aMsgArgs Object[] - message arguments, see {@link String#format(String, Object...)}
   * @throws TsNullArgumentRtException aType or aMessageFormat = <code>null</code>
   */
  public ValidationResult( EValidationResultType aType, Object aSource, Object aData, String aMessageFormat,
      Object... aMsgArgs ) {
    TsNullArgumentRtException.checkNulls( aType, aMessageFormat );
    type = aType;
    source = aSource;
    data = aData;
    message = (aMsgArgs == null || aMsgArgs.length == 0) ? aMessageFormat : String.format( aMessageFormat, aMsgArgs );
  }

  // ------------------------------------------------------------------------------------
  // Creation
  //

  /**
   * Creates the result of type {@link EValidationResultType#OK} with the informational message.
   *
   * @param aMessageFormat String - message format
   * @param aMsgArgs Object[] - message arguments
   * @return {@link ValidationResult} - the result
   */
  public static ValidationResult info( String aMessageFormat, Object... aMsgArgs ) {
    return new ValidationResult( EValidationResultType.OK, aMessageFormat, aMsgArgs );
  }

  /**
   * Creates the warning.
   *
   * @param aMessageFormat String - message format
   * @param aMsgArgs Object[] - message arguments
   * @return {@link ValidationResult} - the result
   */
  public static ValidationResult warn( String aMessageFormat, Object... aMsgArgs ) {
    return new ValidationResult( EValidationResultType.WARNING, aMessageFormat, aMsgArgs );
  }

  /**
   * Creates the error.
   *
   * @param aMessageFormat String - message format
   * @param aMsgArgs Object[] - message arguments
   * @return {@link ValidationResult} - the result
   */
  public static ValidationResult error( String aMessageFormat, Object... aMsgArgs ) {
    return new ValidationResult( EValidationResultType.ERROR, aMessageFormat, aMsgArgs );
  }

  /**
   * Creates the error from the exception, the exception is kept as {@link #data()}.
   *
   * @param aError {@link Throwable} - the exception
   * @return {@link ValidationResult} - the result with the exception message (or class name if there is no message)
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public static ValidationResult error( Throwable aError ) {
    TsNullArgumentRtException.checkNull( aError );
    String msg = aError.getLocalizedMessage();
    return new ValidationResult( EValidationResultType.ERROR, (Object)null, aError, msg != null ? msg : aError.getClass().getName() );
  }

  /**
   * Returns the first of the results which is not {@link EValidationResultType#OK}.
   *
   * @param aFirst {@link ValidationResult} - the first result
   * @param aSecond {@link ValidationResult} - the second result
   * @return {@link ValidationResult} - aFirst if it is not OK, else aSecond
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  public static ValidationResult firstNonOk( ValidationResult aFirst, ValidationResult aSecond ) {
    TsNullArgumentRtException.checkNulls( aFirst, aSecond );
    return aFirst.isOk() ? aSecond : aFirst;
  }

  // ------------------------------------------------------------------------------------
  // API
  //

  /**
   * Returns the result type.
   *
   * @return {@link EValidationResultType} - the type
   */
  public EValidationResultType type() {
    return type;
  }

  /**
   * Returns the message.
   *
   * @return String - the message, may be an empty string
   */
  public String message() {
    return message;
  }

  /**
   * Returns the validation source, it is not serialized.
   *
   * @return Object - the source or <code>null</code>
   */
  public Object source() {
    return source;
  }

  /**
   * Returns the validated data or the error cause, it is not serialized.
   *
   * @return Object - the data or <code>null</code>
   */
  public Object data() {
    return data;
  }

  /**
   * Determines if the result is {@link EValidationResultType#OK}.
   *
   * @return boolean - <code>true</code> validation succeeded
   */
  public boolean isOk() {
    return type == EValidationResultType.OK;
  }

  /**
   * Determines if the result is {@link EValidationResultType#WARNING}.
   *
   * @return boolean - <code>true</code> this is a warning
   */
  public boolean isWarning() {
    return type == EValidationResultType.WARNING;
  }

  /**
   * Determines if the result is {@link EValidationResultType#ERROR}.
   *
   * @return boolean - <code>true</code> this is an error
   */
  public boolean isError() {
    return type == EValidationResultType.ERROR;
  }

  @Override
  public String toString() {
    return type.id() + ": " + message; //$NON-NLS-1$
  }

}
