/*
 * A do-nothing IModifyableEntity for the null-object pattern: it stores no state, reports no
 * change and never enters batch mode, so the change, reset and batch methods have no effect.
 */
package ru.miverex.tslib.patterns.entityeditor;

import ru.miverex.tslib.error.TsNullObjectErrorRtException;

/**
 * {@link IModifyableEntity} implementation if null-object pattern.
 *
 * @param <E> extended interface class
 */
public class NullModifyableEntityBase<E extends IModifyableEntity<E>>
    implements IModifyableEntity<E> {

  @Override
  public boolean isChanged() {
    // Always false, even right after entityChanged, because no change flag is kept.
    return false;
  }

  @Override
  public void resetChangedState() {
    // nop
  }

  @Override
  public void entityChanged() {
    // nop
  }

  @Override
  public void addModifyableItemChangeListener( IModifyableEntityChangeListener<E> aListener ) {
    // Registering a listener throws TsNullObjectErrorRtException, while removing one below
    // silently does nothing.
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public void removeModifyableItemChangeListener( IModifyableEntityChangeListener<E> aListener ) {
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

}
