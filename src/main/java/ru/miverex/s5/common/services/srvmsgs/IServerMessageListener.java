package ru.miverex.s5.common.services.srvmsgs;

import javax.ejb.Local;

/**
 * Interface for types of classes, which would like to recieve the S5 server messages.
 */
@Local
public interface IServerMessageListener {

  /**
   * Callback for recieved server message.
   * 
   * @param aMsg S5ServerMessageBase - recieved message
   */
  void onServerMessage( S5ServerMessageBase aMsg );

}
