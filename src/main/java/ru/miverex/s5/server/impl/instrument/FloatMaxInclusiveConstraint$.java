/*
 * Rejects a Float attribute value above a fixed upper limit by throwing
 * TsValidationFailedRtException, whose result names MAX_INCLUSIVE, the limit, the value and the
 * attribute id.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

class FloatMaxInclusiveConstraint$
    implements IS5AttributeValidator {

  private final Float maxValue;

  FloatMaxInclusiveConstraint$( Float aMaxValue ) {
    maxValue = aMaxValue;
  }

  @Override
  public void validate( IS5AttributeInfo aAttribute, Object aValue ) {
    // With maxValue 2.5f, the value 2.5f passes and 2.6f throws; NaN compares above positive
    // infinity, so it fails unless the limit is NaN too.
    if( ((Float)aValue).compareTo( maxValue ) > 0 ) {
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
