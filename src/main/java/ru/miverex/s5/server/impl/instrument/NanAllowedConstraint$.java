/*
 * Rejects a Float attribute value that is NaN and lets every other Float through, infinities
 * included; there is no bound to configure.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

/**
 * Ограничение: isNanAllowed. По умолчанию nan недопустим.
 *
 */
class NanAllowedConstraint$
    implements IS5AttributeValidator {

  @Override
  public void validate( IS5AttributeInfo aAttribute,
      Object aValue ) {
    // aValue must be a non-null Float; a Double would make this cast throw rather than be checked
    // for NaN.
    if( ((Float)aValue).isNaN() ) {
      // The message arguments are the constraint name, the NaN value and the attribute id.
      throw new TsValidationFailedRtException( ValidationResult.error(
          "\u041e\u0433\u0440\u0430\u043d\u0438\u0447\u0435\u043d\u0438\u0435 '%s': \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 '%s' \u043d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u043e \u0434\u043b\u044f \u0430\u0442\u0440\u0438\u0431\u0443\u0442\u0430 '%s'.",
          ETsConstraintNames.IS_NAN_ALLOWED.name(), aValue, aAttribute.id() ) );
    }
  }

}
