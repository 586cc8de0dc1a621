package ru.miverex.tslib.datavalue.validator;

import ru.miverex.tslib.utils.collections.IList;

/**
 * Compound validator is a validator containing other validators.
 *
 * @param <V> - type of validated data value
 */
public interface ICompoundTsValidator<V>
    extends ITsValidator<V> {

  /**
   * Returns underlying validators list.
   *
   * @return {@link IList} - list of underlying validators
   */
  public IList<ITsValidator<V>> listValidators();

  /**
   * Adds underlying validator.
   *
   * @param aValidator {@link ITsValidator} - validator to add
   */
  public void addValidator( ITsValidator<V> aValidator );

  /**
   * Removes underlying validator.
   *
   * @param aValidator {@link ITsValidator} - validator to remove
   */
  public void removeValidator( ITsValidator<V> aValidator );

}
