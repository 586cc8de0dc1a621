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
 * Base implementation of {@link ITsNotifyerKeyedCollection}: listeners, validators, batch mode and changed state.
 * <p>
 * Subclasses implement the map methods: they call <code>checkXxx()</code> before a change and
 * {@link #fireChangedEvent(ECrudOperation, Object)} after it.
 *
 * @param <K> - the keys type
 * @param <E> - the elements type
 */
public abstract class AbstractTsNotifyerKeyedCollection<K, E>
    implements ITsNotifyerKeyedCollection<K, E>, Serializable {

  private static final long serialVersionUID = 157157L;

  private final IListEdit<ITsCollectionChangeListener>           listeners  = new ElemArrayList<>();
  private final IListEdit<IKeyedCollectionChangeValidator<K, E>> validators = new ElemArrayList<>();

  private boolean changed           = false;
  private boolean validationEnabled = true;
  private int     batchMode         = 0;
  private boolean wasBatchChanges   = false;

  /**
   * Compound validator over all registered validators, returned by {@link #keyedCollectionChangeValidator()}.
   */
  private final IKeyedCollectionChangeValidator<K, E> validator = new CompoundValidator();

  private class CompoundValidator
      implements IKeyedCollectionChangeValidator<K, E>, Serializable {

    private static final long serialVersionUID = 157157L;

    @Override
    public ValidationResult canPut( ITsNotifyerKeyedCollection<K, E> aSource, K aKey, E aExistingItem, E aNewItem ) {
      return validate( v -> v.canPut( aSource, aKey, aExistingItem, aNewItem ) );
    }

    @Override
    public ValidationResult canRemove( ITsNotifyerKeyedCollection<K, E> aSource, K aKey ) {
      return validate( v -> v.canRemove( aSource, aKey ) );
    }

    @Override
    public ValidationResult canAdd( ITsNotifyerKeyedCollection<K, E> aSource, K aKey, E aExistingItem, E aNewItem ) {
      return validate( v -> v.canAdd( aSource, aKey, aExistingItem, aNewItem ) );
    }

  }

  /**
   * Applies the check to every validator: the first error is returned at once, else the first warning, else OK.
   */
  private ValidationResult validate( Function<IKeyedCollectionChangeValidator<K, E>, ValidationResult> aCheck ) {
    ValidationResult r = ValidationResult.SUCCESS;
    for( IKeyedCollectionChangeValidator<K, E> v : validators ) {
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
   * Throws if putting the element by the key is refused by a validator (when validation is enabled).
   *
   * @param aKey &lt;K&gt; - the key
   * @param aOldItem &lt;E&gt; - the element to be replaced or <code>null</code>
   * @param aNewItem &lt;E&gt; - the new element
   * @throws TsValidationFailedRtException putting is refused
   */
  protected void checkPut( K aKey, E aOldItem, E aNewItem ) {
    if( validationEnabled ) {
      TsValidationFailedRtException.checkError( validator.canPut( this, aKey, aOldItem, aNewItem ) );
    }
  }

  /**
   * Throws if removing the element by the key is refused by a validator (when validation is enabled).
   *
   * @param aKey &lt;K&gt; - the key
   * @throws TsValidationFailedRtException removing is refused
   */
  protected void checkRemove( K aKey ) {
    if( validationEnabled ) {
      TsValidationFailedRtException.checkError( validator.canRemove( this, aKey ) );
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
  // ITsNotifyerKeyedCollection
  //

  @Override
  public ValidationResult canPut( K aKey, E aValue ) {
    return validator.canPut( this, aKey, findByKey( aKey ), aValue );
  }

  @Override
  public ValidationResult canRemove( K aKey ) {
    return validator.canRemove( this, aKey );
  }

  @Override
  public ValidationResult canAdd( K aKey, E aValue ) {
    return validator.canAdd( this, aKey, findByKey( aKey ), aValue );
  }

  @Override
  public IKeyedCollectionChangeValidator<K, E> keyedCollectionChangeValidator() {
    return validator;
  }

  @Override
  public void addCollectionChangeValidator( IKeyedCollectionChangeValidator<K, E> aValidator ) {
    TsNullArgumentRtException.checkNull( aValidator );
    if( !validators.hasElem( aValidator ) ) {
      validators.add( aValidator );
    }
  }

  @Override
  public void removeCollectionChangeValidator( IKeyedCollectionChangeValidator<K, E> aValidator ) {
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
