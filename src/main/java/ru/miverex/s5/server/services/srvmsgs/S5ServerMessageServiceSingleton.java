/*
 * Publishes and receives server messages over a JMS topic from a startup singleton. doInit opens
 * one connection with three sessions: a monitor session bound to the notifications topic, an
 * inbound session whose consumer passes each topic message to the helper for dispatch to
 * registered listeners, and an outbound session whose producer sends. Callers can also obtain
 * extra sessions on the same connection, which are tracked so that shutdown closes them.
 * Transactional messages are buffered as a transaction resource and published only when this bean,
 * as transaction listener, sees the COMMITED status. jmsLock, shared with the helper, serializes
 * use of the JMS objects.
 */
package ru.miverex.s5.server.services.srvmsgs;

import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.ejb.AccessTimeout;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.DependsOn;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.StatefulTimeout;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.DeliveryMode;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.error.S5RuntimeException;
import ru.miverex.s5.common.services.srvmsgs.IS5JmsMonitor;
import ru.miverex.s5.common.services.srvmsgs.IS5QueueMessageListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.common.services.srvmsgs.impl.S5JmsMonitor;
import ru.miverex.s5.common.services.srvmsgs.impl.S5MessageServiceHelper;
import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.server.impl.singletons.S5ServiceSingletonBase;
import ru.miverex.s5.server.impl.transaction.ETransactionStatus;
import ru.miverex.s5.server.impl.transaction.IS5Transaction;
import ru.miverex.s5.server.impl.transaction.IS5TransactionListener;
import ru.miverex.s5.server.impl.transaction.IS5TransactionSingleton;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedList;

/**
 * Сообщения JMS-Topic S5ServerMessageTopic
 */
