/*
 * Rejects a Double attribute value below a fixed lower limit by throwing
 * TsValidationFailedRtException, whose result names MIN_INCLUSIVE, the limit, the value and the
 * attribute id.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

class DoubleMinInclusiveConstraint$
    implements IS5AttributeValidator {

  private final Double minValue;

  DoubleMinInclusiveConstraint$( Double aMinValue ) {
    minValue = aMinValue;
  }

  @Override
  public void validate( IS5AttributeInfo aAttribute, Object aValue ) {
    // With minValue 0.0, the value 0.0 passes and -0.5 throws; because compareTo puts -0.0 below
    // 0.0, a value of -0.0 also throws against a 0.0 limit.
    if( ((Double)aValue).compareTo( minValue ) < 0 ) {
      ValidationResult result = ValidationResult.error(
          "Ограничение '%s'[ '%s']: значение '%s' недопустимо для атрибута '%s'.",
          ETsConstraintNames.MIN_INCLUSIVE.name(),
          minValue.toString(),
          aValue,
          aAttribute.id() );

      throw new TsValidationFailedRtException( result );
    }
  }
}
