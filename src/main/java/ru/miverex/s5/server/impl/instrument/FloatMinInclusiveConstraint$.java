/*
 * Rejects a Float attribute value below a fixed lower limit by throwing
 * TsValidationFailedRtException, whose result names MIN_INCLUSIVE, the limit, the value and the
 * attribute id.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

class FloatMinInclusiveConstraint$
    implements IS5AttributeValidator {

  private final Float minValue;

  FloatMinInclusiveConstraint$( Float aMinValue ) {
    minValue = aMinValue;
  }

  @Override
  public void validate( IS5AttributeInfo aAttribute, Object aValue ) {
    // With minValue 1f, the value 1f passes and 0.9f throws, and a null value raises
    // NullPointerException here rather than a validation failure.
    if( ((Float)aValue).compareTo( minValue ) < 0 ) {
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
