/*
 * Carries server messages over JMS for one client session, alongside an IS5Connection that
 * supplies login data, session arguments and connection state. After login, connected() builds a
 * HornetQ connection factory, opens one session for receiving and one for sending, and subscribes
 * a message helper to the topic shared by all clients. It then posts a point-to-point query
 * through the topic with a private temporary queue as reply address and blocks until onMessage
 * handles the server's reply by creating the producer used by sendMessage. JMS failures, send
 * errors and the server's session-close message all reach the registered ExceptionListeners; the
 * session-close notice goes through a single-thread executor. connected() must finish before
 * sendMessage can deliver anything; disconnected() and close() release every JMS resource.
 */
package ru.miverex.s5.client.connection.jms;

import static ru.miverex.s5.client.connection.jms.IS5Resources.*;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.jms.Topic;

import org.apache.log4j.Logger;
import org.hornetq.api.core.TransportConfiguration;
import org.hornetq.api.jms.HornetQJMSClient;
import org.hornetq.core.remoting.impl.netty.NettyConnectorFactory;
import org.hornetq.jms.client.HornetQConnectionFactory;

import ru.miverex.s5.client.connection.IS5Connection;
import ru.miverex.s5.client.connection.IS5SessionArgs;
import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.common.services.srvmsgs.impl.S5MessageServiceHelper;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.common.sessions.S5ServerMsgPoint2PointQuery;
import ru.miverex.s5.common.sessions.S5ServerMsgSessionClose;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.ICloseable;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.login.ILoginInfo;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Реализация "jms-соединения с сервером".
 */
