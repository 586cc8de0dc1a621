/*
 * Defers link change notifications: each change fired by the base helper is queued, and
 * doCallListeners later drains the queue and hands each entry to every registered listener. The
 * queue is created synchronized, so queuing and draining may happen on different threads.
 */
package ru.miverex.s5.client.services.links;

import ru.miverex.s5.client.IExternalListenerCaller;
import ru.miverex.s5.common.services.links.ILinkServiceListener;
import ru.miverex.s5.common.services.links.impl.S5LinkServiceEventsHelper;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.derivative.DerivativeUtils;
import ru.miverex.tslib.utils.collections.derivative.IQueue;
import ru.miverex.tslib.utils.collections.impl.StringMap;

/**
 * Вспомогательная реализация рассылки событий {@link ILinkServiceListener}
 */
public class S5ClientLinkServiceEventsHelper
    extends S5LinkServiceEventsHelper
    implements IExternalListenerCaller {

  /**
   * Отложенный вызов слушателей с копией измененных связей
   */
  private class ListenerCall {

    final long                   objId;
    final IStringMap<ILongList>  changedLinks;

    ListenerCall( long aObjId, IStringMap<ILongList> aChangedLinks ) {
      TsNullArgumentRtException.checkNull( aChangedLinks );
      objId = aObjId;
      changedLinks = new StringMap<>( aChangedLinks );
    }

  }

  private final IQueue<ListenerCall> listenerCalls = DerivativeUtils.createSynchronizedQueue();

  /**
   * {@inheritDoc}
   */
  @Override
  protected void doFireLinkChangedEvent( long aObjId, IStringMap<ILongList> aChangedLinks ) {
    listenerCalls.putTail( new ListenerCall( aObjId, aChangedLinks ) );
  }

  @Override
  public void doCallListeners() {
    while( listenerCalls.size() > 0 ) {
      ListenerCall listenerCall = listenerCalls.getHead();
      for( ILinkServiceListener listener : getLinkServiceChangeListeners() ) {
        try {
          listener.onLinkChanged( listenerCall.objId, listenerCall.changedLinks );
        }
        catch( Throwable e ) {
          // Throwable is caught per listener, so one failing listener neither blocks delivery to
          // the remaining listeners nor stops the queue from being drained.
          logger().error( e );
        }
      }
    }
  }
}
