/*
 * Checks an Integer attribute value against a fixed lower bound that it may reach but not go
 * under, and throws a validation exception when it is below it.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

// ----------------------------------------------------------------------------
// Ограниченность снизу - включительная
class IntegerMinInclusiveConstraint$
    implements IS5AttributeValidator {

  /**
   * Inclusive lower bound fixed at construction.
   */
  private final Integer minValue;

  IntegerMinInclusiveConstraint$( final Integer aValue ) {
    minValue = aValue;
  }

  @Override
  public void validate( final IS5AttributeInfo aAttribute, final Object aValue ) {
    // Only a negative compareTo fails, so with minValue 0 the value 0 passes and -1 is rejected.
    if( ((Integer)aValue).compareTo( minValue ) < 0 ) {
      final ValidationResult vr = ValidationResult.error(
          "Ограничение '%s'[ '%s']: значение '%s' недопустимо для атрибута '%s'.", ETsConstraintNames.MIN_INCLUSIVE.name(), minValue.toString(), //
          aValue, //
          aAttribute.id() //
      );
      // The message carries the constraint name, the bound, the value and the attribute id.
      throw new TsValidationFailedRtException( vr );
    }
  }
}
