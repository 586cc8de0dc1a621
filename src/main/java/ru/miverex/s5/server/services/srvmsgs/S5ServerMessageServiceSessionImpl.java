/*
 * Gives one client session a point-to-point JMS channel to the server as a stateful EJB. doInit
 * opens two JMS sessions and a helper, then subscribes to point-to-point query messages and to
 * session "alive" messages. When a query carrying this session's id arrives, onMessage takes the
 * query's source as the outbound queue, creates a temporary inbound queue with its producer and
 * consumer, sends a query back, records the client's address and stops listening for queries.
 * sendMessage sends through that producer right away. sendTransactionMessage stores messages in a
 * per-session transaction resource, and changeTransactionStatus sends them once the transaction is
 * committed. The JMS fields are changed under the write lock of jmsLock, and doClose removes the
 * subscriptions and releases the JMS resources.
 */
package ru.miverex.s5.server.services.srvmsgs;

import java.util.concurrent.TimeUnit;

import javax.ejb.AccessTimeout;
import javax.ejb.EJB;
import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.TemporaryQueue;

import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.common.services.srvmsgs.impl.S5JmsMonitor;
import ru.miverex.s5.common.sessions.S5ServerMsgPoint2PointQuery;
import ru.miverex.s5.common.sessions.S5ServerMsgTimeAlive;
import ru.miverex.s5.server.impl.session.IS5SessionInfoEdit;
import ru.miverex.s5.server.impl.session.S5AbstractServiceSessionImpl;
import ru.miverex.s5.server.impl.transaction.ETransactionStatus;
import ru.miverex.s5.server.impl.transaction.IS5Transaction;
import ru.miverex.s5.server.impl.transaction.IS5TransactionSingleton;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.server.services.users.IS5UserServiceSingleton;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedList;

/**
 * S5ServerMessageServiceSessionImpl - реализация сессионного бина, предоставляющего методы для общения между сервером и
 * клиентом.
 *
 */
