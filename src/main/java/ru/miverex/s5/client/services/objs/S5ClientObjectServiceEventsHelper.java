/*
 * Queues object-change events instead of notifying listeners when they are fired, and delivers
 * them later, in firing order, when doCallListeners is called. doFireObjectChangedEvent only
 * appends a ListenerCall to a synchronized queue, so events can be fired from any thread while
 * delivery runs on whichever thread calls doCallListeners.
 */
package ru.miverex.s5.client.services.objs;

import ru.miverex.s5.client.IExternalListenerCaller;
import ru.miverex.s5.common.services.objs.IObjectServiceListener;
import ru.miverex.s5.common.services.objs.impl.S5ObjectServiceEventsHelper;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.derivative.DerivativeUtils;
import ru.miverex.tslib.utils.collections.derivative.IQueue;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Хелпер уведомления слушателей событий сервиса объектов.
 * <p>
 * Вызов слушателей отложен до явного вызова метода {@link #doCallListeners()}.
 */
public class S5ClientObjectServiceEventsHelper
    extends S5ObjectServiceEventsHelper
    implements IExternalListenerCaller {

  private final IQueue<ListenerCall> listenerCalls = DerivativeUtils.createSynchronizedQueue();

  /**
   * Отложенный вызов слушателей с аргументами события.
   */
  private class ListenerCall {

    final ECrudOperation op;
    final ILongList      objIds;

    ListenerCall( ECrudOperation aOp, ILongList aObjIds ) {
      TsNullArgumentRtException.checkNulls( aOp, aObjIds );
      op = aOp;
      // The ids are kept in a new LongArrayList built from the argument rather than in the
      // argument itself.
      objIds = new LongArrayList( aObjIds );
    }
  }

  @Override
  protected void doFireObjectChangedEvent( ECrudOperation aOp, ILongList aObjIds ) {
    listenerCalls.putTail( new ListenerCall( aOp, aObjIds ) );
  }

  @Override
  public void doCallListeners() {
    while( listenerCalls.size() > 0 ) {
      ListenerCall listenerCall = listenerCalls.getHead();
      for( IObjectServiceListener listener : getObjectServiceListeners() ) {
        try {
          listener.onObjectChanged( listenerCall.op, listenerCall.objIds );
        }
        catch( Throwable e ) {
          // A listener that throws is only logged, so the other listeners and the queued calls
          // after it still run.
          logger().error( e );
        }
      }
    }
  }

}
