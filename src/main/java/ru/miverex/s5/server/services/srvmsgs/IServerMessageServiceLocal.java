/*
 * Local EJB view of the server message service. It joins the public message service with listener
 * roles for server messages, queue messages, JMS monitor events and transactions. It also fixes
 * the JNDI name of the in-server JMS connection factory.
 */
package ru.miverex.s5.server.services.srvmsgs;

import javax.ejb.Local;

import ru.miverex.s5.common.services.srvmsgs.IS5JmsMonitorListener;
import ru.miverex.s5.common.services.srvmsgs.IS5QueueMessageListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.server.impl.transaction.IS5TransactionListener;
import ru.miverex.s5.server.services.IS5ServiceLocal;

@Local
public interface IServerMessageServiceLocal
    extends IServerMessageService, IServerMessageListener, IS5QueueMessageListener, IS5JmsMonitorListener,
    IS5TransactionListener, IS5ServiceLocal {

  /**
   * IN_SERVER_CONNECTION_FACTORY - строка JNDI, по которой осуществляется подключение к JMS
   */
  public static final String IN_SERVER_CONNECTION_FACTORY = "java:/S5ConnectionFactory"; //$NON-NLS-1$

  /**
   * Sends a server message as a transaction message, with the same signature as on the singleton
   * interface.
   */
  void sendTransactionMessage( S5ServerMessageBase aProducer );

}
