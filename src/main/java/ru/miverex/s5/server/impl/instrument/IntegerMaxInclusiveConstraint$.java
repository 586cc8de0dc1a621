/*
 * Checks an Integer attribute value against a fixed upper bound that it may reach but not pass,
 * and throws a validation exception when it is exceeded.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

// ----------------------------------------------------------------------------
// Ограниченность сверху - включительная

class IntegerMaxInclusiveConstraint$
    implements IS5AttributeValidator {

  /**
   * Inclusive upper bound fixed at construction.
   */
  private final Integer maxValue;

  IntegerMaxInclusiveConstraint$( final Integer aValue ) {
    maxValue = aValue;
  }

  @Override
  public void validate( final IS5AttributeInfo aAttribute, final Object aValue ) {
    // Only a positive compareTo fails, so with maxValue 10 the value 10 passes and 11 is rejected.
    if( ((Integer)aValue).compareTo( maxValue ) > 0 ) {
      final ValidationResult vr = ValidationResult.error(
          "Ограничение '%s'[ '%s']: значение '%s' недопустимо для атрибута '%s'.", ETsConstraintNames.MAX_INCLUSIVE.name(), maxValue.toString(), //
          aValue, //
          aAttribute.id() //
      );
      // The message carries the constraint name, the bound, the value and the attribute id.
      throw new TsValidationFailedRtException( vr );
    }
  }

}
