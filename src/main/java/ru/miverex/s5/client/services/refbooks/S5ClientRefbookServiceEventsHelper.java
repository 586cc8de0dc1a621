/*
 * Delays refbook notifications until doCallListeners is called. Two kinds of event, refbook
 * changed (with an operation) and refbook items changed (without one), are queued in a single
 * queue. This keeps their relative order. An entry with a null operation marks an items change.
 * Draining calls the matching callback on every registered listener and logs, rather than
 * propagates, listener failures.
 */
package ru.miverex.s5.client.services.refbooks;

import ru.miverex.s5.client.IExternalListenerCaller;
import ru.miverex.s5.common.services.refbooks.IRefbookServiceListener;
import ru.miverex.s5.common.services.refbooks.impl.S5RefbookServiceEventsHelper;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.derivative.DerivativeUtils;
import ru.miverex.tslib.utils.collections.derivative.IQueue;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Хелпер для вызова событий справочников.
 *
 * @see S5RefbookServiceEventsHelper
 * @see IRefbookServiceListener
 */
public class S5ClientRefbookServiceEventsHelper
    extends S5RefbookServiceEventsHelper
    implements IExternalListenerCaller {

  /**
   * Промежуточное хранение списка параметров вызова listener'a
   */
  private class ListenerCall {

    final ECrudOperation op;
    final String         refbookId;

    /**
     * Used for a change to the refbook itself; both the operation and the id must be non-null.
     */
    ListenerCall( ECrudOperation aOp, String aRefbookId ) {
      TsNullArgumentRtException.checkNulls( aOp, aRefbookId );
      op = aOp;
      refbookId = aRefbookId;
    }

    /**
     * Leaves op null, which doCallListeners reads as a change to the refbook's items.
     */
    ListenerCall( String aRefbookId ) {
      TsNullArgumentRtException.checkNulls( aRefbookId );
      op = null;
      refbookId = aRefbookId;
    }
  }

  /**
   * Список параметров вызовов
   */
  private final IQueue<ListenerCall> listenerCalls = DerivativeUtils.createSynchronizedQueue();

  public S5ClientRefbookServiceEventsHelper() {
    super();
    // nop
  }

  @Override
  protected void doFireRefbookChangedEvent( ECrudOperation aOp, String aRefbookId ) {
    // Only queues the event; no listener runs here.
    listenerCalls.putTail( new ListenerCall( aOp, aRefbookId ) );
  }

  @Override
  protected void doFireRefbookItemsChangedEvent( String aRefbookId ) {
    // Queued in the same queue as refbook changes, so an items change fired after a refbook change
    // is also delivered after it.
    listenerCalls.putTail( new ListenerCall( aRefbookId ) );
  }

  @Override
  public void doCallListeners() {
    // The loop ends only when the queue is empty, which includes events added while it runs.
    while( listenerCalls.size() > 0 ) {

      ListenerCall listenerCall = listenerCalls.getHead();

      // The listener list is read again for each queued event.
      for( IRefbookServiceListener listener : getRefbookServiceListeners() ) {
        try {
          // op == null означает изменение записей справочника
          if( listenerCall.op != null ) {
            listener.onRefbookChanged( listenerCall.op, listenerCall.refbookId );
          }
          else {
            listener.onRefbookItemsChanged( listenerCall.refbookId );
          }
        }
        catch( Throwable e ) {
          // One listener's failure is logged and does not stop the other listeners or the
          // remaining events.
          logger().error( e );
        }
      }
    }
  }
}
