package ru.miverex.s5.common.services.srvmsgs;

import java.io.Serializable;

/**
 * The S5 server message base class for data transmittion via JMS queue.
 */
public class S5ServerMessageBase
    implements Serializable {

  /**
   * These messages are sent serialized over JMS, so both ends must agree on this value.
   */
  private static final long serialVersionUID = 157157L;

  private final String      messageClassName;

  /**
   * Protected constructor.
   */
  protected S5ServerMessageBase() {
    super();
    // getClass() gives the runtime subclass here, so each message stores its own simple name
    // rather than "S5ServerMessageBase".
    messageClassName = getClass().getSimpleName();
  }

  /**
   * Provides message class simple name.
   * 
   * @return String - message class simple name
   */
  public String messageClassName() {
    return messageClassName;
  }

  // Object overrides

  @Override
  public String toString() {
    return new StringBuilder( "S5ServerMessage of class " ).append( getClass().getSimpleName() ).toString();
  }
}
