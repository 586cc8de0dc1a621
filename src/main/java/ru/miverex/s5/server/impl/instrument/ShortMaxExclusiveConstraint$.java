/*
 * Rejects a Short attribute value that is greater than or equal to a fixed upper bound, by
 * throwing a validation exception.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

/**
 * Валидатор ограничения MAX_EXCLUSIVE
 */
class ShortMaxExclusiveConstraint$
    implements IS5AttributeValidator {

  private final Short maxValue;

  ShortMaxExclusiveConstraint$( Short aMaxValue ) {
    maxValue = aMaxValue;
  }

  @Override
  public void validate( IS5AttributeInfo aAttribute, Object aValue ) {
    Short valueForTest = (Short)aValue;
    // With a bound of 100, a value of 99 passes, and 100 or 101 fail. A non-Short value throws
    // ClassCastException, and a null value throws NullPointerException.
    if( valueForTest.compareTo( maxValue ) >= 0 ) {
      ValidationResult result = ValidationResult.error( "Ограничение '%s'[ '%s']: значение '%s' недопустимо для атрибута '%s'.",
          ETsConstraintNames.MAX_EXCLUSIVE.name(), maxValue.toString(), aValue, aAttribute.id() );
      throw new TsValidationFailedRtException( result );
    }
  }

}
