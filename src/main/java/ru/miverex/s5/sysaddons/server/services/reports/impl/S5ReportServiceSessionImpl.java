/*
 * Exposes the report service to remote and local clients as a stateful session bean that the
 * container expires after 15 idle minutes. Report queries are validated and forwarded to the
 * injected service singleton. Template reads, listings, saves and removals bypass the singleton
 * and go through S5ReportPrefsUtils against the server's preferences service. No per-session state
 * is kept, so the init and close hooks do nothing.
 */
package ru.miverex.s5.sysaddons.server.services.reports.impl;

import java.util.concurrent.TimeUnit;

import javax.ejb.AccessTimeout;
import javax.ejb.EJB;
import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.server.impl.session.S5AbstractServiceSessionImpl;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.sysaddons.common.services.reports.IReportAnswer;
import ru.miverex.s5.sysaddons.common.services.reports.IReportQuestion;
import ru.miverex.s5.sysaddons.common.services.reports.IReportTemplate;
import ru.miverex.s5.sysaddons.common.services.reports.impl.S5ReportPrefsUtils;
import ru.miverex.s5.sysaddons.server.services.reports.IS5ReportServiceLocal;
import ru.miverex.s5.sysaddons.server.services.reports.IS5ReportServiceRemote;
import ru.miverex.s5.sysaddons.server.services.reports.IS5ReportServiceSingleton;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IList;

/**
 * {@link IS5ReportServiceRemote} and {@link IS5ReportServiceLocal} implementation.
 */
@Stateful
@StatefulTimeout( value = 15 * 60 * 1000, unit = TimeUnit.MILLISECONDS )
@AccessTimeout( value = 10 * 1000 )
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
public class S5ReportServiceSessionImpl
    extends S5AbstractServiceSessionImpl<IS5ReportServiceSingleton>
    implements IS5ReportServiceRemote, IS5ReportServiceLocal {

  private static final long serialVersionUID = 157157L;

  /**
   * Container-injected singleton that does the actual query work; each session bean instance holds
   * its own reference to it.
   */
  @EJB
  private IS5ReportServiceSingleton parentSingleton;

  /**
   * Constructor.
   */
  public S5ReportServiceSessionImpl() {
    // Service identifier handed to the base session class; it matches the prefix used by the other
    // addon services.
    super( "s5.addons.service.reports" );
  }

  @Override
  protected void doInit() {
    // nop
  }

  @Override
  protected void doClose() {
    // nop
  }

  @Override
  public IS5ServiceRemote getRemoteInterface() {
    // Returns the container's remote business proxy for this bean rather than this, so callers go
    // through the EJB interceptors and timeouts.
    return sessionContext().getBusinessObject( IS5ReportServiceRemote.class );
  }

  @Override
  public IReportAnswer execQuery( IReportQuestion aReportQuestion ) {
    // Rejects a null question here, before anything is delegated to the singleton.
    TsNullArgumentRtException.checkNull( aReportQuestion );
    return parentSingleton.execQuery( aReportQuestion );
  }

  @Override
  public IReportTemplate getReportTemplate( String aTemplateId ) {
    // The template id must pass the id-name check before the preferences store is consulted.
    StridUtils.checkValidIdName( aTemplateId );
    // Templates live in the preferences service, not in the singleton, so this call does not touch
    // parentSingleton.
    return S5ReportPrefsUtils.getReportTemplate( serverApiLocal().prefsService(), aTemplateId );
  }

  @Override
  public IList<IReportTemplate> listReportTemplate( boolean aPublic ) {
    // The aPublic flag is passed straight through and selects which set of templates is listed.
    return S5ReportPrefsUtils.listReportTemplate( serverApiLocal().prefsService(), aPublic );
  }

  @Override
  public void addReportTemplate( IReportTemplate aReportTemplate, boolean aPublic ) {
    TsNullArgumentRtException.checkNull( aReportTemplate );
    // The same aPublic flag chooses where the template is saved.
    S5ReportPrefsUtils.saveReportTemplate( serverApiLocal().prefsService(), aReportTemplate, aPublic );
  }

  @Override
  public void removeReportTemplate( String aTemplateId ) {
    StridUtils.checkValidIdName( aTemplateId );
    // Removal is by id alone and takes no public flag.
    S5ReportPrefsUtils.removeReportTemplate( serverApiLocal().prefsService(), aTemplateId );
  }
}
