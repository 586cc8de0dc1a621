package ru.miverex.s5.common.services.prefs.impl;

import org.apache.log4j.Logger;

import ru.miverex.s5.common.services.prefs.IPrefsServiceListener;
import ru.miverex.s5.common.services.prefs.S5ServerMsgServicePrefsChanged;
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
 * Вспомогательный помогатор по управлению слушателями событий изменения узлов настроечной службы и генерации событий
 * изменения узлов настроечной службы. <br>
 * Сообщения {@link S5ServerMsgServicePrefsChanged} передаются слушателям, если они относятся к системным настройкам
 * или к настройкам пользователя, заданного в {@link #init(long, IServerMessageReciever)}.
 */
public class S5PrefsServiceEventsHelper
    implements IServerMessageListener {

  /**
   * Ссылка на метод регистрации/снятия регистрации нового обработчика приходящих сообщений сервера.
   */
  private IServerMessageReciever messageReciever;

  /**
   * Блокировка доступа к списку {@link #listeners} и к {@link #messageReciever}.
   */
  private S5Lockable lock = new S5Lockable();

  /**
   * Обработчики изменений настроечной службы.
   */
  private final IListEdit<IPrefsServiceListener> listeners =
      new ElemArrayList<>( false );

  /**
   * Идентификатор пользователя, интересующегося событиями.
   */
  private long userId;

  /**
   * Поле, через которое пишутся все сообщения.
   */
  private ILogger logger =
      new WrapperLog4jLogger( Logger.getLogger( this.getClass().getName() ) );

  /**
   * Конструктор по умолчанию.
   */
  public S5PrefsServiceEventsHelper() {
    // nop
  }

  /**
   * Связать помогатор с источником приходящих сообщений.
   *
   * @param aUserId - обрабатываемый пользователь;
   * @param aMessageReciever - источник приходящих сообщений;
   * @throws TsNullArgumentRtException аргумент = null.
   */
  public void init( final long aUserId, final IServerMessageReciever aMessageReciever ) {
    // The user id is stored before registration, so a message delivered as soon as this helper is
    // registered is already filtered against this user.
    TsNullArgumentRtException.checkNull( aMessageReciever );
    userId = aUserId;
    messageReciever = aMessageReciever;
    messageReciever.addMessageListener( S5ServerMsgServicePrefsChanged.class.getName(),
        this );
  }

  /**
   * Отрегистрировать помогатор от источника приходящих сообщений.
   */
  public void close() {
    // Clearing the receiver under the write lock makes a second close() skip removal, so repeated
    // calls are harmless.
    S5Lockable.tryLockWrite( lock );
    try {
      if( messageReciever != null ) {
        messageReciever.removeMessageListener( S5ServerMsgServicePrefsChanged.class.getName(),
            this );
      }
      messageReciever = null;
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  /**
   * Добавляет обработчик событий настроечной службы.
   *
   * @param aListener {@link IPrefsServiceListener} - добавляемый обработчик;
   * @throws TsNullArgumentRtException аргумент = null.
   */
  public void addPrefsNodeChangeListener( final IPrefsServiceListener aListener ) {
    TsNullArgumentRtException.checkNull( aListener );
    // The hasElem check keeps each listener at most once: a repeated add is ignored, and a single
    // remove then drops it.
    S5Lockable.tryLockWrite( lock );
    try {
      if( !listeners.hasElem( aListener ) ) {
        listeners.add( aListener );
      }
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  /**
   * Удаляет обработчик событий сервиса.
   *
   * @param aListener {@link IPrefsServiceListener} - удаляемый обработчик;
   * @throws TsNullArgumentRtException аргумент = null.
   */
  public void removePrefsNodeChangeListener( final IPrefsServiceListener aListener ) {
    TsNullArgumentRtException.checkNull( aListener );
    // Removing a listener that was never added does nothing.
    S5Lockable.tryLockWrite( lock );
    try {
      if( listeners.hasElem( aListener ) ) {
        listeners.remove( aListener );
      }
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  /**
   * Список обработчиков событий изменения узлов настроечной службы. <br/>
   * Используется в наследниках.
   *
   * @return IList &lt; IPrefsServiceListener &gt; - безопасный список обработчиков событий сервиса.
   */
  protected final IList<IPrefsServiceListener> getPrefsServiceListeners() {
    // Subclasses get the listeners through the same lock that add and remove use.
    return S5ThreadUtils.threadSafeList( listeners, lock );
  }

  /**
   * Возвращает логгер для наследников.
   *
   * @return {@link ILogger} логгер.
   */
  protected final ILogger logger() {
    return logger;
  }

  /**
   * Фактически генерация события изменения узлов дерева настроечной службы.
   *
   * @param aOp {@link ECrudOperation} - вид произошедшего события;
   * @param aNodeId {@link String} - идентификатор узла дерева настроечной службы, для которого происходит событие;
   * @param aIsSystem boolean - <b>true</b> значение изменилось в системных настройках;<br>
   *          <b>false</b> значение изменилось в пользовательских настройках.
   */
  protected void doFirePrefsNodeChangeEvent( final ECrudOperation aOp, final String aNodeId,
      final boolean aIsSystem ) {
    // An exception thrown by a listener leaves this loop, so the listeners after it are not called
    // for this event.
    for( final IPrefsServiceListener listener : S5ThreadUtils.threadSafeList( listeners, lock ) ) {
      if( aIsSystem ) {
        listener.onSystemPrefsNodeChanged( aOp, aNodeId );
      }
      else {
        listener.onUserPrefsNodeChanged( aOp, aNodeId );
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // IServerMessageListener
  //

  @Override
  public void onServerMessage( final S5ServerMessageBase aMsg ) {
    // Если приходит сообщение об изменении настроечной службы - сообщаем о нем всем своим слушателям.
    // Фильтруем приходящие события - для нашего пользователя или соответствующие системным настройкам.
    if( aMsg instanceof S5ServerMsgServicePrefsChanged ) {
      final S5ServerMsgServicePrefsChanged msg = (S5ServerMsgServicePrefsChanged)aMsg;
      final boolean isSystem = msg.isSystemPrefs();
      // System-settings messages pass for every user. User messages pass only when their user id
      // equals the one given to init; before init userId is 0, so only messages for user 0 pass.
      if( msg.userId() == userId || isSystem ) {
        this.firePrefsNodeChangeEvent( msg.op(), msg.nodeId(), isSystem );
      }
    }
  }

  /**
   * Генерация события изменения узлов дерева настроечной службы.
   *
   * @param aOp {@link ECrudOperation} - вид произошедшего события;
   * @param aNodeId {@link String} - идентификатор узла дерева настроечной службы, для которого происходит событие;
   * @param aIsSystem boolean - <b>true</b> значение изменилось в системных настройках;<br>
   *          <b>false</b> значение изменилось в пользовательских настройках.
   */
  private void firePrefsNodeChangeEvent( final ECrudOperation aOp, final String aNodeId, final boolean aIsSystem ) {
    // A message with a null operation or node id throws here, before any listener is called.
    TsNullArgumentRtException.checkNulls( aOp, aNodeId );
    this.doFirePrefsNodeChangeEvent( aOp, aNodeId, aIsSystem );
  }

}
