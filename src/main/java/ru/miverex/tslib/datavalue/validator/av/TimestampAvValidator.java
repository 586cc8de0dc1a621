package ru.miverex.tslib.datavalue.validator.av;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.math.DvMathUtils;
import ru.miverex.tslib.datavalue.math.EAvCompareOp;
import ru.miverex.tslib.datavalue.validator.ITsValidator;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * {@link ITsValidator}&lt;{@link IAtomicValue}&gt; that validates values relative to the constant timestamp.
 */
public class TimestampAvValidator
    implements ITsValidator<IAtomicValue> {

  /**
   * Time is in the past.
   */
  public static ITsValidator<IAtomicValue> PAST_TIME_ERROR_VALIDATOR = new TimestampAvValidator( EAvCompareOp.GT,
      IAtomicValue.NULL, true,
      "\u041c\u043e\u043c\u0435\u043d\u0442 \u0432\u0440\u0435\u043c\u0435\u043d\u0438 %1$tF %1$tT \u043d\u0430\u0445\u043e\u0434\u0438\u0442\u0441\u044f \u0432 \u043f\u0440\u043e\u0448\u043b\u043e\u043c" );

  /**
   * Time is in the past.
   */
  public static ITsValidator<IAtomicValue> PAST_TIME_WARN_VALIDATOR = new TimestampAvValidator( EAvCompareOp.GT,
      IAtomicValue.NULL, false,
      "\u041c\u043e\u043c\u0435\u043d\u0442 \u0432\u0440\u0435\u043c\u0435\u043d\u0438 %1$tF %1$tT \u043d\u0430\u0445\u043e\u0434\u0438\u0442\u0441\u044f \u0432 \u043f\u0440\u043e\u0448\u043b\u043e\u043c" );

  /**
   * Time is in the future.
   */
  public static ITsValidator<IAtomicValue> FUTURE_TIME_ERROR_VALIDATOR = new TimestampAvValidator( EAvCompareOp.LT,
      IAtomicValue.NULL, true,
      "\u041c\u043e\u043c\u0435\u043d\u0442 \u0432\u0440\u0435\u043c\u0435\u043d\u0438 %1$tF %1$tT \u043d\u0430\u0445\u043e\u0434\u0438\u0442\u0441\u044f \u0432 \u0431\u0443\u0434\u0443\u0449\u0435\u043c" );

  /**
   * Time is in the future.
   */
  public static ITsValidator<IAtomicValue> FUTURE_TIME_WARN_VALIDATOR = new TimestampAvValidator( EAvCompareOp.LT,
      IAtomicValue.NULL, false,
      "\u041c\u043e\u043c\u0435\u043d\u0442 \u0432\u0440\u0435\u043c\u0435\u043d\u0438 %1$tF %1$tT \u043d\u0430\u0445\u043e\u0434\u0438\u0442\u0441\u044f \u0432 \u0431\u0443\u0434\u0443\u0449\u0435\u043c" );

  /**
   * Applied as "checked value OP constant", so a check passes only when the comparison holds.
   */
  private final EAvCompareOp op;

  /**
   * IAtomicValue.NULL stands for the current time, which is read again on every validate() call.
   */
  private final IAtomicValue constTimestamp;

  private final boolean asError;

  private final String message;

  /**
   * Constructor.
   *
   * @param aOp {@link EAvCompareOp} - the check operation, used in the form <code>valueToCheck OP constTimestamp</code>
   * @param aConst {@link IAtomicValue} - the constant, {@link IAtomicValue#NULL} means the current time
   * @param aAsError boolean - to report errors as {@link ValidationResult#error(String, Object...)} or warning
   * @param aMessage String - the message
   * @throws TsNullArgumentRtException any arg = <code>null</code>
   * @throws TsIllegalArgumentRtException aMessage is an empty string
   */
  public TimestampAvValidator( EAvCompareOp aOp, IAtomicValue aConst, boolean aAsError, String aMessage ) {
    TsNullArgumentRtException.checkNulls( aOp, aConst );
    op = aOp;
    constTimestamp = aConst;
    asError = aAsError;
    message = StringUtils.checkNonEmpty( aMessage );
  }

  // ------------------------------------------------------------------------------------
  // Public methods
  //

  /**
   * Returns the constant timestamp used in the validation.
   *
   * @return {@link IAtomicValue} - the constant timestamp
   */
  public IAtomicValue constTimestamp() {
    return constTimestamp;
  }

  /**
   * Returns the compare operation.
   *
   * @return {@link EAvCompareOp} - the compare operation
   */
  public EAvCompareOp op() {
    return op;
  }

  // ------------------------------------------------------------------------------------
  // ITsValidator<IAtomicValue>
  //

  @Override
  public ValidationResult validate( IAtomicValue aValue ) {
    TsNullArgumentRtException.checkNull( aValue );
    // A value of the wrong atomic type is always reported as an error, even when asError is false.
    if( aValue.atomicType() != EAtomicType.TIMESTAMP ) {
      return ValidationResult.error( ITsLibResources.FMT_TMV_CANT_VALIDATE_NON_TIMESTAMP_VALUE,
          aValue.atomicType().id() );
    }
    // Uses a local copy so the NULL marker in the field is kept, and each call compares against
    // its own "now".
    IAtomicValue constVal = constTimestamp;
    // Identity test against the NULL singleton.
    if( constVal == IAtomicValue.NULL ) {
      // Because "now" moves, the same value can pass on one call and fail on a later one. With GT,
      // a value equal to the current millisecond fails.
      constVal = DvUtils.avTimestamp( System.currentTimeMillis() );
    }
    if( DvMathUtils.getAvComparator().avCompare( aValue, op, constVal ) ) {
      return ValidationResult.SUCCESS;
    }

    // The millisecond count is passed boxed as a Long, which is what the %1$tF %1$tT conversions
    // in the messages expect.
    Long valLong = Long.valueOf( aValue.asLong() );
    if( asError ) {
      return ValidationResult.error( message, valLong );
    }
    return ValidationResult.warn( message, valLong );
  }

}
