/*
 * Local EJB view of the singleton that owns the JMS side of server messaging. Besides sending and
 * receiving server messages, it creates and closes JMS sessions, exposes the JMS monitor, sends
 * transaction messages and keeps queue listeners.
 */
package ru.miverex.s5.server.services.srvmsgs;

import javax.ejb.Local;
import javax.jms.Session;

import ru.miverex.s5.common.services.srvmsgs.IS5JmsMonitor;
import ru.miverex.s5.common.services.srvmsgs.IS5QueueMessageListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageReciever;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageSender;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.server.impl.singletons.IS5ServiceSingleton;

@Local
public interface IS5ServerMessageServiceSingleton
    extends IS5ServiceSingleton, IServerMessageSender, IServerMessageReciever {

  IS5JmsMonitor monitor();

  Session createSession();

  void closeSession( Session aSession );

  void sendTransactionMessage( S5ServerMessageBase aMessage );

  /**
   * Listeners are registered per queue name, and removal takes the same name and listener pair.
   */
  void addQueueMessageListener( String aQueueName, IS5QueueMessageListener aListener );

  void removeQueueMessageListener( String aQueueName, IS5QueueMessageListener aListener );

}
