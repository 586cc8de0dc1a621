package ru.miverex.s5.common.services.srvmsgs.impl;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.services.srvmsgs.IS5QueueMessageListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedBundleList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Обработчик входящих сообщений.
 * <p>
 * Оповещает всех зарегистрированных получателей об уведомлениях (сообщений):
 * <ul>
 * <li>onServerMessage(...) {@link IServerMessageListener} - сообщение</li>
 * <li>onMessage(Destination aSource, S5ServerMessageBase aMessage) {@link IS5QueueMessageListener} - сообщение и
 * дополнительно имя очереди</li>
 * </ul>
 */
public class S5MessageServiceHelper
    implements MessageListener {

  private static final String ALL_MSGS_CLASS_NAME = StringUtils.EMPTY_STRING;

  private String name;

  private final IStringMapEdit<IListEdit<IServerMessageListener>> listeners = new StringMap<>();

  private final IStringMapEdit<IListEdit<IS5QueueMessageListener>> queueListeners = new StringMap<>();

  private final S5Lockable lock;

  private final ILogger logger;

  /**
   * Конструктор.
   *
   * @param aName String - имя
   * @param aJmsLock {@link S5Lockable} - блокировка JMS
   * @param aLogger {@link ILogger} - журнал работы
   * @throws NullPointerException - аргумент == null
   */
  public S5MessageServiceHelper( String aName, S5Lockable aJmsLock, ILogger aLogger ) {
    TsNullArgumentRtException.checkNulls( aName, aJmsLock, aLogger );
    setName( aName );
    lock = aJmsLock;
    logger = aLogger;
  }

  /**
   * Устанавливает имя обработчика.
   *
   * @param aName String - имя
   * @throws NullPointerException - аргумент == null
   */
  public void setName( String aName ) {
    TsNullArgumentRtException.checkNull( aName );
    name = aName;
  }

  /**
   * Извлекает s5-сообщение из jms-сообщения.
   *
   * @param aJmsMessage Message - jms-сообщение
   * @return {@link S5ServerMessageBase} - базовое серверное сообщение<br>
   *         null: не удалось извлечь сообщение
   */
  protected S5ServerMessageBase extractS4Message( Message aJmsMessage ) {
    if( (aJmsMessage instanceof ObjectMessage) == false ) {
      logger.warning( "%s: получено сообщение не от сервера S5", name );
      return null;
    }

    try {
      Object o;
      try {
        o = ((ObjectMessage)aJmsMessage).getObject();
      }
      catch( JMSException e ) {
        logger.error( e, "%s: ошибка при обработке полученного JMS-сообщения", name );
        return null;
      }

      if( (o instanceof S5ServerMessageBase) == false ) {
        logger.warning( "%s: получено сообщение не от сервера S5", name );
        return null;
      }

      return (S5ServerMessageBase)o;
    }
    catch( Throwable e ) {
      logger.error( "%s: Неожиданная ошибка обработки полученного s5-сообщения. Причина: %s", name,
          IS5CommonResources.cause( e ) );
      return null;
    }
  }

  protected ILogger logger() {
    return logger;
  }

  private static String getMessageClassName( S5ServerMessageBase aS4Msg ) {
    return aS4Msg.getClass().getName();
  }

  /**
   * Проваливает сообщение по всем {@link IServerMessageListener}<br>
   * А также по всем {@link IS5QueueMessageListener}
   *
   * @param aMsg {@link S5ServerMessageBase} - сообщение
   * @param aFromQueue {@link Destination} - имя очереди, от которой пришло сообщение
   */
  private void dispatch( S5ServerMessageBase aMsg, Destination aFromQueue ) {
    TsNullArgumentRtException.checkNull( aMsg );
    String msgClassName = getMessageClassName( aMsg );
    IListEdit<IServerMessageListener> ll;
    /**
     * Блок обработки onServerMessage(...) {@link IServerMessageListener}: BEGIN
     */
    synchronized( listeners ) {
      IList<IServerMessageListener> l2 = listeners.findByKey( msgClassName );
      IList<IServerMessageListener> l3 = listeners.findByKey( ALL_MSGS_CLASS_NAME );
      ll = new ElemArrayList<>( (l2 != null ? l2.size() : 0) + (l3 != null ? l3.size() : 0), false );
      if( l2 != null ) {
        ll.addAll( l2 );
      }
      if( l3 != null ) {
        ll.addAll( l3 );
      }
    }
    // без synch
    for( int index = 0; index < ll.size(); index++ ) {
      IServerMessageListener l = ll.get( index );
      try {
        l.onServerMessage( aMsg );
      }
      catch( Throwable e ) {
        logger.error( e );
      }
    }
    // synch
    /**
     * Блок обработки onMessage(...) {@link IS5QueueMessageListener}: BEGIN
     */
    IListEdit<IS5QueueMessageListener> rll;
    synchronized( queueListeners ) {
      rll = new ElemLinkedBundleList<>();
      IList<IS5QueueMessageListener> l2 = queueListeners.findByKey( msgClassName );
      IList<IS5QueueMessageListener> l3 = queueListeners.findByKey( ALL_MSGS_CLASS_NAME );
      rll = new ElemArrayList<>( (l2 != null ? l2.size() : 0) + (l3 != null ? l3.size() : 0), false );
      if( l2 != null ) {
        rll.addAll( l2 );
      }
      if( l3 != null ) {
        rll.addAll( l3 );
      }
    }
    for( int index = 0; index < rll.size(); index++ ) {
      IS5QueueMessageListener l = rll.get( index );
      try {
        l.onMessage( aFromQueue, aMsg );
      }
      catch( Throwable e ) {
        logger.error( e );
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // API
  //
  /**
   * Добавляет слушателя уведомлений {@link IServerMessageListener}.
   * <p>
   * Если в качестве имени класса сообщений указана пустая строка, то слушатель получает сообщения всех типов.
   *
   * @param aMessageClassName String - полное имя класса сообщений (расширения {@link S5ServerMessageBase})
   * @param aListener {@link IServerMessageListener} - слушатель
   * @throws NullPointerException - хотя бы один аргумент == null
   */
  public void addMessageListener( String aMessageClassName, IServerMessageListener aListener ) {
    TsNullArgumentRtException.checkNulls( aMessageClassName, aListener );
    synchronized( listeners ) {
      IListEdit<IServerMessageListener> ll = listeners.findByKey( aMessageClassName );
      if( ll == null ) {
        ll = new ElemArrayList<>( false );
      }
      ll.add( aListener );
      listeners.put( aMessageClassName, ll );
    }
  }

  /**
   * Удаляет слушателей для указанного сообщения (при ALL для всех типов).
   *
   * @param aMessageClassName String - полное имя класса сообщений (расширения {@link S5ServerMessageBase})
   * @param aListener {@link IServerMessageListener} - слушатель
   * @throws NullPointerException - хотя бы один аргумент == null
   */
  public void removeMessageListener( String aMessageClassName, IServerMessageListener aListener ) {
    TsNullArgumentRtException.checkNulls( aMessageClassName, aListener );
    synchronized( listeners ) {
      IListEdit<IServerMessageListener> ll = listeners.findByKey( aMessageClassName );
      if( ll != null ) {
        ll.remove( aListener );
      }
      if( aMessageClassName.equals( ALL_MSGS_CLASS_NAME ) ) {
        for( String s : listeners.ids() ) {
          ll = listeners.findByKey( s );
          if( ll != null ) {
            ll.remove( aListener );
          }
        }
      }
    }
  }

  /**
   * Возвращает всех зарегистрированных слушателей уведомлений.
   *
   * @return IStringMap - карта: <Полное имя класса сообщений> - {@link S5ServerMessageBase} ->
   *         {@link IServerMessageListener}
   */
  public IStringMap<IList<IServerMessageListener>> getListeners() {
    IStringMapEdit<IList<IServerMessageListener>> retValue = new StringMap<>();
    synchronized( listeners ) {
      for( String msgClassName : listeners.ids() ) {
        IList<IServerMessageListener> ll = listeners.findByKey( msgClassName );
        retValue.put( msgClassName, new ElemArrayList<>( ll ) );
      }
    }
    return retValue;
  }

  /**
   * Добавляет слушателя сообщений в очередь {@link IS5QueueMessageListener}.
   * <p>
   * Если в качестве имени класса сообщений указана пустая строка, то слушатель получает сообщения всех типов.
   *
   * @param aMessageClassName String - полное имя класса сообщений (расширения {@link S5ServerMessageBase})
   * @param aListener {@link IS5QueueMessageListener} - слушатель
   * @throws NullPointerException - хотя бы один аргумент == null
   */
  public void addQueueMessageListener( String aMessageClassName, IS5QueueMessageListener aListener ) {
    TsNullArgumentRtException.checkNulls( aMessageClassName, aListener );
    synchronized( queueListeners ) {
      IListEdit<IS5QueueMessageListener> ll = queueListeners.findByKey( aMessageClassName );
      if( ll == null ) {
        ll = new ElemArrayList<>( false );
      }
      ll.add( aListener );
      queueListeners.put( aMessageClassName, ll );
    }
  }

  /**
   * Удаляет слушателей сообщений {@link IS5QueueMessageListener} для указанного сообщения (при ALL для всех типов).
   *
   * @param aMessageClassName String - полное имя класса сообщений (расширения {@link S5ServerMessageBase})
   * @param aListener {@link IS5QueueMessageListener} - слушатель
   * @throws NullPointerException - хотя бы один аргумент == null
   */
  public void removeQueueMessageListener( String aMessageClassName, IS5QueueMessageListener aListener ) {
    TsNullArgumentRtException.checkNulls( aMessageClassName, aListener );
    synchronized( queueListeners ) {
      IListEdit<IS5QueueMessageListener> ll = queueListeners.findByKey( aMessageClassName );
      if( ll != null ) {
        ll.remove( aListener );
      }
      if( aMessageClassName.equals( ALL_MSGS_CLASS_NAME ) ) {
        for( String s : queueListeners.ids() ) {
          ll = queueListeners.findByKey( s );
          if( ll != null ) {
            ll.remove( aListener );
          }
        }
      }
    }
  }

  // ------------------------------------------------------------------------------------
  // MessageListener
  //

  /**
   * Получение сообщения. Выбраковывает чужие сообщения и неизвестные сообщения.
   */
  @Override
  public void onMessage( Message aJmsMsg ) {
    try {
      S5ServerMessageBase s4Msg = null;
      Destination fromQueue = null;

      try {
        S5Lockable.tryLockWrite( lock );
        s4Msg = extractS4Message( aJmsMsg );
        if( s4Msg != null ) {
          fromQueue = aJmsMsg.getJMSReplyTo();
        }
      }
      finally {
        S5Lockable.unlockWrite( lock );
      }
      if( s4Msg == null ) {
        return;
      }
      logger.debug( "%s: получено сообщение: %s. [[[ %s ]]]", name, s4Msg, aJmsMsg );
      dispatch( s4Msg, fromQueue );
    }
    catch( Throwable e ) {
      logger.error( "%s: Неожиданная ошибка обработки полученного JMS-сообщения. Причина: %s", name,
          IS5CommonResources.cause( e ) );
    }
  }

}
