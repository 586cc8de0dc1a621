package ru.miverex.tslib.utils.collections.notifyer;

import java.io.Serializable;
import java.util.function.Function;

import ru.miverex.tslib.datavalue.validator.impl.ValidationResult;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsValidationFailedRtException;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Base implementation of {@link ITsNotifyerLinearCollection}: listeners, validators, batch mode and changed state.
 * <p>
 * Subclasses implement the list methods: they call <code>checkXxx()</code> before a change and
 * {@link #fireChangedEvent(ECrudOperation, Object)} after it.
 *
 * @param <E> - the elements type
 */
public abstract class AbstractTsNotifyerLinearCollection<E>
    implements ITsNotifyerLinearCollection<E>, Serializable {

  private static final long serialVersionUID = 157157L;

  private final IListEdit<ITsCollectionChangeListener>        listeners  = new ElemArrayList<>();
  private final IListEdit<ILinearCollectionChangeValidator<E>> validators = new ElemArrayList<>();

  private boolean changed           = false;
  private boolean validationEnabled = true;
  private int     batchMode         = 0;
  private boolean wasBatchChanges   = false;

  /**
   * Compound validator over all registered validators, returned by {@link #linearCollectionChangeValidator()}.
   */
  private final ILinearCollectionChangeValidator<E> validator = new CompoundValidator();

  private class CompoundValidator
      implements ILinearCollectionChangeValidator<E>, Serializable {

    private static final long serialVersionUID = 157157L;

    @Override
    public ValidationResult canAdd( ITsNotifyerLinearCollection<E> aSource, E aNewItem ) {
      return validate( v -> v.canAdd( aSource, aNewItem ) );
    }

    @Override
    public ValidationResult canRemove( ITsNotifyerLinearCollection<E> aSource, E aRemovingItem ) {
      return validate( v -> v.canRemove( aSource, aRemovingItem ) );
    }

    @Override
    public ValidationResult canReplace( ITsNotifyerLinearCollection<E> aSource, E aExistingItem, E aNewItem ) {
      return validate( v -> v.canReplace( aSource, aExistingItem, aNewItem ) );
    }

  }

  /**
   * Applies the check to every validator: the first error is returned at once, else the first warning, else OK.
   */
  private ValidationResult validate( Function<ILinearCollectionChangeValidator<E>, ValidationResult> aCheck ) {
    ValidationResult r = ValidationResult.SUCCESS;
    for( ILinearCollectionChangeValidator<E> v : validators ) {
      ValidationResult vr = aCheck.apply( v );
      if( vr.isError() ) {
        return vr;
      }
      r = ValidationResult.firstNonOk( r, vr );
    }
    return r;
  }

  // ------------------------------------------------------------------------------------
  // For subclasses
  //

  /**
   * Throws if adding the element is refused by a validator (when validation is enabled).
   *
   * @param aItem &lt;E&gt; - the element to be added
   * @throws TsValidationFailedRtException adding is refused
   */
  protected void checkAdd( E aItem ) {
    if( validationEnabled ) {
      TsValidationFailedRtException.checkError( validator.canAdd( this, aItem ) );
    }
  }

  /**
   * Throws if removing the element is refused by a validator (when validation is enabled).
   *
   * @param aItem &lt;E&gt; - the element to be removed
   * @throws TsValidationFailedRtException removing is refused
   */
  protected void checkRemove( E aItem ) {
    if( validationEnabled ) {
      TsValidationFailedRtException.checkError( validator.canRemove( this, aItem ) );
    }
  }

  /**
   * Throws if replacing the element is refused by a validator (when validation is enabled).
   *
   * @param aOldItem &lt;E&gt; - the element to be replaced
   * @param aNewItem &lt;E&gt; - the new element
   * @throws TsValidationFailedRtException replacing is refused
   */
  protected void checkReplace( E aOldItem, E aNewItem ) {
    if( validationEnabled ) {
      TsValidationFailedRtException.checkError( validator.canReplace( this, aOldItem, aNewItem ) );
    }
  }

  /**
   * Marks the collection as changed and informs the listeners (in batch mode the event is postponed).
   *
   * @param aOp {@link ECrudOperation} - the change kind
   * @param aItem Object - the changed element or <code>null</code>
   */
  protected void fireChangedEvent( ECrudOperation aOp, Object aItem ) {
    changed = true;
    if( batchMode > 0 ) {
      wasBatchChanges = true;
      return;
    }
    // a copy lets listeners (un)subscribe during the dispatch
    for( ITsCollectionChangeListener l : new ElemArrayList<>( listeners ) ) {
      l.onCollectionChanged( this, aOp, aItem );
    }
  }

  // ------------------------------------------------------------------------------------
  // ITsNotifyerLinearCollection
  //

  @Override
  public ValidationResult canAdd( E aNewItem ) {
    return validator.canAdd( this, aNewItem );
  }

  @Override
  public ValidationResult canRemove( int aIndex ) {
    return validator.canRemove( this, get( aIndex ) );
  }

  @Override
  public ValidationResult canReplace( int aIndex, E aNewItem ) {
    return validator.canReplace( this, get( aIndex ), aNewItem );
  }

  @Override
  public ILinearCollectionChangeValidator<E> linearCollectionChangeValidator() {
    return validator;
  }

  @Override
  public void addCollectionChangeValidator( ILinearCollectionChangeValidator<E> aValidator ) {
    TsNullArgumentRtException.checkNull( aValidator );
    if( !validators.hasElem( aValidator ) ) {
      validators.add( aValidator );
    }
  }

  @Override
  public void removeCollectionChangeValidator( ILinearCollectionChangeValidator<E> aValidator ) {
    validators.remove( aValidator );
  }

  // ------------------------------------------------------------------------------------
  // ITsNotifyerCollectionBase
  //

  @Override
  public void addCollectionChangeListener( ITsCollectionChangeListener aListener ) {
    TsNullArgumentRtException.checkNull( aListener );
    if( !listeners.hasElem( aListener ) ) {
      listeners.add( aListener );
    }
  }

  @Override
  public void removeCollectionChangeListener( ITsCollectionChangeListener aListener ) {
    listeners.remove( aListener );
  }

  @Override
  public boolean isChanged() {
    return changed;
  }

  @Override
  public void resetChangedState() {
    changed = false;
  }

  @Override
  public void startBatchChanges() {
    batchMode++;
  }

  @Override
  public boolean isBatchChangesMode() {
    return batchMode > 0;
  }

  @Override
  public void finishBatchChanges() {
    finishBatchChanges( false );
  }

  @Override
  public void finishBatchChanges( boolean aNotifyAnyway ) {
    if( batchMode == 0 ) {
      return;
    }
    // the postponed changes are reported by one event when the outermost batch ends
    if( --batchMode == 0 && (wasBatchChanges || aNotifyAnyway) ) {
      wasBatchChanges = false;
      fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
    }
  }

  @Override
  public void allItemsChanged() {
    fireChangedEvent( ECrudOperation.LIST_CHANGE, null );
  }

  @Override
  public boolean isValidationEnabled() {
    return validationEnabled;
  }

  @Override
  public void setValidationEnabled( boolean aEnable ) {
    validationEnabled = aEnable;
  }

}
