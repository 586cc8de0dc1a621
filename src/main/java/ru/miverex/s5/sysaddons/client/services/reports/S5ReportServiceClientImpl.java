/*
 * Sends report queries to a remote stub that is cached on connect and cleared on disconnect.
 * Report templates are read, listed, saved and removed through the preferences service using
 * S5ReportPrefsUtils. Only execQuery depends on the cached stub and checks it. The template
 * methods never read the field, so the connection state is not checked in this class for them.
 */
package ru.miverex.s5.sysaddons.client.services.reports;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.sysaddons.common.services.reports.IReportAnswer;
import ru.miverex.s5.sysaddons.common.services.reports.IReportQuestion;
import ru.miverex.s5.sysaddons.common.services.reports.IReportTemplate;
import ru.miverex.s5.sysaddons.common.services.reports.impl.S5ReportPrefsUtils;
import ru.miverex.s5.sysaddons.server.services.reports.IS5ReportServiceRemote;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Report service client implementation.
 *
 */
public class S5ReportServiceClientImpl
    extends S5AbstractServiceClientImpl
    implements IS5ReportServiceClient {

  /**
   * Volatile because doConnect writes it and API calls read it, possibly on different threads.
   * doDisconnected clears it.
   */
  private volatile IS5ReportServiceRemote remote;

  /**
   * Constructor.
   *
   * @param aLocalApi {@link IServerClientApi} - local-side API.
   */
  public S5ReportServiceClientImpl( IServerClientApi aLocalApi ) {
    // The service id is passed to the base class and is used again in doConnect as the key for the
    // remote lookup.
    super( "s5.addons.service.reports", aLocalApi ); //$NON-NLS-1$
  }

  // ------------------------------------------------------------------------------------
  // Package API for use by the client API
  //

  @Override
  protected void doConnect() {
    // Caches the remote stub for execQuery; this class does not use it for template operations.
    remote = (IS5ReportServiceRemote)remoteApi().servicesRemote().get( "s5.addons.service.reports" ); //$NON-NLS-1$
  }

  @Override
  protected void doDisconnecting() {
    // nop
  }

  @Override
  protected void doDisconnected() {
    // After this, execQuery throws TsIllegalStateRtException until doConnect runs again.
    remote = null;
  }

  @Override
  protected void doClose() {
    // nop
  }

  // ------------------------------------------------------------------------------------
  // IReportService
  //

  @Override
  public IReportAnswer execQuery( IReportQuestion aReportQuestion ) {
    TsNullArgumentRtException.checkNull( aReportQuestion );
    // The volatile field is read once, so the null check and the call use the same stub even if a
    // disconnect happens at the same time.
    IS5ReportServiceRemote service = remote; // use cached
    if( service == null ) {
      throw new TsIllegalStateRtException( "Нет связи с сервером" ); //$NON-NLS-1$
    }
    // The answer comes straight from the remote call and is not wrapped here.
    return service.execQuery( aReportQuestion );
  }

  @Override
  public IReportTemplate getReportTemplate( String aTemplateId ) {
    // The id is validated as an id name before the preferences store is queried.
    StridUtils.checkValidIdName( aTemplateId );
    // Templates are fetched through serverApi().prefsService() rather than through the remote
    // report stub.
    return S5ReportPrefsUtils.getReportTemplate( serverApi().prefsService(), aTemplateId );
  }

  @Override
  public IList<IReportTemplate> listReportTemplate( boolean aPublic ) {
    // aPublic is passed through unchanged to choose which templates are listed.
    return S5ReportPrefsUtils.listReportTemplate( serverApi().prefsService(), aPublic );
  }

  @Override
  public void addReportTemplate( IReportTemplate aReportTemplate, boolean aPublic ) {
    TsNullArgumentRtException.checkNull( aReportTemplate );
    // The null check above ensures only a non-null template reaches the preferences save.
    S5ReportPrefsUtils.saveReportTemplate( serverApi().prefsService(), aReportTemplate, aPublic );
  }

  @Override
  public void removeReportTemplate( String aTemplateId ) {
    StridUtils.checkValidIdName( aTemplateId );
    // The template id is validated the same way as in getReportTemplate before removal.
    S5ReportPrefsUtils.removeReportTemplate( serverApi().prefsService(), aTemplateId );
  }

}
