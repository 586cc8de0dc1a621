package ru.miverex.s5.common.services.srvmsgs;

import ru.miverex.s5.common.services.IS5Service;

/**
 * Common JMS-messaging service interface.
 */
public interface IServerMessageService
    extends IS5Service, IServerMessageReciever, IServerMessageSender {

  /**
   * Service ID.
   */
  static final String SERVICE_ID = "s5.service.ServerMessages";
}
