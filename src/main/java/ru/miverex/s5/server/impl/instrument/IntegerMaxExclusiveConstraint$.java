/*
 * Checks an Integer attribute value against a fixed upper bound that it must stay strictly below,
 * and throws a validation exception when it does not.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

// ----------------------------------------------------------------------------
// Ограниченность сверху - исключительная

class IntegerMaxExclusiveConstraint$
    implements IS5AttributeValidator {

  /**
   * Exclusive upper bound fixed at construction.
   */
  private final Integer maxValue;

  IntegerMaxExclusiveConstraint$( final Integer aValue ) {
    maxValue = aValue;
  }

  @Override
  public void validate( final IS5AttributeInfo aAttribute, final Object aValue ) {
    // compareTo gives zero on equality, so with maxValue 10 both 10 and 11 are rejected while 9
    // passes.
    if( ((Integer)aValue).compareTo( maxValue ) >= 0 ) {
      final ValidationResult vr = ValidationResult.error(
          "Ограничение '%s'[ '%s']: значение '%s' недопустимо для атрибута '%s'.", ETsConstraintNames.MAX_EXCLUSIVE.name(), maxValue.toString(), //
          aValue, //
          aAttribute.id() //
      );
      // The message carries the constraint name, the bound, the value and the attribute id.
      throw new TsValidationFailedRtException( vr );
    }
  }

}
