/*
 * Rejects a Byte attribute value above a fixed upper limit by throwing
 * TsValidationFailedRtException, whose result names the MAX_INCLUSIVE constraint, the limit, the
 * value and the attribute id.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

class ByteMaxInclusiveConstraint$
    implements IS5AttributeValidator {

  private final Byte maxValue;

  ByteMaxInclusiveConstraint$( Byte aMaxValue ) {
    maxValue = aMaxValue;
  }

  @Override
  public void validate( IS5AttributeInfo aAttribute, Object aValue ) {
    // The limit itself is allowed: with maxValue 10, the value 10 passes and 11 throws, and a null
    // value raises NullPointerException here before any check is made.
    if( ((Byte)aValue).compareTo( maxValue ) > 0 ) {
      ValidationResult result = ValidationResult.error(
          "Ограничение '%s'[ '%s']: значение '%s' недопустимо для атрибута '%s'.",
          ETsConstraintNames.MAX_INCLUSIVE.name(),
          maxValue.toString(),
          aValue,
          aAttribute.id() );

      throw new TsValidationFailedRtException( result );
    }
  }
}
