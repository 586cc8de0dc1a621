/*
 * Forwards gateway management calls (registering a gateway, and adding or removing objects on it)
 * to a remote service stub fetched when the connection opens. doConnect caches that stub in a
 * volatile field and doDisconnected clears it. Each public method first validates its arguments
 * and then reads the field once. If no stub is cached it throws TsIllegalStateRtException;
 * otherwise it passes the call on unchanged.
 */
package ru.miverex.s5.sysaddons.client.services.gateways;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.IS5ConnectionInfo;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.sysaddons.common.services.gateways.EGatewayType;
import ru.miverex.s5.sysaddons.common.services.gateways.IGatewayService;
import ru.miverex.s5.sysaddons.server.services.gateways.IS5GatewayServiceRemote;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.login.ILoginInfo;

/**
 * Gateway service client implementation.
 *
 */
public class S5GatewayServiceClientImpl
    extends S5AbstractServiceClientImpl
    implements IGatewayService {

  /**
   * Null while disconnected. It is volatile so that a stub written by doConnect is seen by threads
   * making API calls.
   */
  private volatile IS5GatewayServiceRemote remote;

  /**
   * Constructor.
   *
   * @param aLocalApi {@link IServerClientApi} - local-side API.
   */
  public S5GatewayServiceClientImpl( IServerClientApi aLocalApi ) {
    // The same id string is used again in doConnect as the key for finding the remote stub.
    super( "s5.addons.service.gateways", aLocalApi ); //$NON-NLS-1$
  }

  // ------------------------------------------------------------------------------------
  // Package API for use by the client API
  //

  @Override
  protected void doConnect() {
    // The cast throws ClassCastException if the object registered under this key is of another
    // type.
    remote = (IS5GatewayServiceRemote)remoteApi().servicesRemote().get( "s5.addons.service.gateways" ); //$NON-NLS-1$
  }

  @Override
  protected void doDisconnecting() {
    // nop
  }

  @Override
  protected void doDisconnected() {
    // Clearing the stub makes later calls fail with TsIllegalStateRtException rather than use a
    // stale stub.
    remote = null;
  }

  @Override
  protected void doClose() {
    // nop
  }

  // ------------------------------------------------------------------------------------
  // IGatewayService
  //

  @Override
  public void addGateway( String aGatewayId, EGatewayType aType, IS5ConnectionInfo aConnectionInfo,
      ILoginInfo aLoginInfo ) {
    // Any null argument is rejected before any remote work starts.
    TsNullArgumentRtException.checkNulls( aGatewayId, aType, aConnectionInfo, aLoginInfo );
    // The gateway id must be a valid id name.
    StridUtils.checkValidIdName( aGatewayId );
    // The volatile field is read once into a local, so a concurrent doDisconnected between the
    // check and the call cannot cause a NullPointerException.
    IS5GatewayServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" ); //$NON-NLS-1$
    }
    service.addGateway( aGatewayId, aType, aConnectionInfo, aLoginInfo );
  }

  @Override
  public void addGatewayObjects( String aGatewayId, String aClassId, IStringList aStrids,
      boolean aIncludeDescendants ) {
    // The boolean is a primitive and cannot be null, so only the three object arguments are
    // checked.
    TsNullArgumentRtException.checkNulls( aGatewayId, aClassId, aStrids );
    StridUtils.checkValidIdName( aGatewayId );
    // As in addGateway, a single read keeps the null check and the call on the same stub.
    IS5GatewayServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" ); //$NON-NLS-1$
    }
    service.addGatewayObjects( aGatewayId, aClassId, aStrids, aIncludeDescendants );
  }

  @Override
  public void removeGatewayObjects( String aGatewayId, String aClassId, IStringList aStrids,
      boolean aIncludeDescendants ) {
    TsNullArgumentRtException.checkNulls( aGatewayId, aClassId, aStrids );
    StridUtils.checkValidIdName( aGatewayId );
    IS5GatewayServiceRemote service = remote;
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" ); //$NON-NLS-1$
    }
    // All arguments reach the remote unchanged, including aIncludeDescendants.
    service.removeGatewayObjects( aGatewayId, aClassId, aStrids, aIncludeDescendants );
  }

}
