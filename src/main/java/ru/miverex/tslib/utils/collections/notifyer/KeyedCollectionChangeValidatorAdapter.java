/*
 * A keyed collection change validator that accepts every change whose key and new item are
 * non-null: each check throws TsNullArgumentRtException on a null key, or a null new item for put
 * and add, and otherwise returns ValidationResult.SUCCESS. The existing item and the source
 * collection are never inspected.
 */
package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * A keyed collection change validator which forbids null data arguments.
 *
 * @param <K> - the key type
 * @param <E> - the entity type
 */
public class KeyedCollectionChangeValidatorAdapter<K, E>
    implements IKeyedCollectionChangeValidator<K, E> {

  @Override
  public ValidationResult canPut( ITsNotifyerKeyedCollection<K, E> aSource, K aKey, E aExistingItem, E aNewItem ) {
    // The existing item may be null, as when the key is new, so only the key and the new item are
    // tested.
    if( aKey == null || aNewItem == null ) {
      throw new TsNullArgumentRtException();
    }
    return ValidationResult.SUCCESS;
  }

  @Override
  public ValidationResult canRemove( ITsNotifyerKeyedCollection<K, E> aSource, K aKey ) {
    // Removal has no item argument, so only the key is checked.
    if( aKey == null ) {
      throw new TsNullArgumentRtException();
    }
    return ValidationResult.SUCCESS;
  }

  @Override
  public ValidationResult canAdd( ITsNotifyerKeyedCollection<K, E> aSource, K aKey, E aExistingItem, E aNewItem ) {
    if( aKey == null || aNewItem == null ) {
      throw new TsNullArgumentRtException();
    }
    return ValidationResult.SUCCESS;
  }
}
