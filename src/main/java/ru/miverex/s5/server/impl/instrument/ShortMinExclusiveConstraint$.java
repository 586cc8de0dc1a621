/*
 * Rejects a Short attribute value that is less than or equal to a fixed lower bound, by throwing a
 * validation exception.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

/**
 * Валидатор ограничения MIN_EXCLUSIVE
 */
class ShortMinExclusiveConstraint$
    implements IS5AttributeValidator {

  private final Short minValue;

  ShortMinExclusiveConstraint$( Short aMinValue ) {
    minValue = aMinValue;
  }

  @Override
  public void validate( IS5AttributeInfo aAttribute, Object aValue ) {
    Short valueForTest = (Short)aValue;
    // With a bound of 0, a value of 1 passes, and 0 or -1 fail. A non-Short value throws
    // ClassCastException, and a null value throws NullPointerException from compareTo.
    if( valueForTest.compareTo( minValue ) <= 0 ) {
      ValidationResult result = ValidationResult.error( "Ограничение '%s'[ '%s']: значение '%s' недопустимо для атрибута '%s'.",
          ETsConstraintNames.MIN_EXCLUSIVE.name(), minValue.toString(), aValue, aAttribute.id() );
      throw new TsValidationFailedRtException( result );
    }
  }

}
