/*
 * Implements the workstation config service by passing each operation unchanged to a
 * S5WorkstationConfigServiceHelperImpl that is built from the local API in the constructor. No
 * remote stub is looked up, so all four lifecycle hooks are empty. This class does not check the
 * connection state itself; any validation or failure comes from the helper.
 */
package ru.miverex.s5.sysaddons.client.services.wscfg;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.common.services.objs.IBsObjectEditor;
import ru.miverex.s5.sysaddons.common.services.wscfg.IWcConfig;
import ru.miverex.s5.sysaddons.common.services.wscfg.impl.S5WorkstationConfigServiceHelperImpl;
import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * Workstation config service client implementation.
 *
 */
public class S5WorkstationConfigServiceClientImpl
    extends S5AbstractServiceClientImpl
    implements IS5WorkstationConfigServiceClient {

  /**
   * Created once and shared by all calls. Because it is final, it stays the same across
   * disconnects and reconnects.
   */
  private final S5WorkstationConfigServiceHelperImpl helperImpl;

  /**
   * Constructor.
   *
   * @param aLocalApi {@link IServerClientApi} - local-side API.
   */
  public S5WorkstationConfigServiceClientImpl( IServerClientApi aLocalApi ) {
    super( "s5.addons.service.workstation.config", aLocalApi ); //$NON-NLS-1$
    // The helper gets the same local API that was passed to the base constructor.
    helperImpl = new S5WorkstationConfigServiceHelperImpl( aLocalApi );
  }

  // ------------------------------------------------------------------------------------
  // Package API for use by the client API
  //

  @Override
  protected void doConnect() {
    // nop
  }

  @Override
  protected void doDisconnecting() {
    // nop
  }

  @Override
  protected void doDisconnected() {
    // nop
  }

  @Override
  protected void doClose() {
    // nop
  }

  // ------------------------------------------------------------------------------------
  // IWorkstationConfigService
  //

  @Override
  public IStridablesList<IWcConfig> listConfigs() {
    // The list is returned exactly as the helper produces it.
    return helperImpl.listConfigs();
  }

  @Override
  public IWcConfig getDefaultConfig() {
    return helperImpl.getDefaultConfig();
  }

  @Override
  public IWcConfig getConfigForUser( long aUserObjId ) {
    // The user object id is passed through without any validation here.
    return helperImpl.getConfigForUser( aUserObjId );
  }

  @Override
  public IBsObjectEditor createConfig( String aConfigStrid ) {
    // The config strid is not validated here; the editor comes straight from the helper.
    return helperImpl.createConfig( aConfigStrid );
  }

  @Override
  public IBsObjectEditor editConfig( long aConfigObjId ) {
    return helperImpl.editConfig( aConfigObjId );
  }

  @Override
  public void removeConfig( long aConfigObjId ) {
    helperImpl.removeConfig( aConfigObjId );
  }

  @Override
  public void setConfigForUser( long aUserObjId, long aConfigObjId ) {
    // Both object ids are passed to the helper unchanged.
    helperImpl.setConfigForUser( aUserObjId, aConfigObjId );
  }
}
