/*
 * Rejects a Double attribute value above a fixed upper limit by throwing
 * TsValidationFailedRtException, whose result names MAX_INCLUSIVE, the limit, the value and the
 * attribute id.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

class DoubleMaxInclusiveConstraint$
    implements IS5AttributeValidator {

  private final Double maxValue;

  DoubleMaxInclusiveConstraint$( Double aMaxValue ) {
    maxValue = aMaxValue;
  }

  @Override
  public void validate( IS5AttributeInfo aAttribute, Object aValue ) {
    // With maxValue 1.0, the value 1.0 passes and 1.5 throws; compareTo ranks NaN above positive
    // infinity, so NaN fails unless the limit is itself NaN.
    if( ((Double)aValue).compareTo( maxValue ) > 0 ) {
      ValidationResult result = ValidationResult.error(
          "Ограничение '%s'[ '%s']: значение '%s' недопустимо для атрибута '%s'.",
          ETsConstraintNames.MAX_INCLUSIVE.name(),
          maxValue.toString(),
          aValue,
          aAttribute.id() );

      throw new TsValidationFailedRtException( result );
    }
  }
}
