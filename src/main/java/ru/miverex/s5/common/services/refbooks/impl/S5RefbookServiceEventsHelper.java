/*
 * Turns refbook server messages into refbook listener callbacks. init subscribes this object to
 * S5ServerMsgRefbookOperation and S5ServerMsgRefbookItemOperation by class name. onServerMessage
 * casts each message and passes its fields through the private fire methods, which reject nulls,
 * to the overridable doFire methods. Those walk the listener list returned by
 * S5ThreadUtils.threadSafeList with the same lock that guards adding, removing and close. close
 * removes both subscriptions from the receiver.
 */
package ru.miverex.s5.common.services.refbooks.impl;

import org.apache.log4j.Logger;

import ru.miverex.s5.common.services.refbooks.IRefbookServiceListener;
import ru.miverex.s5.common.services.refbooks.S5ServerMsgRefbookItemOperation;
import ru.miverex.s5.common.services.refbooks.S5ServerMsgRefbookOperation;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageReciever;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.s5.utils.threads.impl.S5ThreadUtils;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Helper class for working with {@link IRefbookService} events and notifications.
 */
public class S5RefbookServiceEventsHelper
    implements IServerMessageListener {

  /**
   * Messages' reciever
   */
  private IServerMessageReciever messageReciever;
  /**
   * List of registered refbook listeners.
   */
  private final IListEdit<IRefbookServiceListener> listeners = new ElemArrayList<>( false );

  /**
   * Lockable.
   */
  private S5Lockable lock = new S5Lockable();

  /**
   * Logger.
   */
  private ILogger logger = new WrapperLog4jLogger( Logger.getLogger( getClass().getName() ) );

  /**
   * Initialises the messaging reciever class.
   * 
   * @param aMessageReciever {@link IServerMessageReciever} - messages' reciever
   */
  public void init( IServerMessageReciever aMessageReciever ) {

    // A null receiver fails here, before the field is set or any subscription is made.
    TsNullArgumentRtException.checkNull( aMessageReciever );

    messageReciever = aMessageReciever;
    // Both keys are fully qualified names from getName(), not the simple name that
    // S5ServerMessageBase stores in messageClassName.
    messageReciever.addMessageListener( S5ServerMsgRefbookOperation.class.getName(), this );
    messageReciever.addMessageListener( S5ServerMsgRefbookItemOperation.class.getName(), this );
  }

  /**
   * Closes the class.
   */
  public void close() {
    S5Lockable.tryLockWrite( lock );
    try {
      // The null check lets close run before init or a second time. Clearing the field below makes
      // any later call skip the removal.
      if( messageReciever != null ) {
        messageReciever.removeMessageListener( S5ServerMsgRefbookOperation.class.getName(), this );
        messageReciever.removeMessageListener( S5ServerMsgRefbookItemOperation.class.getName(), this );
      }
      messageReciever = null;
    }
    finally {
      // Unlocking in finally releases the write lock even if removeMessageListener throws.
      S5Lockable.unlockWrite( lock );
    }
  }

  /**
   * @see IRefbookService#addRefbookServiceListener(IRefbookServiceListener)
   */
  public void addRefbookServiceListener( IRefbookServiceListener aListener ) {
    TsNullArgumentRtException.checkNull( aListener );
    S5Lockable.tryLockWrite( lock );
    try {
      // Adding a listener that is already present does nothing, so this method never puts the same
      // listener in the list twice.
      if( !listeners.hasElem( aListener ) ) {
        listeners.add( aListener );
      }
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  /**
   * @see IRefbookService#removeRefbookServiceListener(IRefbookServiceListener)
   */
  public void removeRefbookServiceListener( IRefbookServiceListener aListener ) {
    TsNullArgumentRtException.checkNull( aListener );
    S5Lockable.tryLockWrite( lock );
    try {
      // Removing a listener that was never added is ignored rather than reported.
      if( listeners.hasElem( aListener ) ) {
        listeners.remove( aListener );
      }
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  /**
   * Provides a copy of {@link #listeners} list.
   * 
   * @return {@link IList}&lt;{@link IRefbookServiceListener}&gt; - refbook service listeners list.
   */
  protected final IList<IRefbookServiceListener> getRefbookServiceListeners() {
    // Subclasses read the listeners through the same lock-aware helper that the fire methods use.
    return S5ThreadUtils.threadSafeList( listeners, lock );
  }

  /**
   * Provides the logger.
   * 
   * @return {@link ILogger} - logger
   */
  protected final ILogger logger() {
    return logger;
  }

  /**
   * Event firing for refbook removal or adding new refbook.
   * 
   * @param aOp {@link ECrudOperation} - refbook operation
   * @param aRefbookId {@link String} - refbook id
   */
  protected void doFireRefbookChangedEvent( ECrudOperation aOp, String aRefbookId ) {
    // This method is protected and not final, so a subclass may change delivery. onServerMessage
    // reaches it only after the null checks in fireRefbookChangedEvent.
    for( IRefbookServiceListener listener : S5ThreadUtils.threadSafeList( listeners, lock ) ) {
      try {
        listener.onRefbookChanged( aOp, aRefbookId );
      }
      catch( Throwable e ) {
        // Any Throwable from one listener is logged and swallowed, so the remaining listeners
        // still get the event and onServerMessage returns normally.
        logger.error( e );
      }
    }
  }

  /**
   * Event firing for refbook content changing.
   * 
   * @param aRefbookId {@link String} - refbook id
   */
  protected void doFireRefbookItemsChangedEvent( String aRefbookId ) {
    for( IRefbookServiceListener listener : S5ThreadUtils.threadSafeList( listeners, lock ) ) {
      try {
        listener.onRefbookItemsChanged( aRefbookId );
      }
      catch( Throwable e ) {
        // As above, a failing listener is only logged and does not stop the loop.
        logger.error( e );
      }
    }
  }

  // IServerMessageListener

  /**
   * @see IServerMessageListener#onServerMessage(S5ServerMessageBase)
   */
  @Override
  public void onServerMessage( S5ServerMessageBase aMsg ) {

    // The two checks are independent, and a message of any other type is ignored. For example, an
    // S5ServerMsgRefbookOperation with op and refbookId reaches onRefbookChanged(op, refbookId) on
    // each registered listener.
    if( aMsg instanceof S5ServerMsgRefbookOperation ) {
      S5ServerMsgRefbookOperation msg = (S5ServerMsgRefbookOperation)aMsg;
      fireRefbookChangedEvent( msg.op(), msg.refbookId() );
    }
    if( aMsg instanceof S5ServerMsgRefbookItemOperation ) {
      S5ServerMsgRefbookItemOperation msg = (S5ServerMsgRefbookItemOperation)aMsg;
      fireRefbookItemsChangedEvent( msg.refbookId() );
    }
  }

  private void fireRefbookChangedEvent( ECrudOperation aOp, String aRefbookId ) {
    // A message carrying a null op or id throws TsNullArgumentRtException back to the caller here,
    // before any listener is called.
    TsNullArgumentRtException.checkNulls( aOp, aRefbookId );
    doFireRefbookChangedEvent( aOp, aRefbookId );
  }

  private void fireRefbookItemsChangedEvent( String aRefbookId ) {
    TsNullArgumentRtException.checkNull( aRefbookId );
    doFireRefbookItemsChangedEvent( aRefbookId );
  }

}