@Stateful
// -1 значит, что бин может жить сколько угодно.
@StatefulTimeout( value = -1, unit = TimeUnit.MINUTES )
//
// 2 минуты на ожидание вызова
@AccessTimeout( value = 120, unit = TimeUnit.SECONDS )
//
// Транзакциями управляет контейнер
@TransactionManagement( TransactionManagementType.CONTAINER )
// По умолчанию методы работают в транзакции вызывающего, если она есть
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
public class S5ServerMessageServiceSessionImpl
                extends S5AbstractServiceSessionImpl<IS5ServerMessageServiceSingleton>
                implements IServerMessageServiceRemote, IServerMessageServiceLocal {

  private static final long serialVersionUID = 157157L;

  /**
   * Prefix of the transaction resource key. transactionResourceName appends the session id, so
   * each session keeps its own pending message list inside a shared transaction.
   */
  private static final String TRANSACTION_SESSION_EVENTS_RESOURCE = "TRANSACTION_SESSION_EVENTS_RESOURCE"; //$NON-NLS-1$

  /**
   * Used here only by onServerMessage, to report that this session is still alive.
   */
  @EJB
  private IS5UserServiceSingleton       userServiceSingleton;
  /**
   * Gives sendTransactionMessage access to the current transaction's resources and listener
   * registration.
   */
  @EJB
  private IS5TransactionSingleton       transactionSingleton;

  /**
   * Both sessions come from the parent singleton in doInit and are handed back to it in
   * closeConnection. The in session owns the temporary queue and consumer; the out session owns
   * the producer and builds every ObjectMessage.
   */
  private Session                       inQueueSession;
  private Session                       outQueueSession;

  /**
   * Stays null until onMessage handles this session's query. sendMessage reads null as "channel
   * not ready", and onMessage reads non-null as "already set up".
   */
  private MessageProducer               p2pProducer;
  private MessageConsumer               p2pConsumer;

  // выходная очередь
  private Destination                   outQueue;
  /**
   * Queue name taken from the client's query. onQueueConsumerCreated compares it with monitor
   * events; it is null before setup, so those events match nothing until then.
   */
  private String                        outQueueName;

  // входная очередь
  private TemporaryQueue                inQueue;
  /**
   * Name of the temporary inbound queue, copied into the session info together with outQueueName.
   */
  private String                        inQueueName;

  // helper
  private S5SessionMessageServiceHelper helper;

  // блокировка доступа к JMS-ресурсам сессии
  private final S5Lockable              jmsLock = new S5Lockable();

  // локальный EJB-интерфейс сессии
  private IServerMessageServiceLocal    localInterface;

  /**
   * Конструктор.
   */
  public S5ServerMessageServiceSessionImpl() {
    // Passes the service name to the base class.
    super( "s5.service.ServerMessages" ); //$NON-NLS-1$
  }

  // ------------------------------------------------------------------------------------
  // Реализация абстрактных методов базового класса S5AbstractServiceSessionImpl
  //
  /**
   * Инициализация сессии средствами данного класса.
   */
  @Override
  protected void doInit() {

    // All JMS fields below are assigned while the write lock is held; the finally block releases
    // it even if creating a session fails.
    S5Lockable.tryLockWrite( jmsLock );
    try {
      // создать входную и выходную сессии
      inQueueSession = parentSingleton().createSession();
      outQueueSession = parentSingleton().createSession();

      // Label for the helper; a caller principal named user1 gives "QUEUE-MSG[user1]".
      final String callerName = String.format( "QUEUE-MSG[%s]", sessionContext().getCallerPrincipal().getName() );

      // The helper must exist before addMessageListener is called below, because that method
      // delegates to it. It shares jmsLock with this bean and later becomes the MessageListener of
      // the inbound consumer.
      helper = new S5SessionMessageServiceHelper( callerName, jmsLock, logger(), sessionInfo() );

      // подписка на запросы установки соединения point-to-point
      IServerMessageServiceLocal business = getLocalInterface();
      // Registers the container business object rather than this, so queue callbacks go through
      // the EJB container with its transaction attributes and access timeout.
      parentSingleton().addQueueMessageListener( S5ServerMsgPoint2PointQuery.class.getName(), business );

      // подписка на сообщения о "живости" сессии
      addMessageListener( S5ServerMsgTimeAlive.class.getName(), business );
    }
    finally {
      S5Lockable.unlockWrite( jmsLock );
    }
  }

  /**
   * Завершение сессии средствами данного класса.
   */
  @Override
  protected void doClose() {

    S5Lockable.tryLockWrite( jmsLock );
    try {
    
      // getLocalInterface returns the cached object used at subscription, so each remove call gets
      // the same listener object that add received.
      IServerMessageServiceLocal business = getLocalInterface();
      
      // скинуть подписку на
      // - события монитора очередей,
      parentSingleton().monitor().removeListener( business );
      // - запрос p2p-соединения
      parentSingleton().removeQueueMessageListener( S5ServerMsgPoint2PointQuery.class.getName(), business );
  
      // - сообщения о "живости" сессии
      removeMessageListener( S5ServerMsgTimeAlive.class.getName(), business );
  
      // JMS resources are released only after all three subscriptions have been removed.
      closeConnection();
    }
    finally {
      S5Lockable.unlockWrite( jmsLock );
    }
  }

  /**
   * Возвращает реализацию удаленного интерфейса сеанса сервиса
   * 
   * @return IS5ServiceRemote - удаленный интерфейс сеанса сервиса
   */
  @Override
  public IS5ServiceRemote getRemoteInterface() {
    try {
      // Any failure to get the business object is wrapped as a session service error.
      return (IS5ServiceRemote)sessionContext().getBusinessObject( IServerMessageServiceRemote.class );
    }
    catch( Throwable e ) {
      throw createSessionServiceError( e );
    }
  }

  /**
   * Возвращает реализацию локального интерфейса сеанса сервиса
   * 
   * @return IServerMessageServiceLocal - локальный интерфейс сеанса сервиса
   */
  public IServerMessageServiceLocal getLocalInterface() {
    try {
      // Looked up once and cached; later calls return the same object.
      if( localInterface == null ) {
        localInterface = sessionContext()
                        .getBusinessObject( IServerMessageServiceLocal.class );
      }
      return localInterface;
    }
    catch( Throwable e ) {
      throw createSessionServiceError( e );
    }
  }

  // ------------------------------------------------------------------------------------
  // Реализация IServerMessageService
  //
  @Override
  public void addMessageListener( String aMessageClassName, IServerMessageListener aListener ) {
    // Null arguments are rejected before the helper is called; helper failures are wrapped by
    // createSessionServiceError.
    TsNullArgumentRtException.checkNulls( aMessageClassName, aListener );
    try {
      helper.addMessageListener( aMessageClassName, aListener );
    }
    catch( Throwable e ) {
      throw createSessionServiceError( e );
    }
  }

  @Override
  public void removeMessageListener( String aMessageClassName, IServerMessageListener aListener ) {
    // Same null checks and error wrapping as addMessageListener, delegating removal to the helper.
    TsNullArgumentRtException.checkNulls( aMessageClassName, aListener );
    try {
      helper.removeMessageListener( aMessageClassName, aListener );
    }
    catch( Throwable e ) {
      throw createSessionServiceError( e );
    }
  }

  @Override
  public IStringMap<IList<IServerMessageListener>> getMessageListeners() {
    try {
      // Returns the helper's current map from message class name to listeners.
      return helper.getListeners();
    }
    catch( Throwable e ) {
      throw createSessionServiceError( e );
    }
  }

  /**
   * NOT_SUPPORTED makes the container suspend any caller transaction, so the send happens now and
   * not at commit; commit-bound delivery goes through sendTransactionMessage.
   */
  @Override
  @TransactionAttribute( TransactionAttributeType.NOT_SUPPORTED )
  public void sendMessage( S5ServerMessageBase aMsg ) {
    TsNullArgumentRtException.checkNull( aMsg );
    try {
      S5Lockable.tryLockWrite( jmsLock );
      try {
        // Before the channel is set up the message is dropped: the error counter goes up, a
        // warning is logged and the method returns without throwing.
        if( p2pProducer == null ) {
          sessionInfo().statisticEdit().onErrorEvent();
          logger().warning( "Для сессии %s неинициализирован канал point-to-point.  Сообщение %s не отправлено", sessionInfo(), //$NON-NLS-1$
                          aMsg );
          return;
        }

        try {
          // The message is built on outQueueSession, the session that created p2pProducer.
          ObjectMessage om = outQueueSession.createObjectMessage();
          om.setObject( aMsg );
          p2pProducer.send( om );
          logger().debug( "sendMessage( %s )", aMsg.toString() ); //$NON-NLS-1$
        }
        catch( Throwable e ) {
          sessionInfo().statisticEdit().onErrorEvent();
          logger().error( e );
          // The original error is rethrown, and the outer catch wraps it as a session service
          // error.
          throw e;
        }
      }
      finally {
        S5Lockable.unlockWrite( jmsLock );
      }
      // Runs after the lock is released and only after a successful send; the early return and the
      // failure path both skip it.
      sessionInfo().statisticEdit().onSendedMessageEvent();
    }
    catch( Throwable e ) {
      throw createSessionServiceError( e );
    }
  }

  @Override
  public void sendTransactionMessage( S5ServerMessageBase aMsg ) {
    // Runs in the caller's transaction (SUPPORTS). The list lives in that transaction's resources.
    TsNullArgumentRtException.checkNull( aMsg );
    try {
      S5Lockable.tryLockWrite( jmsLock );
      try {
        @SuppressWarnings("unchecked")
        IListEdit<S5ServerMessageBase> msgs = (IListEdit<S5ServerMessageBase>)transactionSingleton
                        .findTransactionResource( transactionResourceName() );
        // The first message of this session in a transaction creates the list under a resource name
        // of this session. It also registers this session as a transaction listener, so registration
        // happens once per transaction and session and later messages only append.
        if( msgs == null ) {
          msgs = new ElemLinkedList<>();
          transactionSingleton.putTransactionResource( transactionResourceName(), msgs );
          transactionSingleton.addTransactionListeners( getLocalInterface() );
        }
  
        // Messages are appended, so the commit sends them in call order.
        msgs.add( aMsg );
      }
      finally {
        S5Lockable.unlockWrite( jmsLock );
      }
    }
    catch( Throwable e ) {
      throw createSessionServiceError( e );
    }
  }

  // ------------------------------------------------------------------------------------
  // Слушатель транзакций
  //
  @Override
  public void checkCommitResources( IS5Transaction aTransaction ) {
    // ничего не делаем, но этот метод должен быть определен
  }

  /**
   * Messages are sent only when the transaction status is COMMITED; for any other status the
   * method returns and nothing is sent.
   */
  @Override
  public void changeTransactionStatus( IS5Transaction aTransaction ) {
    TsNullArgumentRtException.checkNull( aTransaction );
    try {
      if( aTransaction.getStatus() != ETransactionStatus.COMMITED )
        return;

      S5Lockable.tryLockWrite( jmsLock );
      try {
        @SuppressWarnings("unchecked")
        IListEdit<S5ServerMessageBase> msgs = (IListEdit<S5ServerMessageBase>)aTransaction
                        .findResource( transactionResourceName() );
        // A transaction in which this session stored no messages has no list, and nothing is sent.
        if( msgs == null )
          return;
        int n = msgs.size();
        // Messages are sent in the order they were added with sendTransactionMessage. A failed send
        // does not stop the rest; the first error is thrown after all were tried.
        RuntimeException error = null;
        for( int index = 0; index < n; index++ ) {
          try {
            // Example: with three messages where the second send fails, the first and third are
            // still sent and the second's exception is thrown after the loop.
            sendMessage( msgs.get( index ) );
          }
          catch( RuntimeException e ) {
            if( error == null ) {
              error = e;
            }
          }
        }
        if( error != null ) {
          throw error;
        }
      }
      finally {
        S5Lockable.unlockWrite( jmsLock );
      }
    }
    catch( Throwable e ) {
      throw createSessionServiceError( e );
    }
  }

  // проверка "живости" сессии не чаще 1 раза в 5 минут 
  private long lastAliveTime = 0;

  // ------------------------------------------------------------------------------------
  // Слушатель сообщений сервера
  //
  @Override
  @TransactionAttribute( TransactionAttributeType.NOT_SUPPORTED )
  public void onServerMessage( S5ServerMessageBase aMsg ) {
    // Only S5ServerMsgTimeAlive is handled; every other message type is ignored.
    TsNullArgumentRtException.checkNull( aMsg );
    try {
      long currTime = System.currentTimeMillis();

      if( aMsg instanceof S5ServerMsgTimeAlive ) {
        // 5 * 60 * 1000 = 300000 ms. lastAliveTime starts at 0, so the first alive message always
        // triggers a check. After a check at time t, a message at t+200000 is skipped and one at
        // t+300001 checks again.
        if( currTime - lastAliveTime > 5 * 60 * 1000 ) {
          lastAliveTime = currTime;

          long sessionId = sessionInfo().sessionId();
          userServiceSingleton.checkAliveSession( sessionId );
        }
      }
    }
    catch( Throwable e ) {
      throw createSessionServiceError( e );
    }
  }

  // ------------------------------------------------------------------------------------
  // Слушатель сообщений очереди
  //
  @Override
  public void onMessage( Destination aFromQueue, S5ServerMessageBase aMessage ) {
    // aFromQueue is not null-checked here; it becomes outQueue and is checked in
    // createQueueProducer.
    TsNullArgumentRtException.checkNull( aMessage );
    try {
      if( aMessage instanceof S5ServerMsgPoint2PointQuery ) {
        S5ServerMsgPoint2PointQuery msg = (S5ServerMsgPoint2PointQuery)aMessage;

        long sessionId = sessionInfo().sessionId();
        // Queries carrying any other session id are ignored.
        if( msg.sessionId() != sessionId )
          return;

        S5Lockable.tryLockWrite( jmsLock );
        try {
          // A second matching query does not rebuild the channel; it counts an error and logs a
          // warning.
          if( p2pProducer != null ) {
            sessionInfo().statisticEdit().onErrorEvent();
            logger().warning( "Для сессии %s уже инициализирован канал point-to-point", //$NON-NLS-1$
                            sessionContext().getCallerPrincipal().getName() );
            return;
          }
  
          IServerMessageServiceLocal business = getLocalInterface();
          
          // The queue the client's query came from becomes the outbound queue for all later sends.
          outQueue = aFromQueue;
          outQueueName = msg.p2pQueueName();

          inQueue = createInQueue();
          inQueueName = inQueue.getQueueName();
  
          // Until removed, this session gets monitor events. onQueueConsumerCreated fills in the
          // remote address when a consumer appears on outQueueName.
          parentSingleton().monitor().addListener( business );
  
          p2pProducer = createQueueProducer( outQueue );
          // Creating the consumer also sends this session's own query to the client, carrying the
          // inbound queue name.
          p2pConsumer = createQueueConsumer( sessionId, p2pProducer, inQueue, helper );
  
          // If the monitor already knows an address for the out queue, the session info is filled
          // in now; otherwise this is left to onQueueConsumerCreated.
          IStringList remoteAddrs = parentSingleton().monitor().getRemoteAddrs( outQueueName );
          if( remoteAddrs.size() > 0 ) {
            IS5SessionInfoEdit sessionInfo = sessionInfo();
    
            // берем первый адрес из найденных
            String remoteAddr = remoteAddrs.get( 0 );
            // S5JmsMonitor splits the monitor's address string into IP and port.
            sessionInfo.setRemoteIp( S5JmsMonitor.getIp( remoteAddr ) );
            sessionInfo.setRemotePort( S5JmsMonitor.getPort( remoteAddr ) );
            sessionInfo.setInQueueName( inQueueName );
            sessionInfo.setOutQueueName( outQueueName );
          }
  
          // Once the channel exists, this session stops receiving point-to-point queries.
          parentSingleton().removeQueueMessageListener( S5ServerMsgPoint2PointQuery.class.getName(), business );
        }
        finally {
          S5Lockable.unlockWrite( jmsLock );
        }
        // Logged after the lock is released. A duplicate query returns earlier and does not reach
        // this line.
        logger().debug( "С пользователем %s установлено p2p-соединение. queue name = %s", //$NON-NLS-1$
                        sessionContext().getCallerPrincipal().getName(), outQueueName );

      }
    }
    catch( Throwable e ) {
      throw createSessionServiceError( e );
    }
  }

  // ------------------------------------------------------------------------------------
  // Слушатель монитора очередей
  //
  @Override
  public void onQueueConsumerCreated( String aQueueName, String aIp, int aPort ) {
    // Both the queue name and the IP must be non-null; the port is a primitive.
    TsNullArgumentRtException.checkNulls( aQueueName, aIp );
    try {
      // Only the consumer on this session's outbound queue matters; events for other queues are
      // ignored.
      if( aQueueName.equals( outQueueName ) ) {
        IS5SessionInfoEdit sessionInfo = sessionInfo();
        sessionInfo.setRemoteIp( aIp );
        sessionInfo.setRemotePort( aPort );
        sessionInfo.setInQueueName( inQueueName );
        sessionInfo.setOutQueueName( outQueueName );
        
        IServerMessageServiceLocal business = getLocalInterface();
        // After the address is recorded, the session unsubscribes, so it is recorded at most once
        // from events.
        parentSingleton().monitor().removeListener( business );
      }
    }
    catch( Throwable e ) {
      throw createSessionServiceError( e );
    }
  }

  @Override
  public void onQueueConsumerClosed( String aQueueName, String aIp, int aPort ) {
    // nop
  }

  // ------------------------------------------------------------------------------------
  // внутренние методы
  //
  private TemporaryQueue createInQueue() {
    try {
      // The temporary queue belongs to inQueueSession and is deleted in closeConnection.
      return inQueueSession.createTemporaryQueue();
    }
    catch( Throwable e ) {
      sessionInfo().statisticEdit().onErrorEvent();
      logger().error( e );
      // JMS failures are counted, logged and rethrown as TsIllegalArgumentRtException, which
      // onMessage then wraps.
      throw new TsIllegalArgumentRtException( e );
    }
  }

  private MessageProducer createQueueProducer( Destination aDestination ) {
    TsNullArgumentRtException.checkNull( aDestination );
    // создать producer для указанной очереди
    try {
      // The producer is created on outQueueSession, the same session sendMessage uses to build
      // messages.
      MessageProducer producer = outQueueSession.createProducer( aDestination );

      // задать режим NON_PERSISTENT
      producer.setDeliveryMode( DeliveryMode.NON_PERSISTENT );
      return producer;
    }
    catch( Throwable e ) {
      sessionInfo().statisticEdit().onErrorEvent();
      logger().error( e );
      throw new TsIllegalArgumentRtException( e );
    }
  }

  private MessageConsumer createQueueConsumer( long aSessionId, MessageProducer aProducer,
                  TemporaryQueue aInQueue, MessageListener aListener ) {
    // aSessionId is a primitive, so only the object arguments are checked.
    TsNullArgumentRtException.checkNulls( aProducer, aInQueue, aListener );

    // создать consumer для входной очереди
    try {
      // The listener is attached before the query is sent, so messages arriving right after the
      // send reach it.
      MessageConsumer consumer = inQueueSession.createConsumer( aInQueue );
      // задать нашего слушателя
      consumer.setMessageListener( aListener );

      // The query carries this session's id and the temporary queue's name.
      S5ServerMsgPoint2PointQuery msg = new S5ServerMsgPoint2PointQuery( aSessionId, aInQueue.getQueueName() );
      ObjectMessage om = outQueueSession.createObjectMessage();
      om.setObject( msg );

      // очередь для ответных сообщений
      om.setJMSReplyTo( aInQueue );

      // Sent through the producer to the client's queue, with the temporary queue set as the
      // reply-to.
      aProducer.send( om );

      return consumer;
    }
    catch( Throwable e ) {
      sessionInfo().statisticEdit().onErrorEvent();
      logger().error( e );
      throw new TsIllegalArgumentRtException( e );
    }
  }

  private void closeConnection() {
    // Producer and consumer are closed before the temporary queue is deleted, because JMS
    // refuses to delete a temporary queue that still has active consumers. The sessions are
    // closed last.
    // Errors while closing are counted and logged, not rethrown, so doClose still releases
    // jmsLock and returns normally.
    try {
      // Each step has its own try block, so a failure in one step does not skip the later ones. A
      // field is set to null only when its close succeeds.
      if( p2pProducer != null ) {
        p2pProducer.close();
        p2pProducer = null;
      }
    }
    catch( Throwable e ) {
      onCloseError( e );
    }
    try {
      if( p2pConsumer != null ) {
        p2pConsumer.close();
        p2pConsumer = null;
      }
    }
    catch( Throwable e ) {
      onCloseError( e );
    }
    try {
      if( inQueue != null ) {
        inQueue.delete();
        inQueue = null;
      }
    }
    catch( Throwable e ) {
      onCloseError( e );
    }
    try {
      // The sessions are handed back to the parent singleton even if an earlier step failed.
      parentSingleton().closeSession( inQueueSession );
    }
    catch( Throwable e ) {
      onCloseError( e );
    }
    try {
      parentSingleton().closeSession( outQueueSession );
    }
    catch( Throwable e ) {
      onCloseError( e );
    }
  }

  private void onCloseError( Throwable aError ) {
    // Close failures count as session errors in the statistics, the same as send failures.
    sessionInfo().statisticEdit().onErrorEvent();
    logger().error( aError );
  }

  private String transactionResourceName() {
    // Example: session id 42 gives the key "TRANSACTION_SESSION_EVENTS_RESOURCE_42".
    return TRANSACTION_SESSION_EVENTS_RESOURCE + "_" + sessionInfo().sessionId(); //$NON-NLS-1$
  }
}
