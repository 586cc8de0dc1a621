/*
 * Checks a Long attribute value against a fixed upper bound that it must stay strictly below, and
 * throws a validation exception when it does not.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

// ----------------------------------------------------------------------------
// Ограниченность сверху - исключительная
class LongMaxExclusiveConstraint$
    implements IS5AttributeValidator {

  /**
   * Exclusive upper bound fixed at construction.
   */
  private final Long maxValue;

  LongMaxExclusiveConstraint$( final Long aValue ) {
    maxValue = aValue;
  }

  @Override
  public void validate( final IS5AttributeInfo aAttribute, final Object aValue ) {
    // Equality also fails, so with maxValue 100 both 100 and 101 are rejected while 99 passes.
    if( ((Long)aValue).compareTo( maxValue ) >= 0 ) {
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
