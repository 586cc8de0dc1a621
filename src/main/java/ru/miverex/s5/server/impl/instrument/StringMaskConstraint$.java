/*
 * Rejects a string attribute value that does not match a regular expression, by throwing a
 * validation exception.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

/**
 * Валидатор ограничения STRING_MASK
 */
class StringMaskConstraint$
    implements IS5AttributeValidator {

  private final String regexp;

  StringMaskConstraint$( String aRegexp ) {
    regexp = aRegexp;
  }

  @Override
  public void validate( IS5AttributeInfo aAttribute, Object aValue ) {
    String valueForTest = (String)aValue;
    // String.matches must match the whole string. With the mask "[0-9]+", "123" passes and "12a"
    // fails. A malformed pattern throws PatternSyntaxException here, at validation time.
    if( !valueForTest.matches( regexp ) ) {
      ValidationResult result = ValidationResult.error( "Ограничение '%s'[ '%s']: значение '%s' недопустимо для атрибута '%s'.",
          ETsConstraintNames.STRING_MASK.name(), regexp, aValue, aAttribute.id() );
      throw new TsValidationFailedRtException( result );
    }
  }
}
