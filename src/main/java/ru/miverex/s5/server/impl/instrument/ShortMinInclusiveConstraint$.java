/*
 * Rejects a Short attribute value that is strictly less than a fixed lower bound, by throwing a
 * validation exception.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

/**
 * Валидатор ограничения MIN_INCLUSIVE
 */
class ShortMinInclusiveConstraint$
    implements IS5AttributeValidator {

  private final Short minValue;

  ShortMinInclusiveConstraint$( Short aMinValue ) {
    minValue = aMinValue;
  }

  @Override
  public void validate( IS5AttributeInfo aAttribute, Object aValue ) {
    Short valueForTest = (Short)aValue;
    // With a bound of 0, a value of 0 passes and -1 fails. A non-Short value throws
    // ClassCastException, and a null value throws NullPointerException from compareTo.
    if( valueForTest.compareTo( minValue ) < 0 ) {
      ValidationResult result = ValidationResult.error( "Ограничение '%s'[ '%s']: значение '%s' недопустимо для атрибута '%s'.",
          ETsConstraintNames.MIN_INCLUSIVE.name(), minValue.toString(), aValue, aAttribute.id() );
      throw new TsValidationFailedRtException( result );
    }
  }

}
