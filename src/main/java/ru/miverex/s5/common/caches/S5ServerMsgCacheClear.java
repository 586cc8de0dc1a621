/*
 * A server message type that adds no fields and is told apart only by its class.
 */
package ru.miverex.s5.common.caches;

import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;

public class S5ServerMsgCacheClear
    extends S5ServerMessageBase {

  private static final long serialVersionUID = 157157L;

}
