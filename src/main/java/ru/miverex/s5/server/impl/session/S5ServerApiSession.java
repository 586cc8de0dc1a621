/*
 * Stateful session bean through which local and remote clients use the S5 server API; the
 * container removes it after STATEFULL_SESSION_TIMEOUT_DEFAULT milliseconds of idle time. Its
 * injected beans feed the hooks of S5AbstractServerApiSessionImpl: the singleton API, the two view
 * interfaces and the application-specific services registered in doRegisterAppSpecServices.
 */
package ru.miverex.s5.server.impl.session;

import java.util.concurrent.TimeUnit;

import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Remote;
import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.server.IS5ServerApiLocal;
import ru.miverex.s5.server.IS5ServerApiRemote;
import ru.miverex.s5.server.IS5ServerHardConstants;
import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.sysaddons.server.services.alarms.IS5AlarmServiceLocal;
import ru.miverex.s5.sysaddons.server.services.gateways.IS5GatewayServiceLocal;
import ru.miverex.s5.sysaddons.server.services.reports.IS5ReportServiceLocal;
import ru.miverex.s5.sysaddons.server.services.wscfg.IS5WorkstationConfigServiceLocal;

/**
 * Сессия API сервера S5: открывается удаленным клиентом вызовом {@link #init(ru.miverex.s5.common.sessions.IClientInfo)}.
 */
@Stateful
@StatefulTimeout( value = IS5ServerHardConstants.STATEFULL_SESSION_TIMEOUT_DEFAULT, unit = TimeUnit.MILLISECONDS )
@TransactionManagement( TransactionManagementType.CONTAINER )
@Local( IS5ServerApiLocal.class )
@Remote( IS5ServerApiRemote.class )
public class S5ServerApiSession
    extends S5AbstractServerApiSessionImpl {

  private static final long serialVersionUID = 157157L;

  /**
   * Injected by the container before the session is used; getSingletonApi hands it to the base
   * class.
   */
  @EJB
  private IS5SingletonApi singletonApi;

  @EJB
  private IS5AlarmServiceLocal alarmServiceLocal;

  @EJB
  private IS5GatewayServiceLocal gatewayServiceLocal;

  @EJB
  private IS5ReportServiceLocal reportServiceLocal;

  @EJB
  private IS5WorkstationConfigServiceLocal workstationConfigServiceLocal;

  @Override
  protected IS5SingletonApi getSingletonApi() {
    return singletonApi;
  }

  @Override
  protected Class<? extends IS5ServerApiLocal> getLocalView() {
    // The local and remote view methods must return the interfaces named in @Local and @Remote.
    return IS5ServerApiLocal.class;
  }

  @Override
  protected Class<? extends IS5ServerApiRemote> getRemoteView() {
    return IS5ServerApiRemote.class;
  }

  @Override
  protected void doRegisterAppSpecServices() {
    // Registers the alarm, gateway, report and workstation configuration services with this
    // session, in this order.
    registerService( alarmServiceLocal );
    registerService( gatewayServiceLocal );
    registerService( reportServiceLocal );
    registerService( workstationConfigServiceLocal );
  }
}
