package ru.miverex.tslib.utils.collections.notifyer;

import java.io.ObjectStreamException;

import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullObjectErrorRtException;
import ru.miverex.tslib.utils.collections.immutables.ImmutableList;

/**
 * Package-private class to implement {@link INotifyerListEdit#EMPTY}.
 * <p>
 * No events are fired at all: call to methods issue nothing, all events removals are ignored. The validator getter
 * returns {@link ILinearCollectionChangeValidator#NULL}.
 * <p>
 * The collection is always unchanged.
 *
 * @param <E> - the elements type
 */
class InternalNullNotifyerListEdit<E>
    extends ImmutableList<E>
    implements INotifyerListEdit<E> {

  private static final long serialVersionUID = 157157L;

  /**
   * Deserialization resolves to the shared EMPTY instance, so a stream never produces a second
   * copy and identity checks against EMPTY still hold.
   */
  private Object readResolve()
      throws ObjectStreamException {
    return INotifyerListEdit.EMPTY;
  }

  @Override
  public boolean isChanged() {
    // Nothing can ever change, so the changed state is always false and the no-op reset below has
    // nothing to clear.
    return false;
  }

  @Override
  public void resetChangedState() {
    // nop
  }

  @Override
  public void startBatchChanges() {
    // nop
  }

  @Override
  public boolean isBatchChangesMode() {
    return false;
  }

  @Override
  public void finishBatchChanges() {
    // nop
  }

  @Override
  public void finishBatchChanges( boolean aFireEvents ) {
    // nop
  }

  @Override
  public void itemByIndexChanged( int aIndex ) {
    // nop
  }

  @Override
  public void itemByRefChanged( Object aItem ) {
    // nop
  }

  @Override
  public void allItemsChanged() {
    // nop
  }

  @Override
  public void addCollectionChangeListener( ITsCollectionChangeListener aListener ) {
    // nop
  }

  @Override
  public void removeCollectionChangeListener( ITsCollectionChangeListener aListener ) {
    // nop
  }

  @Override
  public ILinearCollectionChangeValidator<E> linearCollectionChangeValidator() {
    return ILinearCollectionChangeValidator.NULL;
  }

  @Override
  public void addCollectionChangeValidator( ILinearCollectionChangeValidator<E> aValidator ) {
    // nop
  }

  @Override
  public void removeCollectionChangeValidator( ILinearCollectionChangeValidator<E> aValidator ) {
    // nop
  }

  @Override
  public boolean isValidationEnabled() {
    return false;
  }

  @Override
  public void setValidationEnabled( boolean aEnabled ) {
    // nop
  }

  @Override
  public ValidationResult canAdd( E aNewItem ) {
    // Adding is refused through an error result, not an exception, so callers that only inspect
    // the result still see the refusal.
    return ValidationResult.error( new TsNullObjectErrorRtException() );
  }

  @Override
  public ValidationResult canRemove( int aIndex ) {
    // Any removal request throws instead of returning a result, whatever the index.
    throw new TsIllegalArgumentRtException();
  }

  @Override
  public ValidationResult canReplace( int aIndex, E aNewItem ) {
    // Same as removal: replacement throws for every index.
    throw new TsIllegalArgumentRtException();
  }
}
