/*
 * Server message that carries the identifier of a service whose configuration changed; the id is
 * checked once in the constructor and then only read.
 */
package ru.miverex.s5.server.impl;

import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Информирует об изменении конфигурации некоторого сервиса.
 *
 */
public class S5ServerMsgServiceConfigChanged
    extends S5ServerMessageBase {

  private static final long serialVersionUID = 157157;

  private final String serviceId;

  public S5ServerMsgServiceConfigChanged( String aServiceId ) {
    // The value returned by StringUtils.checkNonEmpty is what gets stored.
    serviceId = StringUtils.checkNonEmpty( aServiceId );
  }

  public String serviceId() {
    return serviceId;
  }

  @Override
  public String toString() {
    // For example, service id "abc" gives "S5ServerMsgServiceConfigChanged ( abc )".
    return getClass().getSimpleName() + " ( " + serviceId + " )";
  }

} // S5ServerMsgServiceConfigChanged
