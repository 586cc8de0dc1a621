/*
 * Supplies the client-side service objects for the system add-ons to a client connection: one call
 * builds a fresh set of alarm, gateway, report and workstation configuration service clients that
 * all share the given server API.
 */
package ru.miverex.s5.sysaddons.client.services;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.IS5ClientServicesInitializer;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.sysaddons.client.services.alarms.S5AlarmServiceClientImpl;
import ru.miverex.s5.sysaddons.client.services.gateways.S5GatewayServiceClientImpl;
import ru.miverex.s5.sysaddons.client.services.reports.S5ReportServiceClientImpl;
import ru.miverex.s5.sysaddons.client.services.wscfg.S5WorkstationConfigServiceClientImpl;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Создает клиентские службы системных дополнений: тревоги, шлюзы, отчеты и конфигурация рабочих станций.
 * <p>
 * Передается соединению через {@link ru.miverex.s5.client.connection.S5SessionArgsEditor#setClientServicesInitializer}.
 */
public class S5SysaddonsClientServicesInitializer
    implements IS5ClientServicesInitializer {

  @Override
  public IList<S5AbstractServiceClientImpl> createClientServices( IServerClientApi aApi ) {
    // Each call creates four new clients, in the order alarm, gateway, report, workstation
    // configuration, all bound to the same aApi.
    return new ElemArrayList<>( new S5AlarmServiceClientImpl( aApi ), new S5GatewayServiceClientImpl( aApi ),
        new S5ReportServiceClientImpl( aApi ), new S5WorkstationConfigServiceClientImpl( aApi ) );
  }

}
