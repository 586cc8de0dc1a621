package ru.miverex.s5.common.services.srvmsgs.impl;

import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.jboss.as.ejb3.component.EJBComponentUnavailableException;

import ru.miverex.s5.common.services.srvmsgs.IS5JmsMonitor;
import ru.miverex.s5.common.services.srvmsgs.IS5JmsMonitorListener;
import ru.miverex.s5.server.impl.state.S5ServerState;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.s5.utils.threads.impl.S5ThreadUtils;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.logs.ELogSeverity;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Слушатель нотификаций JMS-сообщений.
 * <p>
 * При получении нотификации о создании/закрытии потребителя (consumer) на временной очереди(сообщений) оповещает всех
 * зарегистрированных слушателей об этом (в порожденном дочернем потоке).
 * <p>
 * При получении нотификации о создании/закрытии потребителя (consumer) на временной очереди(сообщений) составляет, хранит, и
 * предоставляет список соответствий: имя очереди <--> список адресов удаленных клиентов.
 */
public class S5JmsMonitor
    implements IS5JmsMonitor, MessageListener {

  /**
   * Журнал работы.
   */
  final ILogger logger;

  /**
   * Топик JMS.
   */
  private Topic jmsNotificationsTopic;

  /**
   * Потребитель сообщений.
   */
  private MessageConsumer notificationConsumer;

  /**
   * Приставка свойств нотификации.
   */
  private static final String PARAM_NAME_PREFIX = "_AMQ_";

  /**
   * Устаревшая приставка свойств нотификации.
   */
  private static final String LEGACY_PARAM_NAME_PREFIX = "_HQ_";

  /**
   * Параметр: тип нотификации.
   */
  private static final String TYPE_PARAM_NAME = "NotifType";

  /**
   * Параметр: адрес удаленного соединения.
   */
  private static final String REMOTE_ADDRESS_PARAM_NAME = "RemoteAddress";

  /**
   * Параметр: адрес.
   */
  private static final String ADDRESS_PARAM_NAME = "Address";

  /**
   * Тип нотификации: удаление привязки.
   */
  private static final String BINDING_REMOVED = "BINDING_REMOVED";

  /**
   * Тип нотификации: создание потребителя (consumer).
   */
  private static final String CONSUMER_CREATED = "CONSUMER_CREATED";

  /**
   * Тип нотификации: закрытие потребителя (consumer).
   */
  private static final String CONSUMER_CLOSED = "CONSUMER_CLOSED";

  /**
   * Префикс для очереди (сообщений), для временной очереди.
   */
  private static final String TEMPORARY_QUEUE_PREFIX = "jms.tempqueue.";

  /**
   * Ремивной адрес целиком состоит из: ip + ":" + port.
   */
  private static final String HOST_PORT_SEPARATOR = ":";

  /**
   * Карта: <имя очереди> -> { <remote address> }.
   */
  private final IStringMapEdit<IStringListEdit> remoteAddrs = new StringMap<>();

  /**
   * Блокировка {@link #remoteAddrs}.
   */
  private final S5Lockable lock = new S5Lockable();

  /**
   * Список слушателей {@link IS5JmsMonitorListener}.
   */
  private final IListEdit<IS5JmsMonitorListener> listeners = new ElemArrayList<>( false );

  /**
   * Блокировка {@link #listeners}.
   */
  private final S5Lockable listenersLock = new S5Lockable();

  /**
   * Сервис, для порождения дочерних потоков. Для создания используется метод {@link Executors#newFixedThreadPool(int)}
   * с одним потоком.
   */
  private ExecutorService executor = Executors.newFixedThreadPool( 1 );

  /**
   * Конструктор.
   *
   * @param aContext {@link Context} - контекст для поиска ресурса Topic
   * @param aSession {@link Session} - сессия для создания определения контекста
   */
  public S5JmsMonitor( Context aContext, Session aSession ) {
    TsNullArgumentRtException.checkNulls( aContext, aSession );
    logger = new WrapperLog4jLogger( Logger.getLogger( getClass().getName() ) );
    try {
      TsNullArgumentRtException.checkNulls( aSession, aSession );
      jmsNotificationsTopic = (Topic)aContext.lookup( "java:/topic/S5JmsNotificationsTopic" );
      notificationConsumer = aSession.createConsumer( jmsNotificationsTopic );
      notificationConsumer.setMessageListener( this );
    }
    catch( JMSException | NamingException ex ) {
      logger.error( ex );
      throw new TsIllegalArgumentRtException( ex );
    }
  }

  /**
   * Конструктор.
   *
   * @param aSession {@link Session} - сессия для создания определения контекста
   * @param aNotificationTopic {@link Topic} - топик для нотификаций
   */
  public S5JmsMonitor( Session aSession, Topic aNotificationTopic ) {
    TsNullArgumentRtException.checkNulls( aNotificationTopic, aSession );
    logger = new WrapperLog4jLogger( Logger.getLogger( getClass().getName() ) );
    try {
      TsNullArgumentRtException.checkNulls( aSession, aSession );
      jmsNotificationsTopic = aNotificationTopic;
      notificationConsumer = aSession.createConsumer( jmsNotificationsTopic );
      notificationConsumer.setMessageListener( this );
    }
    catch( JMSException eee ) {
      logger.error( eee );
      throw new TsIllegalArgumentRtException( eee );
    }
  }

  // ------------------------------------------------------------------------------------
  // API
  //

  /**
   * Возвращает набор временных ремоутных адресов указанной очереди сообщений.
   * <p>
   * Если адресов к данной очереди нет, возвращает EMPTY. Адреса в формате <ip>:<port>
   *
   * @param aDestination String - короткое имя Destination (очереди(сообщений), темы(сообщений))
   * @return {@link IStringList} - набор адресов клиентов, чьи сокеты позволяют обратиться к указанной очереди
   */
  @Override
  public final IStringList getRemoteAddrs( String aDestination ) {
    TsNullArgumentRtException.checkNull( aDestination );
    S5Lockable.tryLockRead( lock );
    try {
      IStringList retValue = remoteAddrs.findByKey( aDestination );
      return (retValue != null ? new StringArrayList( retValue ) : IStringList.EMPTY);
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public final void addListener( IS5JmsMonitorListener aListener ) {
    TsNullArgumentRtException.checkNull( aListener );
    S5Lockable.tryLockWrite( listenersLock );
    try {
      listeners.add( aListener );
    }
    finally {
      S5Lockable.unlockWrite( listenersLock );
    }
  }

  @Override
  public final void removeListener( IS5JmsMonitorListener aListener ) {
    S5Lockable.tryLockWrite( listenersLock );
    try {
      TsNullArgumentRtException.checkNull( aListener );
      listeners.remove( aListener );
    }
    finally {
      S5Lockable.unlockWrite( listenersLock );
    }
  }

  @Override
  public final void close() {
    // признак закрытого монителора
    if( jmsNotificationsTopic == null ) {
      // выход
      return;
    }
    // удаление потребителя (consumer) сообщений с Топика
    try {
      notificationConsumer.close();
    }
    catch( JMSException eee ) {
      logger.error( eee );
      throw new TsIllegalArgumentRtException( eee );
    }
    finally {
      // останов сервиса
      executor.shutdown();
    }
    // удаление слушателей, чтобы не удерживать ссылки на них
    S5Lockable.tryLockWrite( listenersLock );
    try {
      listeners.clear();
    }
    finally {
      S5Lockable.unlockWrite( listenersLock );
    }
  }

  // ------------------------------------------------------------------------------------
  // MessageListener
  //

  /**
   * Получение нотификации.
   * <p>
   * Если версия сервера меняется (меняется приставка свойств нотификации), могут возникать исключения.
   */
  @Override
  public final void onMessage( Message aNotification ) {
    try {
      if( logger.isSeverityOn( ELogSeverity.DEBUG ) ) {
        logNotification( logger, aNotification );
      }

      if( !handleNotification( PARAM_NAME_PREFIX, aNotification ) ) {
        // попытка обработать нотификацию в старом формате
        handleNotification( LEGACY_PARAM_NAME_PREFIX, aNotification );
      }
    }
    catch( JMSException jmsExp ) {
      // Обрабатываемые в этом исключении ошибки могут возникнуть при модификации сервера, т.е. получение
      // значений параметров сообщения (свойств сообщения). Поэтому, в данном случае, логгер работает в режиме ERROR.
      logger.error( jmsExp );
      return;
    }

  }

  /**
   * Обработка нотификации.
   *
   * @param aPrefix String - приставка параметров нотификации
   * @param aNotification Message - сообщение
   * @return boolean - признак распознавания сообщения. <br>
   *         true - сообщение обработано, false - в сообщении нет типа нотификации с данной приставкой
   * @throws JMSException - ошибка JMS
   * @throws NullPointerException - хотя бы один аргумент == null
   */
  @SuppressWarnings( "unused" )
  private boolean handleNotification( String aPrefix, Message aNotification )
      throws JMSException {
    // проверка аргументов
    TsNullArgumentRtException.checkNulls( aPrefix, aNotification );

    // условие проверки типа нотификации
    if( !aNotification.propertyExists( aPrefix + TYPE_PARAM_NAME ) ) {
      // нотификация не верна
      return false;
    }

    // получение типа нотификации (конкатенация: приставка + тип нотификации)
    String notificationType = aNotification.getObjectProperty( aPrefix + TYPE_PARAM_NAME ).toString();

    // проверка типа нотификации: @link CONSUMER_CREATED
    if( notificationType.equals( CONSUMER_CREATED ) ) {
      String queueName = aNotification.getObjectProperty( aPrefix + ADDRESS_PARAM_NAME ).toString();
      // проверка правильности имени
      if( queueName.startsWith( TEMPORARY_QUEUE_PREFIX ) ) {
        // получение времменного удаленного адреса: ip + ":" + port.
        queueName = queueName.substring( TEMPORARY_QUEUE_PREFIX.length() );
        String remoteAddr = aNotification.getObjectProperty( aPrefix + REMOTE_ADDRESS_PARAM_NAME ).toString().substring( 1 );
        S5Lockable.tryLockWrite( lock );
        try {
          // проверка существования очереди
          IStringListEdit addrs = remoteAddrs.findByKey( queueName );
          if( addrs == null ) {
            // создание списка удаленных адрессов по имени очереди
            addrs = new StringArrayList();
            // запись
            remoteAddrs.put( queueName, addrs );
          }
          // добавление временного адреса
          addrs.add( remoteAddr );
        }
        finally {
          S5Lockable.unlockWrite( lock );
        }
        // разбор временного адреса: ip и port по последнему разделителю
        int sep = remoteAddr.lastIndexOf( HOST_PORT_SEPARATOR );
        // запуск события
        fireQueueConsumerCreatedEvent( queueName, remoteAddr.substring( 0, sep ),
            Integer.parseInt( remoteAddr.substring( sep + 1 ) ) );
      }
    }
    // проверка типа нотификации: @link CONSUMER_CLOSED
    if( notificationType.equals( CONSUMER_CLOSED ) ) {
      String queueName = aNotification.getObjectProperty( aPrefix + ADDRESS_PARAM_NAME ).toString();
      // проверка правильности имени
      if( queueName.startsWith( TEMPORARY_QUEUE_PREFIX ) ) {
        // получение временного удаленного адреса: ip + ":" + port.
        queueName = queueName.substring( TEMPORARY_QUEUE_PREFIX.length() );
        String remoteAddr = aNotification.getObjectProperty( aPrefix + REMOTE_ADDRESS_PARAM_NAME ).toString().substring( 1 );
        S5Lockable.tryLockWrite( lock );
        try {
          // проверка существования очереди
          IStringListEdit addrs = remoteAddrs.findByKey( queueName );
          if( addrs != null ) {
            // удаление временного адреса
            addrs.remove( remoteAddr );
            // проверка размера списка по имени
            if( addrs.size() == 0 ) {
              // удаление списка
              remoteAddrs.remove( queueName );
            }
          }
        }
        finally {
          S5Lockable.unlockWrite( lock );
        }
        // разбор временного адреса: ip и port по последнему разделителю
        int sep = remoteAddr.lastIndexOf( HOST_PORT_SEPARATOR );
        // запуск события
        fireQueueConsumerClosedEvent( queueName, remoteAddr.substring( 0, sep ),
            Integer.parseInt( remoteAddr.substring( sep + 1 ) ) );
      }
    }
    // корректная обработка нотификации
    return true;
  }

  /**
   * Инициализация события <code>onQueueConsumerCreated(...)</code> для всех слушателей {@link IS5JmsMonitorListener}.
   *
   * @param aQueueName String - полное имя очереди
   * @param aIp String - IP адрес клиента
   * @param aPort int - порт клиента
   */
  private void fireQueueConsumerCreatedEvent( String aQueueName, String aIp, int aPort ) {
    IList<IS5JmsMonitorListener> ll = S5ThreadUtils.threadSafeList( listeners, listenersLock );
    // при отсутствии слушателей - выход
    if( ll.size() > 0 ) {
      // запуск асинхронного события
      executor.execute( new AsyncQueueConsumerCreatedEvent( ll, aQueueName, aIp, aPort ) );
    }
  }

  /**
   * Инициализация события <code>onQueueConsumerClosed(...)</code> для всех слушателей {@link IS5JmsMonitorListener}.
   *
   * @param aQueueName String - полное имя очереди
   * @param aIp String - IP адрес клиента
   * @param aPort int - порт клиента
   */
  private void fireQueueConsumerClosedEvent( String aQueueName, String aIp, int aPort ) {
    IList<IS5JmsMonitorListener> ll = S5ThreadUtils.threadSafeList( listeners, listenersLock );
    // при отсутствии слушателей - выход
    if( ll.size() > 0 ) {
      // запуск асинхронного события
      executor.execute( new AsyncQueueConsumerClosedEvent( ll, aQueueName, aIp, aPort ) );
    }
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //

  /**
   * Журналирование параметров нотификации.
   *
   * @param aLogger {@link ILogger} - логгер
   * @param aNotification Message - сообщение
   * @throws NullPointerException - хотя бы один элемент равен null
   */
  private static void logNotification( ILogger aLogger, Message aNotification ) {
    TsNullArgumentRtException.checkNulls( aLogger, aNotification );
    aLogger.debug( "------------------------" );
    aLogger.debug( "Received notification:" );
    try {
      for( Enumeration<?> e = aNotification.getPropertyNames(); e.hasMoreElements(); ) {
        String propertyName = (String)e.nextElement();
        aLogger.debug( "  %s: %s\n", propertyName, aNotification.getObjectProperty( propertyName ) );
      }
    }
    catch( JMSException ex ) {
      // Ошибка чтения параметров сообщения (свойств сообщения) при журналировании игнорируется.
    }
    aLogger.debug( "------------------------" );
  }

  /**
   * Класс реализации нотификации слушателей {@link IS5JmsMonitorListener} (для работы в дочернем потоке).
   */
  private abstract class AsyncNotifyEvent
      implements Runnable {

    /**
     * Список слушателей.
     */
    private final IList<IS5JmsMonitorListener> ll;

    /**
     * Полное имя очереди.
     */
    private final String queueName;

    /**
     * IP адрес клиента.
     */
    private final String ip;

    /**
     * Порт клиента.
     */
    private final int port;

    /**
     * Конструктор (для создания в другом классе).
     *
     * @param aListeners IList - список слушателей {@link IS5JmsMonitorListener}
     * @param aQueueName String - полное имя очереди
     * @param aIp String - IP адрес клиента
     * @param aPort int - порт клиента
     * @throws NullPointerException - хотя бы один аргумент == null
     */
    protected AsyncNotifyEvent( IList<IS5JmsMonitorListener> aListeners, String aQueueName, String aIp, int aPort ) {
      TsNullArgumentRtException.checkNull( aListeners );
      TsNullArgumentRtException.checkNull( aQueueName );
      TsNullArgumentRtException.checkNull( aIp );
      this.ll = aListeners;
      this.queueName = aQueueName;
      this.ip = aIp;
      this.port = aPort;
    }

    /**
     * Инициализация события для каждого слушателя в отдельности.
     */
    @Override
    public void run() {
      int n = ll.size();
      for( int index = 0; index < n; index++ ) {
        IS5JmsMonitorListener l = ll.get( index );
        try {
          notify( l, queueName, ip, port );
        }
        catch( RuntimeException e ) {
          logger.error( e );
        }
      }
    }

    /**
     * Уведомляет слушателя.
     *
     * @param aListener {@link IS5JmsMonitorListener} - слушатель
     * @param aQueueName String - полное имя очереди
     * @param aIp String - IP адрес клиента
     * @param aPort int - порт клиента
     * @throws NullPointerException - хотя бы один аргумент == null
     * @throws RuntimeException - ошибка уведомления слушателя
     */
    protected abstract void notify( IS5JmsMonitorListener aListener, String aQueueName, String aIp, int aPort );

  }

  /**
   * Класс реализации оповещения в дочернем потоке об отработке события
   * <code>{@link IS5JmsMonitorListener#onQueueConsumerCreated(String, String, int)}</code>.
   */
  class AsyncQueueConsumerCreatedEvent
      extends AsyncNotifyEvent {

    /**
     * Конструктор.
     *
     * @param aListeners IList - список слушателей {@link IS5JmsMonitorListener}
     * @param aQueueName String - полное имя очереди
     * @param aIp String - IP адрес клиента
     * @param aPort int - порт клиента
     * @throws NullPointerException - хотя бы один аргумент == null
     */
    AsyncQueueConsumerCreatedEvent( IList<IS5JmsMonitorListener> aListeners, String aQueueName, String aIp,
        int aPort ) {
      super( aListeners, aQueueName, aIp, aPort );
    }

    /**
     * {@inheritDoc}
     *
     * @throws NullPointerException - хотя бы один аргумент == null
     * @throws RuntimeException - ошибка уведомления слушателя
     */
    @Override
    protected void notify( IS5JmsMonitorListener aListener, String aQueueName, String aIp, int aPort ) {
      aListener.onQueueConsumerCreated( aQueueName, aIp, aPort );
    }
  }

  /**
   * Класс реализации оповещения в дочернем потоке об отработке события
   * <code>{@link IS5JmsMonitorListener#onQueueConsumerClosed(String, String, int)}</code>.
   */
  class AsyncQueueConsumerClosedEvent
      extends AsyncNotifyEvent {

    /**
     * Конструктор.
     *
     * @param aListeners IList - список слушателей {@link IS5JmsMonitorListener}
     * @param aQueueName String - полное имя очереди
     * @param aIp String - IP адрес клиента
     * @param aPort int - порт клиента
     * @throws NullPointerException - хотя бы один аргумент == null
     */
    AsyncQueueConsumerClosedEvent( IList<IS5JmsMonitorListener> aListeners, String aQueueName, String aIp,
        int aPort ) {
      super( aListeners, aQueueName, aIp, aPort );
    }

    /**
     * {@inheritDoc}
     *
     * @throws NullPointerException - хотя бы один аргумент == null
     * @throws RuntimeException - ошибка уведомления слушателя
     */
    @Override
    protected void notify( IS5JmsMonitorListener aListener, String aQueueName, String aIp, int aPort ) {
      try {
        aListener.onQueueConsumerClosed( aQueueName, aIp, aPort );
      }
      catch( EJBComponentUnavailableException e ) {
        // ejb компоненты закрываются при останове сервера и поэтому мы не будем
        // ругаться на ошибку их закрытия
        if( !S5ServerState.isRunning() ) {
          return;
        }
        throw e;
      }
    }
  }

  /**
   * Получение IP-адреса из ремоутного адреса
   *
   * @param aRemoteAddr {@link String} ремоутный адрес каналов сообщений (канал запроса и канал ответа)
   * @return {@link String} IP-адрес
   * @throws TsNullArgumentRtException аргумент null
   * @throws TsIllegalArgumentRtException неверный синтаксис ремоутного адреса
   */
  public static String getIp( String aRemoteAddr ) {
    TsNullArgumentRtException.checkNull( aRemoteAddr );
    String[] tokens = aRemoteAddr.split( ":" );
    if( tokens.length != 2 ) {
      throw new TsIllegalArgumentRtException( "%s: нарушение формата 'host:port' удаленного адреса: %s", "getIp",
          aRemoteAddr );
    }
    return tokens[0];
  }

  /**
   * Получение порта из ремоутного адреса
   *
   * @param aRemoteAddr {@link String} ремоутный адрес каналов сообщений (канал запроса и канал ответа)
   * @return int порт
   * @throws TsNullArgumentRtException аргумент null
   * @throws TsIllegalArgumentRtException неверный синтаксис ремоутного адреса
   */
  public static int getPort( String aRemoteAddr ) {
    TsNullArgumentRtException.checkNull( aRemoteAddr );
    String[] tokens = aRemoteAddr.split( ":" );
    if( tokens.length != 2 ) {
      throw new TsIllegalArgumentRtException( "%s: нарушение формата 'host:port' удаленного адреса: %s", "getPort",
          aRemoteAddr );
    }
    return Integer.valueOf( tokens[1] );
  }

}
