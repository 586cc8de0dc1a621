package ru.miverex.tslib.datavalue.validator.impl;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.validator.ITsValidator;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Object that does not validate at all and always reports no error and no warning messages.
 *
 * @param <V> - type of the validated value in {@link #validate(Object)}
 */
public class NullTsValidator<V>
    implements ITsValidator<V> {

  /**
   * Singleton validator of {@link IAtomicValue}.
   */
  public static final ITsValidator<IAtomicValue> NULL_AV_VALIDATOR = new NullTsValidator<>();

  /**
   * Singleton validator of object list.
   */
  public static final ITsValidator<IList<Object>> NULL_OBJ_LIST_VALIDATOR = new NullTsValidator<>();

  @Override
  public ValidationResult validate( V aValue ) {
    // Ignores the argument completely, so any value passes, including null.
    return ValidationResult.SUCCESS;
  }

}
