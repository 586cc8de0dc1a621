/*
 * Rejects a Double attribute value that is not strictly above a fixed lower limit by throwing
 * TsValidationFailedRtException, whose result names MIN_EXCLUSIVE, the limit, the value and the
 * attribute id.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

class DoubleMinExclusiveConstraint$
    implements IS5AttributeValidator {

  private final Double minValue;

  DoubleMinExclusiveConstraint$( Double aMinValue ) {
    minValue = aMinValue;
  }

  @Override
  public void validate( IS5AttributeInfo aAttribute, Object aValue ) {
    // With minValue 0.0, the value 0.1 passes and 0.0 throws; compareTo ranks NaN above all
    // numbers, so NaN passes this lower check unless the limit is NaN.
    if( ((Double)aValue).compareTo( minValue ) <= 0 ) {
      ValidationResult result = ValidationResult.error(
          "Ограничение '%s'[ '%s']: значение '%s' недопустимо для атрибута '%s'.",
          ETsConstraintNames.MIN_EXCLUSIVE.name(),
          minValue.toString(),
          aValue,
          aAttribute.id() );

      throw new TsValidationFailedRtException( result );
    }
  }
}
