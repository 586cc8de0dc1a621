/*
 * Rejects a Double attribute value that is not strictly below a fixed upper limit by throwing
 * TsValidationFailedRtException, whose result names MAX_EXCLUSIVE, the limit, the value and the
 * attribute id.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

class DoubleMaxExclusiveConstraint$
    implements IS5AttributeValidator {

  private final Double maxValue;

  DoubleMaxExclusiveConstraint$( Double aMaxValue ) {
    maxValue = aMaxValue;
  }

  @Override
  public void validate( IS5AttributeInfo aAttribute, Object aValue ) {
    // Double.compareTo is used rather than <, so NaN ranks above every number and always fails
    // this check; with maxValue 1.0, the value 0.5 passes and 1.0 throws.
    if( ((Double)aValue).compareTo( maxValue ) >= 0 ) {
      ValidationResult result = ValidationResult.error(
          "Ограничение '%s'[ '%s']: значение '%s' недопустимо для атрибута '%s'.",
          ETsConstraintNames.MAX_EXCLUSIVE.name(),
          maxValue.toString(),
          aValue,
          aAttribute.id() );

      throw new TsValidationFailedRtException( result );
    }
  }
}
