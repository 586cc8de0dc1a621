/*
 * Rejects a Byte attribute value that is not strictly above a fixed lower limit by throwing
 * TsValidationFailedRtException, whose result names MIN_EXCLUSIVE, the limit, the value and the
 * attribute id.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

class ByteMinExclusiveConstraint$
    implements IS5AttributeValidator {

  private final Byte minValue;

  ByteMinExclusiveConstraint$( Byte aMinValue ) {
    minValue = aMinValue;
  }

  @Override
  public void validate( IS5AttributeInfo aAttribute, Object aValue ) {
    // Equality fails: with minValue 0, the value 1 passes while 0 and -1 throw, and Byte.compareTo
    // compares signed values, so -128 is the lowest possible value.
    if( ((Byte)aValue).compareTo( minValue ) <= 0 ) {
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
