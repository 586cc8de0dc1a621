/*
 * Rejects a Float attribute value that is not strictly above a fixed lower limit by throwing
 * TsValidationFailedRtException, whose result names MIN_EXCLUSIVE, the limit, the value and the
 * attribute id.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

class FloatMinExclusiveConstraint$
    implements IS5AttributeValidator {

  private final Float minValue;

  FloatMinExclusiveConstraint$( Float aMinValue ) {
    minValue = aMinValue;
  }

  @Override
  public void validate( IS5AttributeInfo aAttribute, Object aValue ) {
    // With minValue 0f, the value 0.1f passes and 0f throws, while 0f also counts as above a -0f
    // limit because compareTo orders -0f below 0f.
    if( ((Float)aValue).compareTo( minValue ) <= 0 ) {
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
