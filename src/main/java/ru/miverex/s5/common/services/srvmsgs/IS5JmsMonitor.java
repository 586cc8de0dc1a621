/*
 * Reports the remote addresses for a named JMS queue and notifies registered listeners. It extends
 * ICloseable.
 */
package ru.miverex.s5.common.services.srvmsgs;

import ru.miverex.tslib.patterns.ICloseable;
import ru.miverex.tslib.utils.collections.IStringList;

/**
 * JMS monitor interface.
 */
public interface IS5JmsMonitor
    extends ICloseable {

  IStringList getRemoteAddrs( String aQueueName );

  void addListener( IS5JmsMonitorListener aListener );

  void removeListener( IS5JmsMonitorListener aListener );
}
