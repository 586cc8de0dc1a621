package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;

/**
 * Интерфейс валидации модификации линейных коллекций {@link ITsNotifyerLinearCollection}.
 *
 * @param <E> - тип элементов коллекции
 */
public interface ILinearCollectionChangeValidator<E> {

  /**
   * Неактивный валидатор {@link InternalNullLinearCollectionChangeValidator}
   */
  ILinearCollectionChangeValidator NULL = new InternalNullLinearCollectionChangeValidator<>();

  /**
   * Проверяет, можно ли добавить элемент в коллекцию.
   *
   * @param aSource - источник события изменения коллекции
   * @param aNewItem - новый элемент
   * @return {@link ValidationResult} - результат валидации
   */
  ValidationResult canAdd( ITsNotifyerLinearCollection<E> aSource, E aNewItem );

  /**
   * Проверяет, можно ли удалить элемент из коллекции.
   *
   * @param aSource - источник события изменения коллекции
   * @param aRemovingItem - удаляемый элемент
   * @return {@link ValidationResult} - результат валидации
   */
  ValidationResult canRemove( ITsNotifyerLinearCollection<E> aSource, E aRemovingItem );

  /**
   * Проверяет, можно ли заменить элемент в коллекции.
   *
   * @param aSource - источник события изменения коллекции
   * @param aExistingItem - заменяемый элемент
   * @param aNewItem - новый элемент
   * @return {@link ValidationResult} - результат валидации
   */
  ValidationResult canReplace( ITsNotifyerLinearCollection<E> aSource, E aExistingItem, E aNewItem );

}
