/*
 * Rejects a Short attribute value that is strictly greater than a fixed upper bound, by throwing a
 * validation exception.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

/**
 * Валидатор ограничения MAX_INCLUSIVE
 */
class ShortMaxInclusiveConstraint$
    implements IS5AttributeValidator {

  private final Short maxValue;

  ShortMaxInclusiveConstraint$( Short aMaxValue ) {
    maxValue = aMaxValue;
  }

  @Override
  public void validate( IS5AttributeInfo aAttribute, Object aValue ) {
    Short value = (Short)aValue;
    // With a bound of 100, a value of 100 passes and 101 fails. A non-Short value throws
    // ClassCastException, and a null value throws NullPointerException from compareTo.
    if( value.compareTo( maxValue ) > 0 ) {
      ValidationResult result = ValidationResult.error( "Ограничение '%s'[ '%s']: значение '%s' недопустимо для атрибута '%s'.",
          ETsConstraintNames.MAX_INCLUSIVE.name(), maxValue.toString(), aValue, aAttribute.id() );
      throw new TsValidationFailedRtException( result );
    }
  }

}
