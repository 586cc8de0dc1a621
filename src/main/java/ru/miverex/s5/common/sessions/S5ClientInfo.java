package ru.miverex.s5.common.sessions;

import java.io.Serializable;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * The client information.
 *
 */
public class S5ClientInfo
    implements IClientInfo, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Defaults come from IClientInfo.NULL, so a fresh instance reports UNKNOWN type, empty build
   * info and timeout 300 until setters are called.
   */
  private EClientType clientType      = IClientInfo.NULL.type();
  private IBuildInfo  buildInfo       = IClientInfo.NULL.buildInfo();
  private long        currDataTimeout = IClientInfo.NULL.currDataTimeout();

  /**
   * Set the client type.
   *
   * @param aClientType {@link EClientType} - the new client type
   */
  public void setClientType( EClientType aClientType ) {
    // Rejecting null keeps the IClientInfo rule that type() never returns null.
    TsNullArgumentRtException.checkNull( aClientType );
    clientType = aClientType;
  }

  /**
   * Sets the build info.
   *
   * @param aBuildInfo {@link IBuildInfo} - the new client build info
   */
  public void setBuildInfo( IBuildInfo aBuildInfo ) {
    TsNullArgumentRtException.checkNull( aBuildInfo );
    buildInfo = aBuildInfo;
  }

  /**
   * Sets the data timeout
   *
   * @param aTimeout long - the new timeout
   */
  public void setCurrDataTimeout( long aTimeout ) {
    // No range check: zero and negative timeouts are stored unchanged.
    currDataTimeout = aTimeout;
  }

  @Override
  public EClientType type() {
    return clientType;
  }

  @Override
  public IBuildInfo buildInfo() {
    return buildInfo;
  }

  @Override
  public long currDataTimeout() {
    return currDataTimeout;
  }

}
