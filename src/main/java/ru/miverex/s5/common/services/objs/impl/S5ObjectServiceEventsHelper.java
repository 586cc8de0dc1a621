/*
 * Turns S5ServerMsgObjectOperation server messages into calls to registered IObjectServiceListener
 * instances. init must be called first: it stores the message receiver and subscribes this helper
 * under that message class name. When a message arrives, onServerMessage passes its operation and
 * ids through fireObjectChangedEvent to doFireObjectChangedEvent, which calls every listener. The
 * listener list is shared between threads and guarded by one S5Lockable. It is changed only under
 * the write lock, and it is read through S5ThreadUtils.threadSafeList with that lock. close
 * unsubscribes the helper from the receiver.
 */
package ru.miverex.s5.common.services.objs.impl;

import org.apache.log4j.Logger;

import ru.miverex.s5.common.services.objs.IObjectServiceListener;
import ru.miverex.s5.common.services.objs.S5ServerMsgObjectOperation;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageReciever;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.s5.utils.threads.impl.S5ThreadUtils;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Помощник {@link ru.miverex.s5.common.services.objs.IObjectService} для обеспечения событий.
 *
 */
public class S5ObjectServiceEventsHelper
    implements IServerMessageListener {

  /**
   * Set by init and cleared by close. close only unsubscribes when this is non-null, so a second
   * close, or a close before init, skips the removal.
   */
  private IServerMessageReciever           messageReciever;
  private final IListEdit<IObjectServiceListener> listeners = new ElemArrayList<>( false );
  private S5Lockable                       lock       = new S5Lockable();
  private ILogger                          logger     = new WrapperLog4jLogger( Logger.getLogger( getClass()
      .getName() ) );

  /**
   * Инициализация.
   *
   * @param aMessageReciever - получатель сообщений
   */
  public void init( IServerMessageReciever aMessageReciever ) {
    TsNullArgumentRtException.checkNull( aMessageReciever );

    messageReciever = aMessageReciever;
    // Registration is keyed by the message class name, so this helper receives the messages filed
    // under S5ServerMsgObjectOperation.
    messageReciever.addMessageListener( S5ServerMsgObjectOperation.class.getName(), this );
  }

  /**
   * Закрытие помощника.
   */
  public void close() {
    S5Lockable.tryLockWrite( lock );
    try {
      if( messageReciever != null ) {
        messageReciever.removeMessageListener( S5ServerMsgObjectOperation.class.getName(), this );
      }
      messageReciever = null;
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  /**
   * Добавление слушателей, которые будут получать события.
   *
   * @param aListener - слушатель событий
   */
  public void addObjectServiceListener( IObjectServiceListener aListener ) {
    TsNullArgumentRtException.checkNull( aListener );
    S5Lockable.tryLockWrite( lock );
    try {
      // Skipping a listener that is already present means each listener is notified once per
      // event.
      if( !listeners.hasElem( aListener ) ) {
        listeners.add( aListener );
      }
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  /**
   * Удаление слушателей.
   *
   * @param aListener - слушатель событий
   */
  public void removeObjectServiceListener( IObjectServiceListener aListener ) {
    TsNullArgumentRtException.checkNull( aListener );
    S5Lockable.tryLockWrite( lock );
    try {
      // Removing a listener that was never added does nothing.
      if( listeners.hasElem( aListener ) ) {
        listeners.remove( aListener );
      }
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////////////
  // Protected methods
  // //////////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Возвращает список слушателей.
   * <p>
   * Метод потокобезопасен
   *
   * @return <b>неизменываемый</b> снимок списка слушателей изменений объектов.
   */
  protected final IList<IObjectServiceListener> getObjectServiceListeners() {
    return S5ThreadUtils.threadSafeList( listeners, lock );
  }

  /**
   * Возвращает регистратор.
   *
   * @return {@link ILogger} - регистратор.
   */
  protected final ILogger logger() {
    return logger;
  }

  protected void doFireObjectChangedEvent( ECrudOperation aOp, ILongList aObjIds ) {

    // Iterates the list built by S5ThreadUtils.threadSafeList under the lock, the same call
    // getObjectServiceListeners uses, instead of the live field.
    for( IObjectServiceListener l : S5ThreadUtils.threadSafeList( listeners, lock ) ) {
      // A listener that throws is logged and the loop continues, so the remaining listeners still
      // receive the event.
      try {
        l.onObjectChanged( aOp, aObjIds );
      }
      catch( Throwable e ) {
        logger.error( e );
      }
    }
  }

  // //////////////////////////////////////////////////////////////////////////////////////////////////////
  // MessageListener methods
  // //////////////////////////////////////////////////////////////////////////////////////////////////////

  @Override
  public void onServerMessage( S5ServerMessageBase aMsg ) {
    // Only S5ServerMsgObjectOperation messages are forwarded, with their operation and id list.
    // Any other message type is ignored.
    if( aMsg instanceof S5ServerMsgObjectOperation ) {
      S5ServerMsgObjectOperation msg = (S5ServerMsgObjectOperation)aMsg;
      fireObjectChangedEvent( msg.op(), msg.objIds() );
    }
  }

  private void fireObjectChangedEvent( ECrudOperation aOp, ILongList aObjIds ) {
    // A null operation or id list is rejected before any listener is called.
    TsNullArgumentRtException.checkNulls( aOp, aObjIds );
    doFireObjectChangedEvent( aOp, aObjIds );
  }

}
