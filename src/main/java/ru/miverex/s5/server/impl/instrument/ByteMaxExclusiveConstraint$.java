/*
 * Rejects a Byte attribute value that is not strictly below a fixed upper limit by throwing
 * TsValidationFailedRtException, whose result names the MAX_EXCLUSIVE constraint, the limit, the
 * value and the attribute id.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

class ByteMaxExclusiveConstraint$
    implements IS5AttributeValidator {

  private final Byte maxValue;

  ByteMaxExclusiveConstraint$( Byte aMaxValue ) {
    maxValue = aMaxValue;
  }

  @Override
  public void validate( IS5AttributeInfo aAttribute, Object aValue ) {
    // Equality fails too: with maxValue 10, the value 9 passes but 10 and 11 throw, and a value of
    // any other boxed type raises ClassCastException at the cast.
    if( ((Byte)aValue).compareTo( maxValue ) >= 0 ) {
      ValidationResult result = ValidationResult.error(
          "Ограничение '%s'[ '%s']: значение '%s' недопустимо для атрибута '%s'.",
          ETsConstraintNames.MAX_EXCLUSIVE.name(),
          maxValue.toString(),
          aValue,
          aAttribute.id() );

      throw new TsValidationFailedRtException( result );
    }
  }
}
