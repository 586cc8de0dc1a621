/*
 * Two callbacks for consumers of a queue being created or closed. Each is given the queue name, a
 * node name and a count.
 */
package ru.miverex.s5.common.services.srvmsgs;

import javax.ejb.Local;

/**
 * Callbacks for JMS monitor.
 */
@Local
public interface IS5JmsMonitorListener {

  void onQueueConsumerCreated( String aQueueName, String aNodeName, int aCount );

  void onQueueConsumerClosed( String aQueueName, String aNodeName, int aCount );
}
