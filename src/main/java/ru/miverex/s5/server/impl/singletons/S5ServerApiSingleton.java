/*
 * Startup singleton that the container creates only after every bean in @DependsOn, including
 * S5InitialSingleton and the service singletons, so all of them exist when start runs. start
 * initializes the services in a required container transaction and only then marks the server
 * running. stop clears the running flag before closing. The READ lock lets business calls run
 * concurrently.
 */
package ru.miverex.s5.server.impl.singletons;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.DependsOn;
import javax.ejb.EJB;
import javax.ejb.Local;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.server.impl.state.S5ServerState;
import ru.miverex.s5.sysaddons.server.services.alarms.impl.S5AlarmServiceSingleton;
import ru.miverex.s5.sysaddons.server.services.gateways.impl.S5GatewayServiceSingleton;
import ru.miverex.s5.sysaddons.server.services.reports.impl.S5ReportServiceSingleton;
import ru.miverex.s5.sysaddons.server.services.wscfg.impl.S5WorkstationConfigServiceSingleton;

/**
 * Синглтон API сервера S5: при запуске инициализирует синглтоны служб и переводит сервер в рабочее состояние.
 */
@Startup
@Singleton
@DependsOn( { "S5InitialSingleton", "S5TransactionSingleton", "S5ServerMessageServiceSingleton",
    "S5ClassServiceSingleton", "S5ObjectServiceSingleton", "S5LinkServiceSingleton", "S5UserServiceSingleton",
    "S5PrefsServiceSingleton", "S5RefbookServiceSingleton", "S5CurrDataServiceSingleton",
    "S5HistDataServiceSingleton", "S5CommandServiceSingleton", "S5EventServiceSingleton", "S5AlarmServiceSingleton",
    "S5GatewayServiceSingleton", "S5ReportServiceSingleton", "S5WorkstationConfigServiceSingleton" } )
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
@ConcurrencyManagement( ConcurrencyManagementType.CONTAINER )
@Lock( LockType.READ )
@Local( IS5SingletonApi.class )
public class S5ServerApiSingleton
    extends S5AbstractSingletonApi {

  /**
   * Конструктор.
   */
  @EJB
  private S5AlarmServiceSingleton alarmServiceSingleton;

  @EJB
  private S5GatewayServiceSingleton gatewayServiceSingleton;

  @EJB
  private S5ReportServiceSingleton reportServiceSingleton;

  @EJB
  private S5WorkstationConfigServiceSingleton workstationConfigServiceSingleton;

  public S5ServerApiSingleton() {
    super( "s5.server", "S5 server", "S5 server" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
  }

  /**
   * Запуск сервера: инициализация служб в транзакции, после чего сервер обслуживает клиентов.
   */
  @PostConstruct
  @TransactionAttribute( TransactionAttributeType.REQUIRED )
  void start() {
    // Runs before setRunning(true), so clients are not served until init returns. If init throws,
    // the flag stays false as S5InitialSingleton left it.
    init();
    S5ServerState.setRunning( true );
    logger().info( "Сервер S5 запущен" );
  }

  /**
   * Останов сервера: сервер перестает обслуживать клиентов, службы завершают работу.
   */
  @PreDestroy
  void stop() {
    // The server is marked not running before the services close.
    S5ServerState.setRunning( false );
    close();
  }

  @Override
  protected void doRegisterAppSpecSingletons() {
    // Adds the four application-specific service singletons, in this order.
    registerSingleton( alarmServiceSingleton );
    registerSingleton( gatewayServiceSingleton );
    registerSingleton( reportServiceSingleton );
    registerSingleton( workstationConfigServiceSingleton );
  }

  @Override
  protected IS5SingletonApi getBusinessObject() {
    // Calls made through the object from the session context go through the container, so its
    // transaction and lock attributes apply, unlike direct calls on this.
    return sessionContext().getBusinessObject( IS5SingletonApi.class );
  }
}
