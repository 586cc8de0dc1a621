/*
 * Server message that a single preferences node changed, carrying the owner's user id, the CRUD
 * operation and the node's id path. Its fields and checks match S5ServerMsgServicePrefsChanged.
 */
package ru.miverex.s5.common.services.prefs;

import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Сообщение сервера об изменении настроек для ноды.
 *
 */
public class S5ServerMsgServicePrefsNodeChanged
    extends S5ServerMessageBase {

  private static final long serialVersionUID = 157157L;

  private final long        userId;
  private final ECrudOperation op;
  private final String      nodeId;

  public S5ServerMsgServicePrefsNodeChanged( long aUserId, ECrudOperation aOp, String aNodeId ) {
    userId = aUserId;
    // The operation must be non-null, and the node id must pass StridUtils.checkValidIdPath, whose
    // result is stored. The user id is taken as given, with no check.
    op = TsNullArgumentRtException.checkNull( aOp );
    nodeId = StridUtils.checkValidIdPath( aNodeId );
  }

  public boolean isSystemPrefs() {
    // A userId of Long.MIN_VALUE stands for system preferences. Any other value, for example
    // userId 7, yields false.
    if( userId == Long.MIN_VALUE )
      return true;
    else
      return false;

  }

  public long userId() {
    return userId;
  }

  public ECrudOperation op() {
    return op;
  }

  public String nodeId() {
    return nodeId;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + " ( " + op.id() + ", " + userId + ", " + ", " + nodeId + " )"; //$NON-NLS-1$
  }

}
