package ru.miverex.s5.common.sessions;

import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;

/**
 * Basic implementation of session server message.
 *
 */
public class S5ServerMessageSessionBase
    extends S5ServerMessageBase {

  private static final long serialVersionUID = 157157L;

  private final ISessionInfo sessionInfo;
  private final ILongList    rolesIds;
  private final ILongList    delegatesIds;

  /**
   * Creates a session message.
   *
   * @param aSessionInfo {@link ISessionInfo} - the session info (never is <code>null</code>)
   * @param aRolesIds {@link ILongList} - user roles for the session (never is <code>null</code>)
   * @param aDelegatesIds {@link ILongList} - user delegates for the session (never is <code>null</code>)
   * @throws TsNullArgumentRtException any argument is <code>null</code>
   */
  public S5ServerMessageSessionBase( ISessionInfo aSessionInfo, ILongList aRolesIds, ILongList aDelegatesIds ) {
    // All three arguments are checked before any field is set, so a null fails construction before
    // the fields are filled.
    TsNullArgumentRtException.checkNulls( aSessionInfo, aRolesIds, aDelegatesIds );
    // The session info is kept by reference, unlike the two id lists, so a mutable implementation
    // changes what this message reports.
    sessionInfo = aSessionInfo;
    rolesIds = new LongArrayList( aRolesIds );
    delegatesIds = new LongArrayList( aDelegatesIds );
  }

  /**
   * Returns the {@link ISessionInfo}.
   *
   * @return ISessionInfo - the {@link ISessionInfo} (never is <code>null</code>)
   */
  public ISessionInfo sessionInfo() {
    return sessionInfo;
  }

  /**
   * Returns the user roles IDs.
   *
   * @return {@link ILongList} - roles ids
   */
  public ILongList rolesIds() {
    // The stored list instance is returned without wrapping.
    return rolesIds;
  }

  /**
   * Returns the user delegates IDs.
   *
   * @return {@link ILongList} - delegates ids
   */
  public ILongList delegatesIds() {
    return delegatesIds;
  }

  @Override
  public String toString() {
    // Only the session info is printed; role and delegate ids are left out of the text.
    return new StringBuilder( getClass().getSimpleName() ).append( " ( " ) //$NON-NLS-1$
        .append( sessionInfo )
        .append( " )" )//$NON-NLS-1$
        .toString();
  }

}
