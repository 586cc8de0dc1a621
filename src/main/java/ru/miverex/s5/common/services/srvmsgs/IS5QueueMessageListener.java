package ru.miverex.s5.common.services.srvmsgs;

import javax.ejb.Local;
import javax.jms.Destination;

/**
 * Interface for types of classes, which will react to messages recieved.
 */
@Local
public interface IS5QueueMessageListener {

  /**
   * aDest is the JMS destination the message came from, so one listener can tell its sources
   * apart.
   */
  void onMessage( Destination aDest, S5ServerMessageBase aMsg );
}
