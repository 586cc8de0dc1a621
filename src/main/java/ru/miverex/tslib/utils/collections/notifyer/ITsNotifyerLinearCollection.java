package ru.miverex.tslib.utils.collections.notifyer;

import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.utils.collections.basis.ITsLinearReferenceCollection;

/**
 * Linear collection which notifies listeners about changes and validates changes beforehand.
 *
 * @param <E> - type of elements
 */
public interface ITsNotifyerLinearCollection<E>
    extends ITsNotifyerCollectionBase, ITsLinearReferenceCollection<E> {

  /**
   * Checks if element may be added to the collection.
   *
   * @param aNewItem &lt;E&gt; - element to add
   * @return {@link ValidationResult} - validation result
   */
  ValidationResult canAdd( E aNewItem );

  /**
   * Checks if element may be removed from the collection.
   *
   * @param aIndex int - index of element to remove
   * @return {@link ValidationResult} - validation result
   */
  ValidationResult canRemove( int aIndex );

  /**
   * Checks if element may be replaced.
   *
   * @param aIndex int - index of element to replace
   * @param aNewItem &lt;E&gt; - new element
   * @return {@link ValidationResult} - validation result
   */
  ValidationResult canReplace( int aIndex, E aNewItem );

  /**
   * Returns the validator which combines all registered validators.
   *
   * @return {@link ILinearCollectionChangeValidator} - the validator
   */
  ILinearCollectionChangeValidator<E> linearCollectionChangeValidator();

  /**
   * Adds the change validator, does nothing if it is already added.
   *
   * @param aValidator {@link ILinearCollectionChangeValidator} - the validator
   */
  void addCollectionChangeValidator( ILinearCollectionChangeValidator<E> aValidator );

  /**
   * Removes the change validator, does nothing if it was not added.
   *
   * @param aValidator {@link ILinearCollectionChangeValidator} - the validator
   */
  void removeCollectionChangeValidator( ILinearCollectionChangeValidator<E> aValidator );

}
