/*
 * A null-object that pairs INameable with a do-nothing IModifyableEntity: it returns a fixed id,
 * an empty description and a fixed name, keeps no change or batch state, and throws on listener
 * registration.
 */
package ru.miverex.tslib.patterns.entityeditor;

import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * {@link INameable} implementation if null-object pattern.
 *
 * @param <E> the heroine class
 */
public class NullNameableModifyableEntityBase<E extends IModifyableEntity<E>>
    implements IModifyableEntity<E>, INameable {

  @Override
  public String id() {
    // The same literal id is returned by every instance.
    return "fooId"; //$NON-NLS-1$
  }

  @Override
  public String description() {
    return StringUtils.EMPTY_STRING;
  }

  @Override
  public String nmName() {
    // A fixed placeholder name is returned instead of an empty string.
    return "<<noname>"; //$NON-NLS-1$
  }

  @Override
  public boolean isChanged() {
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
    // Throws TsNullArgumentRtException for any argument, including a non-null listener; removing a
    // listener is a silent no-op.
    throw new TsNullArgumentRtException();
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
    // Always false, because startBatchChanges keeps no counter and finishBatchChanges has nothing
    // to end.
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
