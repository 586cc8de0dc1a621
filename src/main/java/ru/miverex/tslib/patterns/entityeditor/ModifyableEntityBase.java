package ru.miverex.tslib.patterns.entityeditor;

import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedBundleList;
import ru.miverex.tslib.utils.collections.notifyer.ITsCollectionChangeListener;
import ru.miverex.tslib.utils.logs.LoggerUtils;
import ru.miverex.tslib.utils.misc.IGenericChangeListener;

/**
 * Базовая реализация {@link IModifyableEntity}.
 * <p>
 * Поддерживает отслеживание изменения и включение/выключение слушателек изменений.
 * <p>
 * Управление изменением объекта (то есть диспатчингом {@link #fireChangedEvent()} возлагается на класс-наследник по
 * указанию из класса-наследника.
 *
 * @param <E> - конкретный класс редактируемой сущности
 */
public class ModifyableEntityBase<E extends IModifyableEntity<E>>
    implements IModifyableEntity<E> {

  private IListEdit<IModifyableEntityChangeListener<E>> listeners = new ElemLinkedBundleList<>();
  // ----------------------------------------------------------------------------------
  // Реализация
  private boolean                                       changedState;

  /**
   * This is a nesting counter, not a flag. Two startBatchChanges() calls need two
   * finishBatchChanges() calls before the deferred event fires.
   */
  private int     batchMode      = 0;
  private boolean wasBatchChanges = false;

  /**
   * These listeners report any change of a nested collection, entity or generic source as a change
   * of this entity.
   */
  protected final ITsCollectionChangeListener childCollectionChangeListener =
      ( aSource, aOp, aItem ) -> fireChangedEvent();

  protected final IModifyableEntityChangeListener childEntityChangeListener =
      aSource -> fireChangedEvent();

  protected final IGenericChangeListener childGenericChangeListener =
      aSource -> fireChangedEvent();

  /**
   * Создает пустую заготовку.
   */
  protected ModifyableEntityBase() {
    changedState = false;
  }

  /**
   * Извещает слушателей об изменении сущности.
   */
  public void fireChangedEvent() {
    // The changed flag and whenChanged() are applied even in batch mode. Only listener dispatch is
    // deferred, and wasBatchChanges remembers that it is pending.
    changedState = true;
    whenChanged();
    if( isBatchChangesMode() ) {
      wasBatchChanges = true;
      return;
    }
    if( listeners.isEmpty() ) {
      return;
    }
    // Iterating over a copy lets a listener add or remove listeners during dispatch without
    // disturbing this round.
    IListEdit<IModifyableEntityChangeListener<E>> ll = new ElemArrayList<>( listeners );
    for( IModifyableEntityChangeListener<E> l : ll ) {
      try {
        l.onModifyableItemChanged( this );
      }
      catch( Exception e ) {
        // A failing listener is logged and the remaining listeners are still notified.
        LoggerUtils.errorLogger().error( e );
      }
    }
  }

  /**
   * Удаляет всех слушателей изменения сущности.
   */
  public void removeAllListeners() {
    listeners.clear();
  }

  // ------------------------------------------------------------------------------------
  // Для переопределения в классе-наследнике
  //

  /**
   * Метод вызывается при изменении параметров.
   * <p>
   * После вызова метода диспатчится этим классом событие об изменении.
   * <p>
   * Таким образом метод используют для того, что бы вызвать методы класса-наследника для корректирования состояния
   * редактируемого класса.
   */
  protected void whenChanged() {
    // nop
  }

  @Override
  public boolean isChanged() {
    return changedState;
  }

  @Override
  public void resetChangedState() {
    changedState = false;
  }

  @Override
  public void startBatchChanges() {
    batchMode++;
  }

  @Override
  public boolean isBatchChangesMode() {
    if( batchMode != 0 ) {
      return true;
    }
    return false;
  }

  @Override
  public void finishBatchChanges() {
    finishBatchChanges( true );
  }

  @Override
  public void finishBatchChanges( boolean aFireEvents ) {
    // A finish without a matching start is ignored, so the counter never drops below zero.
    if( !isBatchChangesMode() ) {
      return;
    }
    batchMode--;
    if( (batchMode == 0) && wasBatchChanges ) {
      if( aFireEvents ) {
        fireChangedEvent();
      }
      // With aFireEvents false the pending mark is cleared without notifying, so the caller must
      // dispatch itself. isChanged() stays true.
      wasBatchChanges = false;
    }
  }

  @Override
  public void entityChanged() {
    fireChangedEvent();
  }

  @Override
  public void addModifyableItemChangeListener( IModifyableEntityChangeListener<E> aListener ) {
    // Adding the same listener twice keeps a single entry, so it is notified once per event.
    if( !listeners.hasElem( aListener ) ) {
      listeners.add( aListener );
    }
  }

  @Override
  public void removeModifyableItemChangeListener( IModifyableEntityChangeListener<E> aListener ) {
    listeners.remove( aListener );
  }

}