@Startup
@Singleton
@LocalBean
@DependsOn( { "S5InitialSingleton" } )
@StatefulTimeout( value = 20, unit = TimeUnit.MINUTES )
@AccessTimeout( value = 120, unit = TimeUnit.SECONDS )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
@ConcurrencyManagement( ConcurrencyManagementType.CONTAINER )
public class S5ServerMessageServiceSingleton
                extends S5ServiceSingletonBase
                implements IS5ServerMessageServiceSingleton, IS5TransactionListener {

  /**
   * Имя ресурса транзакции для сообщений {@link S5ServerMessageBase}
   */
  private static final String TRANSACTION_EVENTS_RESOURCE = "TRANSACTION_EVENTS_RESOURCE"; //$NON-NLS-1$

  // Holds the per-transaction list of pending messages and notifies this bean of status changes
  // once it is registered as a listener.
  @EJB
  private IS5TransactionSingleton      transactionSingleton;
  @Resource( mappedName = "java:/S5ConnectionFactory" )
  private ConnectionFactory            jmsConnectionFactory;
  @Resource( mappedName = "java:/topic/S5JmsNotificationsTopic" )
  private Topic                        jmsNotificationTopic;
  @Resource( mappedName = "java:/topic/S5ServerMessageTopic" )
  private Topic                        msgTopic;
  // Stays null until doInit succeeds, which is why closeConnection checks every JMS object for
  // null.
  private Connection                   jmsConnection     = null;
  private Session                      inMonitorSession;
  private Session                      inSession;
  private Session                      outSession;
  // Guards userSessions; it is never held while a session is being created, only while the list is
  // read or changed.
  private S5Lockable                   userSessionsLock  = new S5Lockable();
  // Sessions handed out by createSession and not yet released through closeSession;
  // closeConnection closes whatever is still listed.
  private IListEdit<Session>           userSessions      = new ElemArrayList<>();
  private IS5JmsMonitor                jmsMonitor;
  private MessageProducer              producer;
  private MessageConsumer              consumer;
  // Taken for writing around every use of the connection, the outbound session and the producer,
  // and passed to the helper so message dispatch uses the same lock.
  private final S5Lockable             jmsLock           = new S5Lockable();
  private final S5MessageServiceHelper helper            = new S5MessageServiceHelper( "TOPIC-MSG", jmsLock,
      logger() ); //$NON-NLS-1$

  /**
   * Инициализация объекта
   */
  @SuppressWarnings( "nls" )
  public S5ServerMessageServiceSingleton() {
    // Service name handed to the base singleton.
    super( "s5.service.ServerMessages" );
  }

  // ------------------------------------------------------------------------------------
  // S5ServiceSingletonBase
  //
  @Override
  protected void doInit( final IS5SingletonApi aSingletonApi ) {
    // The consumer gets its listener before jmsConnection.start(), because under JMS delivery
    // begins at start and a message arriving earlier would have no handler.
    try {
      jmsConnection = jmsConnectionFactory.createConnection();

      // DUPS_OK_ACKNOWLEDGE lets the provider acknowledge lazily, so listeners may receive the
      // same message more than once.
      inMonitorSession = jmsConnection.createSession( /* transacted */ false, Session.DUPS_OK_ACKNOWLEDGE );
      inSession = jmsConnection.createSession( /* transacted */ false, Session.DUPS_OK_ACKNOWLEDGE );
      outSession = jmsConnection.createSession( /* transacted */ false, Session.DUPS_OK_ACKNOWLEDGE );

      jmsMonitor = new S5JmsMonitor( inMonitorSession, jmsNotificationTopic );

      producer = outSession.createProducer( msgTopic );
      // Non-persistent delivery means the provider does not store sent messages, so they are lost
      // if the broker restarts before delivery.
      producer.setDeliveryMode( DeliveryMode.NON_PERSISTENT );
      consumer = inSession.createConsumer( msgTopic );
      consumer.setMessageListener( helper );
      jmsConnection.start();
    }
    catch( Throwable e ) {
      // Whatever was created before the failure is closed, because closeConnection skips null
      // fields, and the exception is rethrown so the singleton fails to start.
      logger().error( e );
      closeConnection();
      throw new S5RuntimeException( e,
          "Невозможно инициализировать Java Message Service. Причина: %s", //$NON-NLS-1$
          IS5CommonResources.cause( e ) );
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void doClose() {
    closeConnection();
  }

  /**
   * Закрывает пользовательские сессии и соединение JMS
   */
  private void closeConnection() {
    // One catch covers every step, so the first failing close is logged and the closes after it
    // are not attempted.
    try {
      IList<Session> sessions = IList.EMPTY;
      S5Lockable.tryLockRead( userSessionsLock );
      try {
        // The list is copied under the read lock and the sessions are closed outside it, so
        // closing a session does not block callers of closeSession on userSessionsLock.
        sessions = new ElemArrayList<>( userSessions );
      }
      finally {
        S5Lockable.unlockRead( userSessionsLock );
      }
      for( Session session : sessions ) {
        session.close();
      }
      // Consumers and producers are closed before their sessions and the connection last.
      S5Lockable.tryLockWrite( jmsLock );
      try {
        if( consumer != null ) {
          consumer.close();
        }
        if( producer != null ) {
          producer.close();
        }
        if( jmsMonitor != null ) {
          jmsMonitor.close();
        }
        if( inSession != null ) {
          inSession.close();
        }
        if( outSession != null ) {
          outSession.close();
        }
        if( inMonitorSession != null ) {
          inMonitorSession.close();
        }
        if( jmsConnection != null ) {
          jmsConnection.close();
        }
      }
      finally {
        S5Lockable.unlockWrite( jmsLock );
      }
    }
    catch( Throwable e ) {
      logger().error( e );
    }
  }

  // ------------------------------------------------------------------------------------
  // IS5ServerMessageServiceSingleton
  //
  @Override
  public IS5JmsMonitor monitor() {
    return jmsMonitor;
  }

  // The session is created under jmsLock, that lock is released, and only then is the session
  // recorded under userSessionsLock; if creation fails, the exception is wrapped and nothing is
  // recorded.
  @Override
  public Session createSession() {
    Session session = null;
    S5Lockable.tryLockWrite( jmsLock );
    try {
      session = jmsConnection.createSession( /* transacted */ false, Session.DUPS_OK_ACKNOWLEDGE );
    }
    catch( Throwable e ) {
      throw new TsInternalErrorRtException( e,
          "Ошибка создания JMS-сессии. Причина: %s", //$NON-NLS-1$
          IS5CommonResources.cause( e ) );
    }
    finally {
      S5Lockable.unlockWrite( jmsLock );
    }
    S5Lockable.tryLockWrite( userSessionsLock );
    try {
      userSessions.add( session );
      return session;
    }
    finally {
      S5Lockable.unlockWrite( userSessionsLock );
    }
  }

  // Only a session that is still in userSessions is closed; remove returns a negative index for an
  // unknown or already released session, which is then left untouched. Here userSessionsLock is
  // taken before jmsLock, while createSession never holds both at once, so the two methods cannot
  // deadlock on each other.
  @Override
  public void closeSession( final Session aSession ) {
    TsNullArgumentRtException.checkNull( aSession );
    S5Lockable.tryLockWrite( userSessionsLock );
    try {
      if( userSessions.remove( aSession ) >= 0 ) {
        S5Lockable.tryLockWrite( jmsLock );
        try {
          aSession.close();
        }
        catch( Throwable e ) {
          throw new TsInternalErrorRtException( e );
        }
        finally {
          S5Lockable.unlockWrite( jmsLock );
        }
      }
    }
    finally {
      S5Lockable.unlockWrite( userSessionsLock );
    }
  }

  // Sends immediately, outside any transaction; a failure is logged and not thrown, so the caller
  // cannot tell whether the message went out.
  @Override
  public void sendMessage( final S5ServerMessageBase aMsg ) {
    TsNullArgumentRtException.checkNull( aMsg );
    S5Lockable.tryLockWrite( jmsLock );
    try {
      ObjectMessage om = outSession.createObjectMessage();
      om.setObject( aMsg );
      producer.send( om );
      logger().debug( "sendMessage( %s )", aMsg.toString() );
    }
    catch( Throwable e ) {
      logger().error( e, "Ошибка отправки сообщения через  JMS-topic. Причина: %s", //$NON-NLS-1$
          IS5CommonResources.cause( e ) );
    }
    finally {
      S5Lockable.unlockWrite( jmsLock );
    }
  }

  // The first call in a transaction finds no resource, creates the list, stores it and registers
  // this bean as a listener, so registration happens once per transaction. Later calls only
  // append, keeping the messages in call order until commit.
  @Override
  public void sendTransactionMessage( final S5ServerMessageBase aMsg ) {
    TsNullArgumentRtException.checkNull( aMsg );
    S5Lockable.tryLockWrite( jmsLock );
    try {
      @SuppressWarnings( "unchecked" )
      IListEdit<S5ServerMessageBase> msgs = (IListEdit<S5ServerMessageBase>)transactionSingleton
          .findTransactionResource( TRANSACTION_EVENTS_RESOURCE );
      if( msgs == null ) {
        msgs = new ElemLinkedList<>();
        transactionSingleton.putTransactionResource( TRANSACTION_EVENTS_RESOURCE, msgs );
        transactionSingleton.addTransactionListeners( this );
      }
      msgs.add( aMsg );
    }
    finally {
      S5Lockable.unlockWrite( jmsLock );
    }
  }

  @Override
  public void addMessageListener( final String aMessageClassName, final IServerMessageListener aListener ) {
    helper.addMessageListener( aMessageClassName, aListener );
  }

  @Override
  public void removeMessageListener( final String aMessageClassName, final IServerMessageListener aListener ) {
    helper.removeMessageListener( aMessageClassName, aListener );
  }

  @Override
  public IStringMap<IList<IServerMessageListener>> getMessageListeners() {
    return helper.getListeners();
  }

  @Override
  public void addQueueMessageListener( final String aMessageClassName, final IS5QueueMessageListener aListener ) {
    helper.addQueueMessageListener( aMessageClassName, aListener );
  }

  @Override
  public void removeQueueMessageListener( final String aMessageClassName, final IS5QueueMessageListener aListener ) {
    helper.removeQueueMessageListener( aMessageClassName, aListener );
  }

  // ------------------------------------------------------------------------------------
  // IS5TransactionListener
  //
  @Override
  public void checkCommitResources( final IS5Transaction aTransaction ) {
    // nop
  }

  // For any status other than COMMITED, such as a rollback, the buffered messages are never sent
  // and are dropped with the transaction.
  @SuppressWarnings( "unchecked" )
  @Override
  public void changeTransactionStatus( final IS5Transaction aTransaction ) {
    if( aTransaction.getStatus() != ETransactionStatus.COMMITED ) {
      return;
    }
    // sendMessage takes jmsLock again while this method already holds it.
    S5Lockable.tryLockWrite( jmsLock );
    try {
      IListEdit<S5ServerMessageBase> msgs = (IListEdit<S5ServerMessageBase>)aTransaction
          .findResource( TRANSACTION_EVENTS_RESOURCE );
      if( msgs == null ) {
        return;
      }
      // Messages go out in the order they were buffered; because sendMessage only logs failures,
      // one failed send does not stop the ones after it.
      int n = msgs.size();
      for( int index = 0; index < n; index++ ) {
        sendMessage( msgs.get( index ) );
      }
    }
    finally {
      S5Lockable.unlockWrite( jmsLock );
    }
  }

}
