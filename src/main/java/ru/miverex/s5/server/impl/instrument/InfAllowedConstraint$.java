/*
 * Rejects a Float attribute value that is positive or negative infinity by throwing a validation
 * exception naming the constraint, the value and the attribute id; finite values and NaN pass.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

// ----------------------------------------------------------------------------
// Реалтзация "не бесконечности"
class InfAllowedConstraint$
    implements IS5AttributeValidator {

  @Override
  public void validate( final IS5AttributeInfo aAttribute, final Object aValue ) {
    // The cast requires a Float, and a null value fails with NullPointerException.
    if( ((Float)aValue).isInfinite() ) {
      final ValidationResult vr = ValidationResult.error(
          "Ограничение '%s': значение '%s' недопустимо для атрибута '%s'.", ETsConstraintNames.IS_INF_ALLOWED.name(), aValue, //
          aAttribute.id() //
      );
      throw new TsValidationFailedRtException( vr );

    }
  }
}
