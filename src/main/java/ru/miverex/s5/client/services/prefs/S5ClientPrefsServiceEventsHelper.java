/*
 * Delays preference-node change notifications instead of calling listeners at once. When the base
 * helper fires an event, the event is queued with its operation, node id and system/user flag.
 * doCallListeners later empties the queue and passes each queued event to every registered
 * listener, in the order the events were fired. Listeners therefore run only on the thread that
 * calls doCallListeners. The queue is created synchronized, so adding and draining events can
 * overlap.
 */
package ru.miverex.s5.client.services.prefs;

import ru.miverex.s5.client.IExternalListenerCaller;
import ru.miverex.s5.common.services.prefs.IPrefsServiceListener;
import ru.miverex.s5.common.services.prefs.impl.S5PrefsServiceEventsHelper;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.derivative.DerivativeUtils;
import ru.miverex.tslib.utils.collections.derivative.IQueue;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Хелпер для вызова событий предпочтений
 *
 * @see S5PrefsServiceClientImpl
 * @see S5PrefsServiceEventsHelper
 * @see IPrefsServiceListener
 */
public class S5ClientPrefsServiceEventsHelper
    extends S5PrefsServiceEventsHelper
    implements IExternalListenerCaller {

  /**
   * Промежуточное хранение списка параметров вызова listener'a
   */
  private class ListenerCall {

    final ECrudOperation op;
    final String         nodeId;
    /**
     * Chooses which listener callback is used for this event: system when true, user when false.
     */
    final boolean        flagSystem;

    /**
     * Rejects a null operation or node id, so doCallListeners never passes nulls to listeners.
     */
    ListenerCall( ECrudOperation aOp, String aNodeId, boolean aIsSystem ) {
      TsNullArgumentRtException.checkNulls( aOp, aNodeId );
      op = aOp;
      nodeId = aNodeId;
      flagSystem = aIsSystem;
    }

  }

  /**
   * Список параметров вызовов
   */
  private final IQueue<ListenerCall> listenerCalls = DerivativeUtils.createSynchronizedQueue();

  public S5ClientPrefsServiceEventsHelper() {
    super();
  }

  @Override
  protected void doFirePrefsNodeChangeEvent( ECrudOperation aOp, String aNodeId, boolean aIsSystem ) {
    // Only queues the event; no listener runs until doCallListeners is called.
    listenerCalls.putTail( new ListenerCall( aOp, aNodeId, aIsSystem ) );
  }

  @Override
  public void doCallListeners() {
    // The loop ends only when the queue is empty. Events queued by another thread during the drain
    // are delivered in this same call.
    while( listenerCalls.size() > 0 ) {
      ListenerCall listenerCall = listenerCalls.getHead();

      ECrudOperation op = listenerCall.op;
      String nodeId = listenerCall.nodeId;
      boolean flagSystem = listenerCall.flagSystem;

      // The listener list is read again for each queued event, so a listener added during the
      // drain receives the events that are still queued.
      for( IPrefsServiceListener listener : getPrefsServiceListeners() ) {
        try {
          if( flagSystem ) {
            listener.onSystemPrefsNodeChanged( op, nodeId );
          }
          else {
            listener.onUserPrefsNodeChanged( op, nodeId );
          }
        }
        catch( Throwable e ) {
          // A failing listener is logged and skipped. The other listeners and the remaining events
          // are still processed.
          logger().error( e );
        }
      }

    }

  }

}
