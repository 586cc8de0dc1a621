/*
 * Snapshot of server sessions that keeps open and closed session info as two lists for
 * ISessionState callers. The constructor rejects nulls, then puts each given collection into a new
 * ElemArrayList, and the accessors hand back those lists. Implementing Serializable lets the
 * snapshot be written to a Java object stream.
 */
package ru.miverex.s5.server.services.users;

import java.io.Serializable;

import ru.miverex.s5.common.info.ISessionState;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.basis.ITsLinearReferenceCollection;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Состояние сессий сервера
 */
class S5SessionState
    implements ISessionState, Serializable {

  /**
   * Fixed stream version id; changing it makes previously serialized snapshots fail to deserialize
   * with InvalidClassException.
   */
  private static final long        serialVersionUID = 157157L;
  private final IList<ISessionInfo> openSessionInfoes;
  private final IList<ISessionInfo> closeSessionInfoes;

  /**
   * Конструктор
   *
   * @param aOpenSessionInfoes {@link ITsLinearReferenceCollection}<{@link ISessionInfo}> информация о открытых сессиях
   * @param aCloseSessionInfoes {@link ITsLinearReferenceCollection}<{@link ISessionInfo}> информация о закрытых сессиях
   * @throws TsNullArgumentRtException аргумент = null
   */
  S5SessionState( ITsLinearReferenceCollection<ISessionInfo> aOpenSessionInfoes,
      ITsLinearReferenceCollection<ISessionInfo> aCloseSessionInfoes ) {
    // Checks both arguments first, so a null fails with TsNullArgumentRtException before any list
    // is built.
    TsNullArgumentRtException.checkNulls( aOpenSessionInfoes, aCloseSessionInfoes );
    openSessionInfoes = new ElemArrayList<>( aOpenSessionInfoes );
    closeSessionInfoes = new ElemArrayList<>( aCloseSessionInfoes );
  }

  // ------------------------------------------------------------------------------------
  // API ISessionState
  //

  @Override
  public IList<ISessionInfo> openSessionInfoes() {
    // Returns the field itself, the same instance on every call.
    return openSessionInfoes;
  }

  @Override
  public IList<ISessionInfo> closeSessionInfoes() {
    return closeSessionInfoes;
  }

}
