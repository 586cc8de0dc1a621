/*
 * Collects the arguments for opening an S5 session and then exposes them read-only through
 * IS5SessionArgs. Module, API interface and bean names are fixed at construction; host, ports, JMS
 * pool size and timeouts are forwarded to the private S5ConnectionInfo, and the remaining settings
 * live in fields of this class with preset defaults. Setters and the IEntityEditor methods pass
 * the finalized flag to TsIllegalStateRtException.checkTrue, and saveChanges or cancelChanges then
 * sets that flag. The static copy method runs the whole cycle in one call: construct, set every
 * value, save.
 */
package ru.miverex.s5.client.connection;

import ru.miverex.s5.common.sessions.EClientType;
import ru.miverex.s5.common.sessions.IBuildInfo;
import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValResList;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.entityeditor.IEntityEditor;

/**
 * Session arguments editor.
 * <p>
 * <b>NOTE</b>: To create a copy of connection arguments {@link IS5SessionArgs} use:
 *
 * <pre>
 * IS5SessionArgs copy = S5SessionArgsEditor.copy( args );
 * </pre>
 *
 */
public class S5SessionArgsEditor
    implements IS5SessionArgs, IEntityEditor<IS5SessionArgs> {

  /**
   * Holds the three names passed to the constructor plus the network and timeout values, so the
   * matching setters and getters here only forward to it.
   */
  private final S5ConnectionInfo connectionInfo;

  /**
   * Default values used when the caller never sets a field; copy overwrites all of them from the
   * source.
   */
  private EClientType     clientType                                                          = EClientType.UNKNOWN;
  private IBuildInfo      buildInfo                                                           = IBuildInfo.NULL;
  private String          cacheDir                                                            = "cache";
  private boolean         autoUpdateCache                                                     = true;
  private boolean         offlinePersistent                                                   = false;
  private long            startDoJobTimeout                                                   = 1000L;
  private long            doJobTimeout                                                        = 100L;
  /**
   * Defaults to the system class loader until setClassLoader replaces it with a non-null loader.
   */
  private ClassLoader     classLoader                                                         = ClassLoader
      .getSystemClassLoader();
  /**
   * IS5ClientServicesInitializer.NULL is the default here; setClientServicesInitializer rejects a
   * null replacement.
   */
  private IS5ClientServicesInitializer clientServicesInitializer = IS5ClientServicesInitializer.NULL;
  private boolean externalListenerCaller = false;

  /**
   * Starts false and becomes true in saveChanges or cancelChanges; no method here sets it back to
   * false.
   */
  private boolean finalized;

  /**
   * Constructor by module/interface/bean names.
   *
   * @param aModuleName String - the name of the installing client module
   * @param aApiInterfaceName String - API interface full name (for services checking of corresponding API)
   * @param aApiBeanName String - API bean full name (for services checking of corresponding API)
   */
  public S5SessionArgsEditor( String aModuleName, String aApiInterfaceName, String aApiBeanName ) {
    // Only constructor of the builder; each of these three names has a getter but no setter, so
    // they cannot change afterwards.
    connectionInfo = new S5ConnectionInfo( aModuleName, aApiInterfaceName, aApiBeanName );
  }

  // ------------------------------------------------------------------------------------
  // API
  //

  public void setClientType( EClientType aClientType ) {
    // Null is rejected before the state check, so a null client type fails on the null check even
    // on a finalized editor.
    TsNullArgumentRtException.checkNull( aClientType );
    TsIllegalStateRtException.checkTrue( finalized );
    clientType = aClientType;
  }

  public void setBuildInfo( IBuildInfo aBuildInfo ) {
    TsNullArgumentRtException.checkNull( aBuildInfo );
    TsIllegalStateRtException.checkTrue( finalized );
    buildInfo = aBuildInfo;
  }

  /**
   * No null check on this side; any checking of the host name is left to S5ConnectionInfo.
   */
  public void setHostName( String aHostName ) {
    TsIllegalStateRtException.checkTrue( finalized );
    connectionInfo.setHostName( aHostName );
  }

  public void setPortNo( int aPortNo ) {
    TsIllegalStateRtException.checkTrue( finalized );
    connectionInfo.setPortNo( aPortNo );
  }

  public void setJmsPortNo( int aJmsPortNo ) {
    TsIllegalStateRtException.checkTrue( finalized );
    connectionInfo.setJmsPortNo( aJmsPortNo );
  }

  public void setJmsThreadPoolMaxSize( int aJmsThreadPoolMaxSize ) {
    TsIllegalStateRtException.checkTrue( finalized );
    connectionInfo.setJmsThreadPoolMaxSize( aJmsThreadPoolMaxSize );
  }

  public void setConnectTimeout( long aConnectTimeout ) {
    TsIllegalStateRtException.checkTrue( finalized );
    connectionInfo.setConnectTimeout( aConnectTimeout );
  }

  public void setFailureTimeout( long aFailureTimeout ) {
    TsIllegalStateRtException.checkTrue( finalized );
    connectionInfo.setFailureTimeout( aFailureTimeout );
  }

  public void setCurrDataTimeout( long aTimeout ) {
    TsIllegalStateRtException.checkTrue( finalized );
    connectionInfo.setCurrDataTimeout( aTimeout );
  }

  /**
   * The cache directory must not be null; an empty string passes this check unchanged.
   */
  public void setCacheDir( String aDir ) {
    TsNullArgumentRtException.checkNull( aDir );
    TsIllegalStateRtException.checkTrue( finalized );
    cacheDir = aDir;
  }

  public void setAutoUpdateCache( boolean aAutoUpdate ) {
    TsIllegalStateRtException.checkTrue( finalized );
    autoUpdateCache = aAutoUpdate;
  }

  public void setOfflinePersistent( boolean aOfflinePersistent ) {
    TsIllegalStateRtException.checkTrue( finalized );
    offlinePersistent = aOfflinePersistent;
  }

  /**
   * Timeouts are stored as given, so zero or negative values are not rejected here.
   */
  public void setStartDoJobTimeout( long aTimeout ) {
    TsIllegalStateRtException.checkTrue( finalized );
    startDoJobTimeout = aTimeout;
  }

  public void setDoJobTimeout( long aTimeout ) {
    TsIllegalStateRtException.checkTrue( finalized );
    doJobTimeout = aTimeout;
  }

  public void setClassLoader( ClassLoader aClassLoader ) {
    TsNullArgumentRtException.checkNull( aClassLoader );
    TsIllegalStateRtException.checkTrue( finalized );
    classLoader = aClassLoader;
  }

  public void setClientServicesInitializer( IS5ClientServicesInitializer aInitializer ) {
    TsNullArgumentRtException.checkNull( aInitializer );
    TsIllegalStateRtException.checkTrue( finalized );
    clientServicesInitializer = aInitializer;
  }

  /**
   * The only setter that does not call TsIllegalStateRtException.checkTrue before assigning its
   * field.
   */
  public void setExternalListenerCaller( boolean aExternal ) {
    externalListenerCaller = aExternal;
  }

  // ------------------------------------------------------------------------------------
  // IS5SessionArgs
  //
  @Override
  public EClientType clientType() {
    return clientType;
  }

  @Override
  public IBuildInfo buildInfo() {
    return buildInfo;
  }

  @Override
  public String moduleName() {
    return connectionInfo.moduleName();
  }

  @Override
  public String apiInterfaceName() {
    return connectionInfo.apiInterfaceName();
  }

  @Override
  public String apiBeanName() {
    return connectionInfo.apiBeanName();
  }

  @Override
  public String hostName() {
    return connectionInfo.hostName();
  }

  @Override
  public int portNo() {
    return connectionInfo.portNo();
  }

  @Override
  public int jmsPortNo() {
    return connectionInfo.jmsPortNo();
  }

  @Override
  public int jmsThreadPoolMaxSize() {
    return connectionInfo.jmsThreadPoolMaxSize();
  }

  @Override
  public long connectTimeout() {
    return connectionInfo.connectTimeout();
  }

  @Override
  public long failureTimeout() {
    return connectionInfo.failureTimeout();
  }

  @Override
  public long currDataTimeout() {
    return connectionInfo.currDataTimeout();
  }

  @Override
  public String cacheDir() {
    return cacheDir;
  }

  @Override
  public boolean autoUpdateCache() {
    return autoUpdateCache;
  }

  @Override
  public boolean offlinePersistent() {
    return offlinePersistent;
  }

  @Override
  public long startDoJobTimeout() {
    return startDoJobTimeout;
  }

  @Override
  public long doJobTimeout() {
    return doJobTimeout;
  }

  @Override
  public ClassLoader classLoader() {
    return classLoader;
  }

  @Override
  public IS5ClientServicesInitializer clientServicesInitializer() {
    return clientServicesInitializer;
  }

  @Override
  public boolean isExternalListenerCaller() {
    return externalListenerCaller;
  }

  // ------------------------------------------------------------------------------------
  // IEntityEditor
  //

  @Override
  public boolean isEditFinalized() {
    return finalized;
  }

  @Override
  public boolean isCreatingMode() {
    // Runs the same finalized check as the setters and otherwise returns true, since this editor
    // only builds new arguments.
    TsIllegalStateRtException.checkTrue( finalized );
    return true;
  }

  @Override
  public IS5SessionArgs originalEntity() {
    // There is no earlier entity being edited, so the original entity is always null.
    return null;
  }

  @Override
  public IValResList validateChanges() {
    // Returns a new empty result list on every call, so validation never reports a problem for any
    // combination of values.
    return new ValResList();
  }

  @Override
  public IS5SessionArgs saveChanges() {
    // The check precedes the assignment, so a second saveChanges call meets the same guard as a
    // setter would after saving.
    TsIllegalStateRtException.checkTrue( finalized );
    finalized = true;
    // Returns this same object rather than a separate instance, so the caller holds the editor
    // itself typed as IS5SessionArgs.
    return this;
  }

  @Override
  public void cancelChanges() {
    // Applies the same check and sets the same flag as saveChanges; the difference is only that
    // nothing is returned.
    TsIllegalStateRtException.checkTrue( finalized );
    finalized = true;
  }

  /**
   * Creates a finalized copy of the specified session arguments.
   *
   * @param aSource {@link IS5SessionArgs} - source arguments
   * @return {@link IS5SessionArgs} - the copy
   */
  public static IS5SessionArgs copy( IS5SessionArgs aSource ) {
    // The editor is built from the source's three names, because they cannot be set later.
    TsNullArgumentRtException.checkNull( aSource );
    S5SessionArgsEditor editor = new S5SessionArgsEditor( aSource.moduleName(), aSource.apiInterfaceName(),
        aSource.apiBeanName() );
    // Every value is copied by setter before saveChanges at the end, since the setters pass the
    // finalized flag to the state check and must run while it is still false.
    editor.setHostName( aSource.hostName() );
    editor.setPortNo( aSource.portNo() );
    editor.setJmsPortNo( aSource.jmsPortNo() );
    editor.setJmsThreadPoolMaxSize( aSource.jmsThreadPoolMaxSize() );
    editor.setConnectTimeout( aSource.connectTimeout() );
    editor.setFailureTimeout( aSource.failureTimeout() );
    // Object values such as the initializer, build info and class loader are assigned as
    // references, so the copy shares those objects with the source.
    editor.setClientServicesInitializer( aSource.clientServicesInitializer() );
    editor.setCacheDir( aSource.cacheDir() );
    editor.setAutoUpdateCache( aSource.autoUpdateCache() );
    editor.setOfflinePersistent( aSource.offlinePersistent() );
    editor.setStartDoJobTimeout( aSource.startDoJobTimeout() );
    editor.setDoJobTimeout( aSource.doJobTimeout() );
    editor.setClientType( aSource.clientType() );
    editor.setBuildInfo( aSource.buildInfo() );
    editor.setCurrDataTimeout( aSource.currDataTimeout() );
    editor.setClassLoader( aSource.classLoader() );
    editor.setExternalListenerCaller( aSource.isExternalListenerCaller() );
    // Finalizes the new editor and returns it; the source is only read, never changed.
    return editor.saveChanges();
  }

}
