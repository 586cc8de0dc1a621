/*
 * Supplies the inactive keyed validator held in IKeyedCollectionChangeValidator.NULL: each check
 * ignores the collection, key and items and returns ValidationResult.SUCCESS, so every put, add or
 * removal passes.
 */
package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;

/**
 * Неактивный валидатор {@link IKeyedCollectionChangeValidator}: разрешает любые изменения.
 *
 * @param <K> - тип ключа
 * @param <E> - тип данного
 */
class InternalNullKeyedCollectionChangeValidator<K, E>
    implements IKeyedCollectionChangeValidator<K, E> {

  @Override
  public ValidationResult canPut( ITsNotifyerKeyedCollection<K, E> aSource, K aKey, E aExistingItem, E aNewItem ) {
    return ValidationResult.SUCCESS;
  }

  /**
   * Removal passes even when nothing is stored under the key, because the key is never looked up.
   */
  @Override
  public ValidationResult canRemove( ITsNotifyerKeyedCollection<K, E> aSource, K aKey ) {
    return ValidationResult.SUCCESS;
  }

  @Override
  public ValidationResult canAdd( ITsNotifyerKeyedCollection<K, E> aSource, K aKey, E aExistingItem, E aNewItem ) {
    return ValidationResult.SUCCESS;
  }

}
