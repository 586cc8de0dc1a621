/*
 * Defers notification about changes to class descriptions. The overridden fire hook does not call
 * any listener: it stores the operation and class IDs as a `ListenerCall` in a synchronized queue.
 * `doCallListeners` later passes each queued entry to the class-service listeners, on whatever
 * thread calls it. The queue is the only state shared between the thread that raises events and
 * the thread that delivers them.
 */
package ru.miverex.s5.client.services.sysdescr;

import ru.miverex.s5.client.IExternalListenerCaller;
import ru.miverex.s5.common.services.sysdescr.IClassServiceListener;
import ru.miverex.s5.common.services.sysdescr.impl.S5ClassServiceEventsHelper;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.derivative.DerivativeUtils;
import ru.miverex.tslib.utils.collections.derivative.IQueue;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Дополнение {@link S5ClassServiceEventsHelper} для вызова слушателей {@link IClassServiceListener} не в том потоке,
 * в котором возникло событие: вызовы накапливаются в очереди и выполняются в {@link #doCallListeners()}.
 *
 * @see IClassServiceListener
 * @see IExternalListenerCaller
 * @see S5ClassServiceEventsHelper
 */
public class S5ClientClassServiceEventsHelper
    extends S5ClassServiceEventsHelper
    implements IExternalListenerCaller {

  /**
   * Отложенный вызов слушателей {@link IClassServiceListener#onSysDescrChanged(ECrudOperation, IStringList)}
   */
  private class ListenerCall {

    final ECrudOperation op;

    /**
     * Holds a separate `StringArrayList` built from the caller's list, not the caller's list
     * object itself.
     */
    final IStringList classIds;

    ListenerCall( ECrudOperation aOp, IStringList aClassIds ) {
      // Both arguments must be non-null, so a null fails here, in the firing thread, before
      // anything is queued.
      TsNullArgumentRtException.checkNulls( aOp, aClassIds );
      op = aOp;
      classIds = new StringArrayList( aClassIds );
    }

  }

  /**
   * Очередь вызовов слушателей.
   */
  private final IQueue<ListenerCall> listenerCalls = DerivativeUtils.createSynchronizedQueue();

  // ------------------------------------------------------------------------------------
  // Переопределение

  @Override
  protected void doFireSysDescrChangedEvent( ECrudOperation aOp, IStringList aClassIds ) {
    // The firing thread only enqueues and returns, so no listener code runs on it.
    listenerCalls.putTail( new ListenerCall( aOp, aClassIds ) );
  }

  // ------------------------------------------------------------------------------------
  // Реализация IExternalListenerCaller

  @Override
  public void doCallListeners() {
    // The size is re-checked on each pass because the queue is synchronized and other threads may
    // keep adding entries while delivery runs.
    while( listenerCalls.size() > 0 ) {
      ListenerCall listenerCall = listenerCalls.getHead();
      // The listener list is fetched again for each queued call, so it reflects the listeners
      // registered at delivery time.
      for( IClassServiceListener listener : getClassServiceListeners() ) {
        try {
          listener.onSysDescrChanged( listenerCall.op, listenerCall.classIds );
        }
        catch( Throwable e ) {
          // A failure in one listener is only logged, and the remaining listeners still receive
          // the same call.
          logger().error( e );
        }
      }
    }
  }
}
