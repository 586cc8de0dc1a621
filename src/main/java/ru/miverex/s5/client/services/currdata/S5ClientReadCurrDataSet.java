/*
 * Buffers read-set events in a synchronized queue instead of notifying listeners at once, and
 * delivers them later when doCallListeners is invoked through IExternalListenerCaller. The four
 * doFire overrides, called by the base S5ReadCurrDataSet, only append a ListenerCall to the queue
 * tail. doCallListeners then takes calls from the head in arrival order and hands each one to
 * every registered read listener. The queue is the state shared between the code that fires events
 * and the code that drains them, and a failing listener does not stop delivery to the others.
 */
package ru.miverex.s5.client.services.currdata;

import ru.miverex.s5.client.IExternalListenerCaller;
import ru.miverex.s5.common.services.currdata.ICurrDataTimeStampProvider;
import ru.miverex.s5.common.services.currdata.IReadCurrDataSetListener;
import ru.miverex.s5.common.services.currdata.impl.S5ReadCurrDataSet;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.derivative.DerivativeUtils;
import ru.miverex.tslib.utils.collections.derivative.IQueue;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;

/**
 * Реализация клиентского набора данных текущих данных
 *
 */
public class S5ClientReadCurrDataSet
    extends S5ReadCurrDataSet
    implements IExternalListenerCaller {

  /**
   * Очередь отложенных вызовов слушателей
   */
  private final IQueue<ListenerCall> listenerCalls = DerivativeUtils.createSynchronizedQueue();

  /**
   * Конструктор
   *
   * @param aParent родительский набор
   * @param aTimeStampProvider поставщик значений времени для сессионных значений
   */
  public S5ClientReadCurrDataSet( S5ReadCurrDataSet aParent, ICurrDataTimeStampProvider aTimeStampProvider ) {
    super( aParent, aTimeStampProvider );
  }

  @Override
  protected void doFireDataSetCodsChangeEvent() {
    listenerCalls.putTail( new ListenerCall( ListenerCall.EMethod.OnDataSetCodsChangeEvent ) );
  }

  @Override
  protected void doFireBeforeCloseEvent() {
    listenerCalls.putTail( new ListenerCall( ListenerCall.EMethod.OnBeforeCloseEvent ) );
  }

  @Override
  protected void doFireOnReadyEvent() {
    listenerCalls.putTail( new ListenerCall( ListenerCall.EMethod.OnReadyEvent ) );
  }

  /**
   * This is the one event that carries a payload, so the indexes and values are passed into the
   * queued ListenerCall.
   */
  @Override
  protected void doFireCurrDataValuesChangeEvent( IIntList aIndexes, IList<IAtomicValue> aValues ) {
    listenerCalls.putTail( new ListenerCall( ListenerCall.EMethod.OnCurrDataValuesChangeEvent, aIndexes, aValues ) );
  }

  @Override
  public void doCallListeners() {

    // Events are dispatched in the order they were queued, and each queued call reaches all
    // listeners before the next one is read.
    while( listenerCalls.size() > 0 ) {
      ListenerCall listenerCall = listenerCalls.getHead();

      for( IReadCurrDataSetListener listener : getReadCurrDataSetListeners() ) {
        try {

          switch( listenerCall.method ) {
            case OnDataSetCodsChangeEvent:
              listener.onDataSetCodsChanged( this );
              // This continue applies to the enclosing for loop, so control moves straight to the
              // next listener instead of falling through to the following case.
              continue;

            case OnBeforeCloseEvent:
              listener.onBeforeClose( this );
              continue;

            case OnReadyEvent:
              listener.onReady( this );
              continue;

            case OnCurrDataValuesChangeEvent:
              listener.onCurrDataValuesChanged( this, listenerCall.indexes, listenerCall.values );
              continue;

            // Reached only if EMethod gains a constant that is not handled above; the exception
            // then lands in the catch below like any listener error.
            default:
              throw new TsNotAllEnumsUsedRtException();
          }

        }
        catch( Throwable listenerError ) {

          // The error handler is guarded itself, so a failure inside it is only logged and the
          // remaining listeners still receive the event.
          try {
            doHandleListenerError( this, listener, listenerError );
          }
          catch( Throwable e ) {
            logger().error( e );
          }

        }
      }

    }

  }

  /**
   * Отложенный вызов listener'а
   */
  private static class ListenerCall {
    /**
     * Selects which listener method a deferred call is dispatched to.
     */
    enum EMethod {
      OnDataSetCodsChangeEvent,
      OnBeforeCloseEvent,
      OnReadyEvent,
      OnCurrDataValuesChangeEvent
    }

    final EMethod             method;

    /**
     * Set only for value-change events; the no-payload constructor leaves it null.
     */
    final IIntList            indexes;

    final IList<IAtomicValue> values;

    ListenerCall( EMethod aMethod ) {
      TsNullArgumentRtException.checkNull( aMethod );
      TsIllegalArgumentRtException.checkTrue( aMethod == EMethod.OnCurrDataValuesChangeEvent );
      method = aMethod;
      indexes = null;
      values = null;
    }

    /**
     * Stores new IntArrayList and ElemArrayList instances built from the arguments, so the queued
     * call does not hold the caller's list objects.
     */
    ListenerCall( EMethod aMethod, IIntList aIndexes, IList<IAtomicValue> aValues ) {
      TsNullArgumentRtException.checkNulls( aMethod, aIndexes, aValues );
      TsIllegalArgumentRtException.checkFalse( aIndexes.size() == aValues.size() );
      TsIllegalArgumentRtException.checkFalse( aMethod == EMethod.OnCurrDataValuesChangeEvent );

      method = aMethod;
      indexes = new IntArrayList( aIndexes );
      values = new ElemArrayList<>( aValues );
    }

  }

}
