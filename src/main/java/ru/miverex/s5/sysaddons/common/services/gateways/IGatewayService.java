package ru.miverex.s5.sysaddons.common.services.gateways;

import ru.miverex.s5.client.connection.IS5ConnectionInfo;
import ru.miverex.s5.common.services.IS5Service;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.login.ILoginInfo;

/**
 * Серсис {@link IGatewayService}. Обеспечивает работу со шлюзами данных. Служит для обмена данными с удалёнными S5-серверами.
 *
 */
public interface IGatewayService
    extends IS5Service {

  /**
   * Идентификатор сервиса: {@code "s5.addons.service.gateways"}.
   */
  String SERVICE_ID = "s5.addons.service.gateways"; //$NON-NLS-1$

  /**
   * Добавить шлюз.
   *
   * @param aGatewayId String - Идентификатор шлюза
   * @param aType {@link EGatewayType} Тип шлюза
   * @param aConnectionInfo {@link IS5ConnectionInfo} Информация о подключении к удалённому серверу S5
   * @param aLoginInfo {@link ILoginInfo} Информация об авторизации на удалённом серверу S5
   */
  void addGateway( String aGatewayId, EGatewayType aType, IS5ConnectionInfo aConnectionInfo, ILoginInfo aLoginInfo );

  /**
   * Добавить список ИД-объектов для обмена данными между серверами S5.
   *
   * @param aGatewayId String - Идентификатор существующего шлюза
   * @param aSysId String - код (идентификатор) подсистемы, для которой происходит обмен данными
   * @param aObjIds IStringList - Список ИД-объектов для обмена данными
   * @param aIsOut boolean - true ~ OUT шлюз, false ~ IN шлюз
   */
  void addGatewayObjects( String aGatewayId, String aSysId, IStringList aObjIds, boolean aIsOut );

  /**
   * Удалить список ИД-объектов для обмена данными между серверами S5.
   * 
   * @param aGatewayId String - Идентификатор существующего шлюза
   * @param aSysId String - код (идентификатор) подсистемы, для которой происходит обмен данными
   * @param aObjIds IStringList - Список ИД-объектов для удаления
   * @param aIsOut boolean - true ~ OUT шлюз, false ~ IN шлюз
   */
  void removeGatewayObjects( String aGatewayId, String aSysId, IStringList aObjIds, boolean aIsOut );
}
