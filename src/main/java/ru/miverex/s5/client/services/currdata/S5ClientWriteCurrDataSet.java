/*
 * Mirrors the read-set client class for write sets. The two events fired by S5WriteCurrDataSet,
 * data-code changes and closing, are queued as ListenerCall objects in a synchronized queue. They
 * are delivered later, in queue order, to every registered write listener when doCallListeners
 * runs. Unlike the read set, an error from a listener is only logged here, with no separate
 * handler call.
 */
package ru.miverex.s5.client.services.currdata;

import ru.miverex.s5.client.IExternalListenerCaller;
import ru.miverex.s5.common.services.currdata.IWriteCurrDataSetListener;
import ru.miverex.s5.common.services.currdata.impl.S5CurrDataSetBase;
import ru.miverex.s5.common.services.currdata.impl.S5WriteCurrDataSet;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.derivative.DerivativeUtils;
import ru.miverex.tslib.utils.collections.derivative.IQueue;

/**
 * Реализация клиентского набора данных для записи текущих данных
 *
 */
public class S5ClientWriteCurrDataSet
    extends S5WriteCurrDataSet<S5CurrDataSetBase<?>>
    implements IExternalListenerCaller {

  /**
   * Очередь отложенных вызовов слушателей
   */
  private final IQueue<ListenerCall> listenerCalls = DerivativeUtils.createSynchronizedQueue();

  /**
   * Конструктор
   *
   * @param aParent родительский набор
   */
  public S5ClientWriteCurrDataSet( S5CurrDataSetBase<?> aParent ) {
    super( aParent );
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
  public void doCallListeners() {

    while( listenerCalls.size() > 0 ) {
      ListenerCall listenerCall = listenerCalls.getHead();

      // Each queued event is handed to all write listeners before the next one is read from the
      // queue.
      for( IWriteCurrDataSetListener listener : getWriteCurrDataSetListeners() ) {
        try {

          switch( listenerCall.method ) {
            case OnDataSetCodsChangeEvent:
              listener.onDataSetCodsChanged( this );
              // This continue targets the for loop, so control skips to the next listener without
              // falling into the following case.
              continue;

            case OnBeforeCloseEvent:
              listener.onBeforeClose( this );
              continue;

            default:
              throw new TsNotAllEnumsUsedRtException();
          }

        }
        catch( Throwable e ) {
          // Logging instead of rethrowing keeps one failing listener from stopping delivery to the
          // rest.
          logger().error( e );
        }
      }

    }

  }

  /**
   * Отложенный вызов listener'а
   */
  private static class ListenerCall {
    enum EMethod {
      OnDataSetCodsChangeEvent,
      OnBeforeCloseEvent
    }

    /**
     * This is the only data a write event needs, since neither supported event carries values.
     */
    final EMethod method;

    ListenerCall( EMethod aMethod ) {
      TsNullArgumentRtException.checkNull( aMethod );

      method = aMethod;
    }

  }

}
