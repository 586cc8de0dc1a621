/*
 * Rejects a Float attribute value that is not strictly below a fixed upper limit by throwing
 * TsValidationFailedRtException, whose result names MAX_EXCLUSIVE, the limit, the value and the
 * attribute id.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

class FloatMaxExclusiveConstraint$
    implements IS5AttributeValidator {

  private final Float maxValue;

  FloatMaxExclusiveConstraint$( Float aMaxValue ) {
    maxValue = aMaxValue;
  }

  @Override
  public void validate( IS5AttributeInfo aAttribute, Object aValue ) {
    // Float.compareTo ranks NaN above every number, so NaN always fails here; with maxValue 2.5f,
    // the value 2.4f passes while 2.5f and 3f throw.
    if( ((Float)aValue).compareTo( maxValue ) >= 0 ) {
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
