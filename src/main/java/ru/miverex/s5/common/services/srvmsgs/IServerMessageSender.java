package ru.miverex.s5.common.services.srvmsgs;

/**
 * Messages' sender interface.
 */
public interface IServerMessageSender {

  /**
   * Sends a message.
   * 
   * @param aMsg {@link S5ServerMessageBase} - message
   */
  void sendMessage( S5ServerMessageBase aMsg );

}
