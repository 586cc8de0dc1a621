/*
 * Extends ISessionInfo with setters for queue names and the remote IP and port, resource addition
 * and removal by id, and editable statistics.
 */
package ru.miverex.s5.server.impl.session;

import ru.miverex.s5.common.sessions.ISessionInfo;

public interface IS5SessionInfoEdit
    extends ISessionInfo {

  void setInQueueName( String inQueueName );

  void setOutQueueName( String outQueueName );

  void setRemoteIp( String remoteIp );

  void setRemotePort( int remotePort );

  void addResource( S5SessionResource resource );

  void removeResource( String resourceId );

  IS5SessionStatisticEdit statisticEdit();

}
