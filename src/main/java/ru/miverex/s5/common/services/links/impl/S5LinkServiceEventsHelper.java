package ru.miverex.s5.common.services.links.impl;

import org.apache.log4j.Logger;

import ru.miverex.s5.common.services.links.ILinkServiceListener;
import ru.miverex.s5.common.services.links.S5ServerMsgLinkChanged;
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
import ru.miverex.tslib.utils.collections.ILongMap;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Вспомогательный класс для обеспечения оповещений об изменении состояния связей между объектами.
 */
public class S5LinkServiceEventsHelper
    implements IServerMessageListener {

  /**
   * Источник сообщений сервера
   */
  private IServerMessageReciever messageReciever;

  /**
   * Слушатели
   */
  private final IListEdit<ILinkServiceListener> listeners = new ElemArrayList<>( false );

  /**
   * Синхронизация доступа к внутреннему состоянию
   */
  private S5Lockable lock = new S5Lockable();

  /**
   * Журнал работы
   */
  private ILogger logger = new WrapperLog4jLogger( Logger.getLogger( this.getClass().getName() ) );

  // --------------------------------------------------------------------------
  // Открытое API
  //
  /**
   * Установить связь с сервером.
   *
   * @param aMessageReciever - источник серверных сообщений
   * @throws TsNullArgumentRtException аргумент = null
   */
  public void init( IServerMessageReciever aMessageReciever ) {
    // Registration is keyed by the message class name, so only link-change messages are routed to
    // this listener.
    TsNullArgumentRtException.checkNull( aMessageReciever );
    messageReciever = aMessageReciever;
    messageReciever.addMessageListener( S5ServerMsgLinkChanged.class.getName(), this );
  }

  /**
   * Прекратить работу с сервером.
   */
  public void close() {
    // Синхронизация доступа к внутреннему состоянию
    S5Lockable.tryLockWrite( lock );
    try {
      // After the first call the receiver is null, so calling close again does nothing.
      if( (messageReciever != null) ) {
        messageReciever.removeMessageListener( S5ServerMsgLinkChanged.class.getName(), this );
      }
      messageReciever = null;
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  /**
   * Добавляет слушателя
   *
   * @param aListener ILinkServiceListener - слушатель
   * @throws TsNullArgumentRtException аргумент = null
   */
  public void addLinkServiceListener( ILinkServiceListener aListener ) {
    TsNullArgumentRtException.checkNull( aListener );
    // Синхронизация доступа к внутреннему состоянию
    S5Lockable.tryLockWrite( lock );
    try {
      // A listener that is already registered is not added twice, so it is notified once per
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
   * Удаляет слушателя
   *
   * @param aListener ILinkServiceListener - слушатель
   * @throws TsNullArgumentRtException аргумент = null
   */
  public void removeLinkServiceListener( ILinkServiceListener aListener ) {
    TsNullArgumentRtException.checkNull( aListener );
    // Синхронизация доступа к внутреннему состоянию
    S5Lockable.tryLockWrite( lock );
    try {
      // Removing a listener that was never added is a no-op rather than an error.
      if( listeners.hasElem( aListener ) ) {
        listeners.remove( aListener );
      }
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  /**
   * Возвращает потокозащищенный список {@link ILinkServiceListener}-ей.
   *
   * @return {@link IList}&lt;{@link ILinkServiceListener}&gt; - список слушателей сервиса связей
   */
  protected final IList<ILinkServiceListener> getLinkServiceChangeListeners() {
    return S5ThreadUtils.threadSafeList( listeners, lock );
  }

  /**
   * Возвращает системный журнал.
   *
   * @return {@link ILogger} - системный журал
   */
  protected final ILogger logger() {
    return logger;
  }

  /**
   * Оповещает всех {@link ILinkServiceListener}-ей о изменении связей одного объекта.
   *
   * @param aObjId long - идентификатор исходного объекта, связи которого изменились
   * @param aChangedLinks {@link IStringMap} - измененные связи: <br>
   *          ключ: ИД связи <br>
   *          значение: {@link ILongList} - идентификаторы объектов, связанных с исходным.
   */
  protected void doFireLinkChangedEvent( long aObjId, IStringMap<ILongList> aChangedLinks ) {
    // Обход поток-безопасной копии списка слушателей
    for( ILinkServiceListener listener : S5ThreadUtils.threadSafeList( listeners, lock ) ) {
      // A failure in one listener, Errors included, is logged and does not stop the remaining
      // listeners from being notified.
      try {
        listener.onLinkChanged( aObjId, aChangedLinks );
      }
      catch( Throwable e ) {
        logger.error( e );
      }
    }

  }

  // ------------------------------------------------------------------------------------
  // Обработчики серверных сообщений
  //
  @Override
  public void onServerMessage( S5ServerMessageBase aMsg ) {
    // Messages of other types are ignored.
    if( aMsg instanceof S5ServerMsgLinkChanged ) {
      // Изменение связей объектов
      S5ServerMsgLinkChanged msg = (S5ServerMsgLinkChanged)aMsg;
      ILongMap<IStringMap<ILongList>> links = msg.getChangedLinks();
      // One event is fired per source object, in the order of the message map's ids.
      for( long objId : links.ids() ) {
        fireLinkChangedEvent( objId, links.get( objId ) );
      }
      return;
    }
  }

  // --------------------------------------------------------------------------
  // Внутренние методы
  //
  private void fireLinkChangedEvent( long aObjId, IStringMap<ILongList> aChangedLinks ) {
    // A null per-object entry throws here. That stops notification for the remaining objects of
    // the same message.
    TsNullArgumentRtException.checkNull( aChangedLinks );
    // This delegates to the protected, overridable method, so subclasses can change how events are
    // delivered.
    doFireLinkChangedEvent( aObjId, aChangedLinks );
  }

}
