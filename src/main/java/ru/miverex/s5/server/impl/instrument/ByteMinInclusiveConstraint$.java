/*
 * Rejects a Byte attribute value below a fixed lower limit by throwing
 * TsValidationFailedRtException, whose result names MIN_INCLUSIVE, the limit, the value and the
 * attribute id.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

class ByteMinInclusiveConstraint$
    implements IS5AttributeValidator {

  private final Byte minValue;

  ByteMinInclusiveConstraint$( Byte aMinValue ) {
    minValue = aMinValue;
  }

  @Override
  public void validate( IS5AttributeInfo aAttribute, Object aValue ) {
    // The limit itself passes: with minValue 0, the values 0 and 5 pass and -1 throws, and a value
    // of any other boxed type raises ClassCastException at the cast.
    if( ((Byte)aValue).compareTo( minValue ) < 0 ) {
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
