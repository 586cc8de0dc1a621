package ru.miverex.s5.common.sessions;

import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;

/**
 * Сообщение пуша - время продолжения сессии до окончания.
 * <p>
 *
 */
public class S5ServerMsgTimeAlive
    extends S5ServerMessageBase {

  /**
   * Fixed serialization id shared by these message classes. Keep it stable while the serialized
   * fields stay compatible.
   */
  private static final long serialVersionUID = 157157L;

  private final long        sessionId;

  // ------------------------------------------------------------------------------------
  // реализация
  //

  /**
   * Конструктор.
   *
   * @param aSessionId long - ID сесии
   */
  public S5ServerMsgTimeAlive( long aSessionId ) {
    // Any long is accepted as the session id, and no check is made here.
    sessionId = aSessionId;
  }

  /**
   * Возвращает ID сессии, время которой продолжается.
   *
   * @return long - ID сессии
   */
  public long sessionId() {
    return sessionId;
  }

  // ------------------------------------------------------------------------------------
  // Object
  //

  @Override
  public String toString() {
    return getClass().getSimpleName() + " ( sessionId = " + sessionId + " )";
  }

}
