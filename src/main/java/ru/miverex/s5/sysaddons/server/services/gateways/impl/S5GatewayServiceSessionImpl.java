/*
 * Stateful session bean that gives clients the gateway service: each public operation checks its
 * arguments, then passes the call unchanged to the singleton returned by parentSingleton(). The
 * session keeps no gateway state of its own, and its init and close hooks do nothing, so all
 * gateway data lives behind the singleton. Bad input therefore fails in the caller's session
 * before the shared singleton is reached.
 */
package ru.miverex.s5.sysaddons.server.services.gateways.impl;

import java.util.concurrent.TimeUnit;

import javax.ejb.AccessTimeout;
import javax.ejb.Stateful;
import javax.ejb.StatefulTimeout;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.client.connection.IS5ConnectionInfo;
import ru.miverex.s5.server.impl.session.S5AbstractServiceSessionImpl;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.sysaddons.common.services.gateways.EGatewayType;
import ru.miverex.s5.sysaddons.server.services.gateways.IS5GatewayServiceLocal;
import ru.miverex.s5.sysaddons.server.services.gateways.IS5GatewayServiceRemote;
import ru.miverex.s5.sysaddons.server.services.gateways.IS5GatewayServiceSingleton;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.login.ILoginInfo;

/**
 * Реализация session-бина сервиса шлюзов
 * <p>
 * Работает в транзакциях ({@linkplain TransactionAttributeType#SUPPORTS}). Время обращения к сессии - контейнер ждет
 * освобождения сессии до 10 с ({@link AccessTimeout} = 10000). Время простоя сессии до удаления -
 * {@link StatefulTimeout} = 15 мин
 * </p>
 * <p>
 * Реализуемые интерфейсы:
 * <ul>
 * <li>{@link IS5GatewayServiceRemote} - интерфейс, предоставляемый сервисом клиентам;</li>
 * </ul>
 * 
 *
 */
@Stateful
@StatefulTimeout(
    value = 15,
    unit = TimeUnit.MINUTES )
@AccessTimeout(
    value = 10,
    unit = TimeUnit.SECONDS )
@TransactionManagement(
    value = TransactionManagementType.CONTAINER )
@TransactionAttribute(
    value = TransactionAttributeType.SUPPORTS )
public class S5GatewayServiceSessionImpl
    extends S5AbstractServiceSessionImpl<IS5GatewayServiceSingleton>
    implements IS5GatewayServiceRemote, IS5GatewayServiceLocal {

  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор.
   */
  public S5GatewayServiceSessionImpl() {
    super( "s5.addons.service.gateways" ); //$NON-NLS-1$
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
    // Returns the container's reference to this bean under its remote view rather than this, so
    // calls made through it pass through the container.
    return sessionContext().getBusinessObject( IS5GatewayServiceRemote.class );
  }

  @Override
  public void addGateway( final String aGatewayId, final EGatewayType aType, final IS5ConnectionInfo aConnectionInfo,
      final ILoginInfo aLoginInfo ) {
    // Any null argument is rejected before the id check runs and before the singleton is touched.
    TsNullArgumentRtException.checkNulls( aGatewayId, aType, aConnectionInfo, aLoginInfo );
    // Only the gateway id must pass the StridUtils id-name check; type, connection and login info
    // are only checked for null.
    StridUtils.checkValidIdName( aGatewayId );
    parentSingleton().addGateway( aGatewayId, aType, aConnectionInfo, aLoginInfo );
  }

  @Override
  public void addGatewayObjects( final String aGatewayId, final String aClassId, final IStringList aStrids,
      final boolean aIncludeDescendants ) {
    // The boolean flag is a primitive and cannot be null, so only the three object arguments are
    // checked; the class id and the strings in aStrids are not checked for id format here.
    TsNullArgumentRtException.checkNulls( aGatewayId, aClassId, aStrids );
    StridUtils.checkValidIdName( aGatewayId );
    parentSingleton().addGatewayObjects( aGatewayId, aClassId, aStrids, aIncludeDescendants );
  }

  @Override
  public void removeGatewayObjects( final String aGatewayId, final String aClassId, final IStringList aStrids,
      final boolean aIncludeDescendants ) {
    // Same checks as when adding, so add and remove accept the same gateway ids.
    TsNullArgumentRtException.checkNulls( aGatewayId, aClassId, aStrids );
    StridUtils.checkValidIdName( aGatewayId );
    parentSingleton().removeGatewayObjects( aGatewayId, aClassId, aStrids, aIncludeDescendants );
  }

}
