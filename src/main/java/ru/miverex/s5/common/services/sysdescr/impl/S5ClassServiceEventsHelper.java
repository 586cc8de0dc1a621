package ru.miverex.s5.common.services.sysdescr.impl;

import org.apache.log4j.Logger;

import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageReciever;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.common.services.sysdescr.IClassServiceListener;
import ru.miverex.s5.common.services.sysdescr.S5ServerMsgClassOperation;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.s5.utils.threads.impl.S5ThreadUtils;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Помощник работы {@link ru.miverex.s5.common.services.sysdescr.IClassService} с системным описанием.
 */
public class S5ClassServiceEventsHelper
    implements IServerMessageListener {

  /**
   * Список слушателей изменений в системном описании.
   */
  private final IListEdit<IClassServiceListener> listeners = new ElemArrayList<>( false );

  /**
   * This field is set by init() and cleared by close(). A null value means the helper is not
   * subscribed.
   */
  private IServerMessageReciever messageReciever;

  /**
   * Объект синхронизации.
   */
  private S5Lockable lock = new S5Lockable();

  /**
   * Логгер.
   */
  private ILogger logger = new WrapperLog4jLogger( Logger.getLogger( getClass().getName() ) );

  /**
   * Конструктор.
   * <p>
   *
   */
  public S5ClassServiceEventsHelper() {
  }

  /**
   * Подписывает помощник на сообщения сервера.
   * <p>
   *
   * @param aMessageReciever {@link IServerMessageReciever} - отправитель сообщений.
   */
  public void init( IServerMessageReciever aMessageReciever ) {
    TsNullArgumentRtException.checkNull( aMessageReciever );
    // The subscription is keyed by the message class name. onServerMessage() still checks the type
    // before casting.
    messageReciever = aMessageReciever;
    // подписаться на сообщения
    messageReciever.addMessageListener( S5ServerMsgClassOperation.class.getName(), this );
  }

  /**
   * Помощник отключается от сервера. Удаляет запись о себе в сервере сообщений.
   * <p>
   */
  public void close() {
    // close() changes messageReciever under the same write lock that guards listener changes.
    S5Lockable.tryLockWrite( lock );
    try {
      // Calling close() before init(), or calling it twice, only leaves the field null.
      if( messageReciever != null ) {
        // отписаться от сообщений
        messageReciever.removeMessageListener( S5ServerMsgClassOperation.class.getName(), this );
      }
      messageReciever = null;
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  /**
   * Добавление слушателя изменений.
   * <p>
   *
   * @param aListener {@link IClassServiceListener} - добавляемый слушатель.
   * @throws TsNullArgumentRtException аргумент = null
   */
  public void addClassServiceListener( IClassServiceListener aListener ) {
    TsNullArgumentRtException.checkNull( aListener );
    S5Lockable.tryLockWrite( lock );
    try {
      // A duplicate add is ignored, so each listener gets every event once.
      if( !listeners.hasElem( aListener ) ) {
        listeners.add( aListener );
      }
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  /**
   * Удаление слушателя изменений.
   * <p>
   *
   * @param aListener {@link IClassServiceListener} - удаляемый слушатель.
   * @throws TsNullArgumentRtException аргумент = null
   */
  public void removeClassServiceListener( IClassServiceListener aListener ) {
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

  /**
   * Возвращает потоко-безопасный список слушателей.
   * <p>
   *
   * @return IList<IClassServiceListener> - список слушателей.
   *
   */
  protected final IList<IClassServiceListener> getClassServiceListeners() {
    // The list is exposed only through S5ThreadUtils.threadSafeList with this helper's lock, never
    // as the raw listeners field.
    return S5ThreadUtils.threadSafeList( listeners, lock );
  }

  /**
   * Возвращает логгер.
   * <p>
   *
   * @return ILogger - логгер.
   */
  protected final ILogger logger() {
    return logger;
  }

  /**
   * Оповещает всех слушателей об изменении в системном описании. Ошибки слушателей записываются в лог.
   * <p>
   *
   * @param aOp {@link ECrudOperation} - тип операции.
   *
   * @param aClassIds {@link IStringList} - список идентификаторов затронутых классов.
   */
  protected void doFireSysDescrChangedEvent( ECrudOperation aOp, IStringList aClassIds ) {
    // Each listener call is wrapped on its own. A Throwable from one listener is logged, and the
    // remaining listeners still receive the event.
    for( IClassServiceListener listener : S5ThreadUtils.threadSafeList( listeners, lock ) ) {
      try {
        listener.onSysDescrChanged( aOp, aClassIds );
      }
      catch( Throwable e ) {
        logger.error( e );
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // IServerMessageListener
  //
  @Override
  public void onServerMessage( S5ServerMessageBase aMsg ) {
    // Messages of any other type are ignored silently.
    if( aMsg instanceof S5ServerMsgClassOperation ) {
      S5ServerMsgClassOperation msg = (S5ServerMsgClassOperation)aMsg;
      fireSysDescrChangedEvent( msg.op(), msg.classIds() );
    }
  }

  // ------------------------------------------------------------------------------------
  // Реализация
  //
  /**
   * Уведомляет слушателей об изменениях в системном описании.
   * <p>
   *
   * @param aOp {@link ECrudOperation} - тип операции.
   * @param aClassIds {@link IStringList} - список идентификаторов затронутых классов.
   * @throws TsNullArgumentRtException любой аргумент = null
   */
  private void fireSysDescrChangedEvent( ECrudOperation aOp, IStringList aClassIds ) {
    // A null operation or id list is rejected before any listener is called.
    TsNullArgumentRtException.checkNulls( aOp, aClassIds );
    doFireSysDescrChangedEvent( aOp, aClassIds );
  }

}
