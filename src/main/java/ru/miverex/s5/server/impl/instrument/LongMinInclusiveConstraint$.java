/*
 * Rejects a Long attribute value below a fixed lower bound, but allows the bound itself; validate
 * throws when the value fails and returns normally otherwise.
 */
package ru.miverex.s5.server.impl.instrument;

import ru.miverex.tslib.datavalue.constraints.ETsConstraintNames;
import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsValidationFailedRtException;

/**
 * Ограничение: MinInclusive.
 *
 */
class LongMinInclusiveConstraint$
    implements IS5AttributeValidator {

  /**
   * Inclusive lower bound; it must be non-null because validate calls compareTo and toString on
   * it.
   */
  private final Long minValue;

  /**
   * Конструктор
   *
   * @param aMinValue Long - минимально допустимое значение
   */
  LongMinInclusiveConstraint$( Long aMinValue ) {
    minValue = aMinValue;
  }

  @Override
  public void validate( IS5AttributeInfo aAttribute,
      Object aValue ) {
    // An equal value passes: with minValue 5, value 5 gives compareTo 0 and passes, while 4 gives
    // -1 and fails; aValue must be a non-null Long for the cast.
    if( ((Long)aValue).compareTo( minValue ) < 0 ) {
      // The message arguments are, in order, the constraint name, the bound, the rejected value
      // and the attribute id.
      ValidationResult result = ValidationResult.error(
          "\u041e\u0433\u0440\u0430\u043d\u0438\u0447\u0435\u043d\u0438\u0435 '%s'[ '%s']: \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435 '%s' \u043d\u0435\u0434\u043e\u043f\u0443\u0441\u0442\u0438\u043c\u043e \u0434\u043b\u044f \u0430\u0442\u0440\u0438\u0431\u0443\u0442\u0430 '%s'.",
          ETsConstraintNames.MIN_INCLUSIVE.name(), minValue.toString(), aValue, aAttribute.id() );
      throw new TsValidationFailedRtException( result );
    }
  }

}
