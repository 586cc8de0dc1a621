package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.utils.collections.basis.ITsKeyedReferenceCollection;

/**
 * Событийная коллекция с доступом к элементам по ключам.
 *
 * @param <K> - тип ключей коллекции
 * @param <E> - тип элементов коллекции
 */
public interface ITsNotifyerKeyedCollection<K, E>
    extends ITsNotifyerCollectionBase, ITsKeyedReferenceCollection<K, E> {

  // ------------------------------------------------------------------------------------
  // Методы проверки изменений

  /**
   * Возвращает результат валидации добавления/замены пары ключ-значение.
   *
   * @param aKey K - ключ добавляемой/заменяемой пары ключ-элемент
   * @param aValue E - значение по ключу
   * @return {@link ValidationResult} - результат проверки
   */
  ValidationResult canPut( K aKey, E aValue );

  /**
   * Возвращает результат валидации удаления элемента по ключу.
   *
   * @param aKey K - ключ проверяемой пары ключ-значение
   * @return {@link ValidationResult} - результат проверки
   */
  ValidationResult canRemove( K aKey );

  /**
   * Возвращает результат валидации добавления пары ключ-значение.
   *
   * @param aKey K - ключ добавляемой пары ключ-элемент
   * @param aValue E - значение по ключу
   * @return {@link ValidationResult} - результат проверки
   */
  public ValidationResult canAdd( K aKey, E aValue );

  /**
   * Метод необходимо вызывать после изменения элемента по ключу.
   *
   * @param aKey - ключ изменённой пары ключ-значение
   */
  void itemByKeyChanged( K aKey );

  /**
   * Возвращает валидатор добавления/замены/удаления элементов.
   *
   * @return {@link IKeyedCollectionChangeValidator} - валидатор добавления/замены/удаления элементов
   */
  IKeyedCollectionChangeValidator<K, E> keyedCollectionChangeValidator();

  /**
   * Добавление валидатора изменений коллекции {@link IKeyedCollectionChangeValidator}.
   *
   * @param aValidator - валидатор изменений коллекции
   */
  void addCollectionChangeValidator( IKeyedCollectionChangeValidator<K, E> aValidator );

  /**
   * Удаление валидатора изменений коллекции {@link IKeyedCollectionChangeValidator}
   *
   * @param aValidator - валидатор изменений коллекции
   */
  void removeCollectionChangeValidator( IKeyedCollectionChangeValidator<K, E> aValidator );

}
