/*
 * Supplies the inactive linear validator held in ILinearCollectionChangeValidator.NULL: the add,
 * remove and replace checks all return ValidationResult.SUCCESS without reading the collection or
 * the items.
 */
package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;

/**
 * Неактивный валидатор {@link ILinearCollectionChangeValidator}: разрешает любые изменения.
 *
 * @param <E> - тип данного
 */
class InternalNullLinearCollectionChangeValidator<E>
    implements ILinearCollectionChangeValidator<E> {

  @Override
  public ValidationResult canAdd( ITsNotifyerLinearCollection<E> aSource, E aNewItem ) {
    return ValidationResult.SUCCESS;
  }

  @Override
  public ValidationResult canRemove( ITsNotifyerLinearCollection<E> aSource, E aRemovingItem ) {
    return ValidationResult.SUCCESS;
  }

  /**
   * Null items also pass, since neither item is read or compared.
   */
  @Override
  public ValidationResult canReplace( ITsNotifyerLinearCollection<E> aSource, E aExistingItem, E aNewItem ) {
    return ValidationResult.SUCCESS;
  }

}