public class S5JmsConnection
    implements IS5JmsConnection, IServerMessageListener, MessageListener, ICloseable {

  /**
   * Source of login info, session arguments, the connected flag and the server API; never null.
   */
  private final IS5Connection                         connection;
  /**
   * Monitor on which connected() waits and onMessage notifies once the private-queue producer
   * exists.
   */
  private       Object                                readyLock              = new Object();
  /**
   * Zero while no JMS session is set up; compared with the id in the server's reply and in
   * session-close messages.
   */
  private       long                                  sessionId;
  private       HornetQConnectionFactory              jmsConnectionFactory;
  private       Connection                            jmsConnection;
  private       Session                               inSession;
  private       Session                               outSession;
  /**
   * Guards outSession and queueProducer between sendMessage and safeCloseJms; the helper is given
   * the same lock.
   */
  private final S5Lockable                            lock                   = new S5Lockable();
  private       MessageConsumer                       topicConsumer;
  private       MessageProducer                       topicProducer;
  private       MessageConsumer                       queueConsumer;
  private       MessageProducer                       queueProducer;
  private       S5MessageServiceHelper                helper;
  /**
   * Fans each exception out to every listener in the listeners list.
   */
  private       ExceptionListener                     exceptionListener      = new JmsExceptionListener();
  final IListEdit<ExceptionListener> listeners         = new ElemArrayList<>( false );
  /**
   * A single thread, so session-close notices run one at a time and not on the thread that
   * delivered the message.
   */
  private       ExecutorService                       executor               = Executors.newFixedThreadPool( 1 );
  private       ILogger                               logger                 =
      new WrapperLog4jLogger( Logger.getLogger( getClass() ) );

  /**
   * Конструктор jms-соединения.
   *
   * @param aConnection {@link IS5Connection} - соединение с сервером
   * @throws TsNullArgumentRtException аргумент = null
   */
  public S5JmsConnection( IS5Connection aConnection ) {
    TsNullArgumentRtException.checkNull( aConnection );

    this.connection = aConnection;
    // Starts under the default logging name; connected() renames it once the session id is known.
    this.helper = new S5MessageServiceHelper( MSG_CLIENT, lock, logger );

    // Registers this object so that onServerMessage receives session-close messages routed through
    // the helper.
    this.helper.addMessageListener( S5ServerMsgSessionClose.class.getName(), this );
  }

  /**
   * Precondition: the underlying connection has logged in. On any failure the JMS resources are
   * closed, sessionId goes back to 0 and S5JmsConnectionException is thrown.
   */
  public void connected( ISessionInfo aSessionInfo ) {
    TsNullArgumentRtException.checkNull( aSessionInfo );
    try {
      ILoginInfo logInfo = connection.loginInfo();
      IS5SessionArgs sessionArgs = connection.sessionArgs();
      sessionId = aSessionInfo.sessionId();
      // For session id 42 the logging name becomes "CLIENT-MSG[42]".
      helper.setName( String.format( MSG_SESSION_CLIENT, Long.valueOf( sessionId ) ) );

      // имя пользователя
      String loginName = logInfo.loginName();
      // пароль
      String password = logInfo.password();
      // имя сервера
      String hostName = sessionArgs.hostName();
      // номер порта jms
      String portNo = String.valueOf( sessionArgs.jmsPortNo() );
      // параметры пула потоков
      int threadMaxSize = sessionArgs.jmsThreadPoolMaxSize();
      // таймаут соединения
      long connectTimeout = sessionArgs.connectTimeout();
      // таймаут разрыва jms-соединения
      long failureTimeout = sessionArgs.failureTimeout();

      // декларируем фабрику соединений
      Map<String, Object> p = new HashMap<String, Object>();
      p.put( "host", hostName );
      p.put( "port", portNo );
      p.put( "use-nio", true );
      p.put( "tcp-no-delay", true );
      p.put( "nio-remoting-threads", 1 );
      TransportConfiguration tc = new TransportConfiguration( NettyConnectorFactory.class.getName(), p );

      jmsConnectionFactory = new HornetQConnectionFactory( true, tc );
      // таймауты вызовов и период проверки разрыва (без таймаута разрыва - без ограничений)
      long callTimeout = 0;
      // With failureTimeout 10000 the call timeout is 10000 ms and the check period 5000 ms; with
      // 0 or less the call timeout stays 0 and the period -1.
      long failureCheckPeriod = -1;
      if( failureTimeout > 0 ) {
        callTimeout = failureTimeout;
        failureCheckPeriod = failureTimeout / 2;
      }

      // Failover timeout and connection TTL take failureTimeout as is, even when it is not
      // positive.
      jmsConnectionFactory.setCallFailoverTimeout( failureTimeout );
      jmsConnectionFactory.setCallTimeout( callTimeout );
      jmsConnectionFactory.setConnectionTTL( failureTimeout );
      jmsConnectionFactory.setClientFailureCheckPeriod( failureCheckPeriod );
      jmsConnectionFactory.setUseGlobalPools( true );
      jmsConnectionFactory.setThreadPoolMaxSize( threadMaxSize );

      // jms соединение
      jmsConnection = jmsConnectionFactory.createConnection( loginName, password );
      // Connection-level failures are handed to the internal listener, which passes them on to
      // every registered listener.
      jmsConnection.setExceptionListener( exceptionListener );
      // тема сообщений, общая для всех клиентов
      Topic topic = HornetQJMSClient.createTopic( "serverMsgTopic" );

      // сессии
      // сессия для получения "из"
      inSession = jmsConnection.createSession( false, Session.AUTO_ACKNOWLEDGE );
      // сессия для передачи "в"
      outSession = jmsConnection.createSession( false, Session.AUTO_ACKNOWLEDGE );
      // получатель сообщений темы
      topicConsumer = inSession.createConsumer( topic );
      // Topic messages go to the helper, the same object with which listeners are registered by
      // message class name.
      topicConsumer.setMessageListener( helper );

      // личная очередь
      TemporaryQueue temporaryQueue = inSession.createTemporaryQueue();
      // наблюдатель личной очереди ждет ответа сервера о настройке канала
      queueConsumer = inSession.createConsumer( temporaryQueue );
      // Until the server's reply arrives the private queue feeds this object's onMessage;
      // onMessage then hands the queue to the helper.
      queueConsumer.setMessageListener( this );

      // Per JMS, delivery to the consumers set above begins only once the connection is started.
      jmsConnection.start();

      // продюсер для отправки сообщений
      topicProducer = outSession.createProducer( topic );
      topicProducer.setDeliveryMode( DeliveryMode.NON_PERSISTENT );

      // отправляем серверу сообщение для настройки ответного канала
      S5ServerMsgPoint2PointQuery msg = new S5ServerMsgPoint2PointQuery( sessionId, temporaryQueue.getQueueName() );
      ObjectMessage om = outSession.createObjectMessage();
      om.setObject( msg );
      // The reply address tells the server where to answer; its reply carries in turn the
      // destination for sending to the server.
      om.setJMSReplyTo( temporaryQueue );
      topicProducer.send( om );

      // ожидание настройки
      try {
        // With connectTimeout 0 or less the loop never runs, so setup fails at once unless the
        // reply was already handled.
        long end = System.currentTimeMillis() + connectTimeout;
        synchronized( readyLock ) {
          // the reply may come before the wait: the producer it sets is checked, not the notify
          while( queueProducer == null && System.currentTimeMillis() < end ) {
            // At least 1 ms, because wait(0) would wait without limit.
            readyLock.wait( Math.max( 1, end - System.currentTimeMillis() ) );
          }
        }
        if( queueProducer == null ) {
          throw new TimeoutException();
        }
      }
      catch( Throwable e ) {
        // Any failure here, including an interrupt of the wait, closes every JMS resource and
        // reports the timeout format.
        safeCloseJms();
        sessionId = 0;
        Long timeout = Long.valueOf( connectTimeout );
        throw new S5JmsConnectionException( MSG_ERR_JMS_CONNECT_TIMEOUT,
            aSessionInfo, timeout, IS5CommonResources.cause( e ) );
      }
    }
    catch( JMSException e ) {
      // Failures while building the factory, connection, sessions or the query land here.
      safeCloseJms();
      sessionId = 0;
      throw new S5JmsConnectionException( e, MSG_ERR_JMS_CONNECT_EXCEPTION, IS5CommonResources.cause( e ) );
    }
  }

  /**
   * Closes all JMS resources and clears the session id; the executor and listener registration
   * stay, so connected() can be called again.
   */
  public void disconnected() {
    safeCloseJms();
    sessionId = 0;
  }

  /**
   * Listeners receive connection errors, send failures and the server's session-close notice; they
   * are called in the order they were added.
   */
  public void addExceptionListener( ExceptionListener aListener ) {
    TsNullArgumentRtException.checkNull( aListener );
    listeners.add( aListener );
  }

  public void removeExceptionListener( ExceptionListener aListener ) {
    TsNullArgumentRtException.checkNull( aListener );
    listeners.remove( aListener );
  }

  @Override
  public void close() {
    // After the JMS resources are closed the helper registration is removed and the executor shut
    // down; errors there are only logged.
    safeCloseJms();
    try {
      helper.removeMessageListener( S5ServerMsgSessionClose.class.getName(), this );
      executor.shutdown();
    }
    catch( Throwable e ) {
      logger.error( MSG_ERR_JMS_CLOSE_UNEXPECTED, IS5CommonResources.cause( e ) );
    }
  }

  @Override
  public void addMessageListener( String aMessageClassName, IServerMessageListener aListener ) {
    helper.addMessageListener( aMessageClassName, aListener );
  }

  @Override
  public void removeMessageListener( String aMessageClassName, IServerMessageListener aListener ) {
    helper.removeMessageListener( aMessageClassName, aListener );
  }

  @Override
  public IStringMap<IList<IServerMessageListener>> getMessageListeners() {
    return helper.getListeners();
  }

  @Override
  public void sendMessage( S5ServerMessageBase aMsg ) {
    // Never throws on a JMS failure: the message is dropped with a log entry, and a send error is
    // also passed to the exception listeners.
    TsNullArgumentRtException.checkNull( aMsg );

    if( !connection.isConnected() ) {
      logger.error( MSG_ERR_NOT_CONNECTED );
      return;
    }

    try {
      // The write lock keeps safeCloseJms from nulling outSession or queueProducer during a send.
      S5Lockable.tryLockWrite( lock );
      try {
        // Null until onMessage has handled the server's reply, or after the resources were closed.
        if( queueProducer == null || outSession == null ) {
          logger.error( MSG_ERR_JMS_NOT_INIT, connection.serverApi().sessionInfo(), aMsg );
          return;
        }
        ObjectMessage om = outSession.createObjectMessage();
        om.setObject( aMsg );
        queueProducer.send( om );
      }
      finally {
        S5Lockable.unlockWrite( lock );
      }

      logger.debug( MSG_SEND, aMsg );
    }
    catch( JMSException e ) {
      logger.error( e );
      logger.error( MSG_ERR_SERVER_SESSION_CLOSE_BY_JMS,
          IS5CommonResources.cause( e ) );
      exceptionListener
          .onException( new JMSException( MSG_ERR_SERVER_SESSION_CLOSE_BY_JMS, IS5CommonResources.cause( e ) ) );
    }
  }
  // ------------------------------------------------------------------------------------
  // IServerMessageListener
  //
  @Override
  public void onServerMessage( S5ServerMessageBase aMsg ) {
    // реакция на "закрой сессию"

    if( aMsg instanceof S5ServerMsgSessionClose ) {
      S5ServerMsgSessionClose msg = (S5ServerMsgSessionClose)aMsg;
      // Close messages for other sessions on the shared topic are ignored.
      if( msg.sessionInfo().sessionId() == sessionId ) {
        logger.error( MSG_ERR_SERVER_SESSION_CLOSE );
        // Runs on the executor thread, so the listeners can react without blocking the thread that
        // delivered this message.
        executor.execute( new AsyncCloseEvent( exceptionListener ) );
      }
      return;
    }

  }

  // ------------------------------------------------------------------------------------
  // MessageListener
  //

  /**
   * Сообщение для обеспечения связи по независимому каналу jms
   */
  @Override
  public void onMessage( Message aMessage ) {
    // отбираем сообщения
    if( !(aMessage instanceof ObjectMessage) ) {
      return;
    }
    // извлекаем объект
    Object msg;
    try {
      msg = ((ObjectMessage)aMessage).getObject();
    }
    catch( JMSException e ) {
      return;
    }
    // тип

    if( !(msg instanceof S5ServerMsgPoint2PointQuery) ) {
      return;
    }
    S5ServerMsgPoint2PointQuery msgSessionId = (S5ServerMsgPoint2PointQuery)msg;
    // A reply for another session is logged and dropped, leaving connected() still waiting.
    if( msgSessionId.sessionId() != sessionId ) {
      logger.error( MSG_ERR_JMS_WRONG_SESSION_ID, Long.valueOf( msgSessionId.sessionId() ),
          Long.valueOf( sessionId ) );
      return;
    }
    // Only the first matching reply creates the producer; any later one is logged and ignored.
    if( queueProducer != null ) {
      logger.error( MSG_ERR_JMS_ALREADY_EXIST );
      return;
    }
    try {
      // адресата для отправки в личную очередь задает сервер
      Destination p2pDestination = aMessage.getJMSReplyTo();
      // The server sets the reply address of its answer; all later sendMessage calls go to this
      // destination.
      queueProducer = outSession.createProducer( p2pDestination );
      queueProducer.setDeliveryMode( DeliveryMode.NON_PERSISTENT );

      // установка обработчика на личную очередь
      queueConsumer.setMessageListener( helper );

      // активация ожидающего потока
      synchronized( readyLock ) {
        // The waiting loop in connected() checks queueProducer, so a notify that comes before the
        // wait is harmless.
        readyLock.notify();
      }

      logger.info( MSG_ERR_JMS_CONNECTED, sessionId );
    }
    catch( JMSException e ) {
      // If the producer cannot be created it stays null, and connected() ends with a timeout.
      logger.error( e );
    }
  }

  // ------------------------------------------------------------------------------------
  // ExceptionListener
  //
  class JmsExceptionListener
      implements ExceptionListener {

    private final ILogger logger2 =
        new WrapperLog4jLogger( Logger.getLogger( getClass() ) );

    @Override
    public void onException( JMSException aException ) {
      // Each listener is called; a throwing listener is logged so the remaining ones are still
      // notified.
      for( ExceptionListener listener : listeners ) {
        try {
          listener.onException( aException );
        }
        catch( Throwable e ) {
          logger2.error( e );
        }
      }
    }

  }

  // ------------------------------------------------------------------------------------
  // внутренние методы
  //
  /**
   * Безопасное закрытие jms ресурсов.
   */
  private void safeCloseJms() {
    // A null factory means nothing was opened or everything is already closed, so repeated calls
    // do nothing.
    if( jmsConnectionFactory == null ) {
      return;
    }
    try {
      // топики
      safeClose( topicConsumer );
      safeClose( topicProducer );
      // очереди
      safeClose( queueConsumer );
      safeClose( queueProducer );
      // сессии
      safeClose( inSession );
      // Closing outSession under the write lock lets a running sendMessage finish first.
      S5Lockable.tryLockWrite( lock );
      try {
        safeClose( outSession );
        queueProducer = null;
        outSession = null;
      }
      finally {
        S5Lockable.unlockWrite( lock );
      }
      // соединение
      safeClose( jmsConnection );
      // фабрика соединений
      try {
        jmsConnectionFactory.close();
      }
      catch( Throwable e ) {
        logger.error( e );
      }

      // Clearing every field lets a later connected() start from scratch.
      topicConsumer = null;
      topicProducer = null;
      queueConsumer = null;
      queueProducer = null;
      inSession = null;
      outSession = null;
      jmsConnection = null;
      jmsConnectionFactory = null;
    }
    catch( Throwable e ) {
      logger.error( e );
    }
    jmsConnection = null;
  }

  /**
   * Безопасное закрытие выбранного ресурса
   *
   * @param aClosable ресурс с общим интерфейсом на закрытие
   */
  private void safeClose( AutoCloseable aClosable ) {
    // A null resource is skipped, and a failing close is only logged, so one bad resource does not
    // stop the others from closing.
    if( aClosable == null ) {
      return;
    }
    try {
      aClosable.close();
    }
    catch( Throwable e ) {
      logger.error( e );
    }
  }

  /**
   * Асинхронное событие оповещения о закрытии сессии сервером.
   */
  private class AsyncCloseEvent
      implements Runnable {

    private final ExceptionListener listener;

    /**
     * Конструктор события закрытия сессии.
     *
     * @param aExceptionListener {@link ExceptionListener} слушатель события
     * @throws TsNullArgumentRtException аргумент = null
     */
    protected AsyncCloseEvent( ExceptionListener aExceptionListener ) {
      TsNullArgumentRtException.checkNull( aExceptionListener );
      this.listener = aExceptionListener;
    }

    @Override
    public void run() {
      // The notice arrives as a JMSException carrying the session-close text.
      listener.onException( new JMSException( MSG_ERR_SERVER_SESSION_CLOSE ) );
    }

  }
}
