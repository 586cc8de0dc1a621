package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;

/**
 * Интерфейс валидации модификации коллекций {@link ITsNotifyerKeyedCollection}.
 *
 * @param <K> - тип ключей коллекции
 * @param <E> - тип элементов коллекции
 */
public interface IKeyedCollectionChangeValidator<K, E> {

  /**
   * Неактивный валидатор {@link InternalNullKeyedCollectionChangeValidator}
   */
  IKeyedCollectionChangeValidator NULL = new InternalNullKeyedCollectionChangeValidator<>();

  /**
   * Проверяет, можно ли поместить элемент в коллекцию по ключу.
   *
   * @param aSource - источник события изменения коллекции
   * @param aKey - ключ
   * @param aExistingItem - замещаемый элемент или <b>null</b>
   * @param aNewItem - новый элемент
   * @return {@link ValidationResult} - результат валидации
   */
  ValidationResult canPut( ITsNotifyerKeyedCollection<K, E> aSource, K aKey, E aExistingItem, E aNewItem );

  /**
   * Проверяет, можно ли удалить элемент коллекции по ключу.
   *
   * @param aSource - источник события изменения коллекции
   * @param aKey - ключ
   * @return {@link ValidationResult} - результат валидации
   */
  ValidationResult canRemove( ITsNotifyerKeyedCollection<K, E> aSource, K aKey );

  /**
   * Проверяет, можно ли добавить элемент в коллекцию по ключу.
   *
   * @param aSource - источник события изменения коллекции
   * @param aKey - ключ
   * @param aExistingItem - замещаемый элемент или <b>null</b>
   * @param aNewItem - новый элемент
   * @return {@link ValidationResult} - результат валидации
   */
  ValidationResult canAdd( ITsNotifyerKeyedCollection<K, E> aSource, K aKey, E aExistingItem, E aNewItem );

}
