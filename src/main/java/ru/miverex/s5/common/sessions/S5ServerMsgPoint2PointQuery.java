package ru.miverex.s5.common.sessions;

import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Сообщение запрашивающее имя очереди клиента.
 * <p>
 *
 */
public class S5ServerMsgPoint2PointQuery
    extends S5ServerMessageBase {

  /**
   * Fixed serialization id: sender and receiver must agree on it, so keep it unchanged while the
   * serialized fields stay compatible.
   */
  private static final long serialVersionUID = 157157L;

  private final long        sessionId;

  // ------------------------------------------------------------------------------------
  // реализация
  //

  private final String p2pQueueName;

  /**
   * Конструктор.
   *
   * @param aSessionId long - ID сесии
   * @param aP2pQueueName String - имя очереди клиента
   * @throws TsNullArgumentRtException aP2pQueueName = null
   */
  public S5ServerMsgPoint2PointQuery( long aSessionId, String aP2pQueueName ) {
    // A null queue name is rejected here. The session id is taken as is, with no range check.
    TsNullArgumentRtException.checkNull( aP2pQueueName );
    sessionId = aSessionId;
    p2pQueueName = aP2pQueueName;
  }

  /**
   * Возвращает ID сессии.
   *
   * @return long - ID сессии
   */
  public long sessionId() {
    return sessionId;
  }

  /**
   * Возвращает имя очереди клиента.
   *
   * @return String - имя очереди клиента
   */
  public String p2pQueueName() {
    return p2pQueueName;
  }

  // ------------------------------------------------------------------------------------
  // Object
  //

  @Override
  public String toString() {
    // Only the session id is printed. The queue name is left out of the text.
    return getClass().getSimpleName() + " ( sessionId = " + sessionId + " )";
  }

}
