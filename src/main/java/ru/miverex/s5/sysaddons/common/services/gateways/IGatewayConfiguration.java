package ru.miverex.s5.sysaddons.common.services.gateways;

import ru.miverex.s5.client.connection.IS5ConnectionInfo;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.login.ILoginInfo;

/**
 * Конфигурация одного шлюза.
 * 
 */
public interface IGatewayConfiguration
    extends INameable {

  /**
   * Информация о подключении к удалённому серверу S5
   *
   * @return {@link IS5ConnectionInfo} Информация о подключении к удалённому серверу
   */
  IS5ConnectionInfo connectionInfo();

  /**
   * Информация об авторизации на удалённом сервере S5
   *
   * @return {@link ILoginInfo} Информация об авторизации на удалённом сервере S5
   */
  ILoginInfo loginInfo();

  /**
   * Тип шлюза
   *
   * @return {@link EGatewayType} Тип шлюза
   */
  EGatewayType type();

  /**
   * Список ИД-объектов, по которым производится обмен.
   *
   * @return {@link ILongList} Список ИД-объектов, по которым производится обмен
   */
  ILongList localObjIds();

  /**
   * Синхронный с {@link #localObjIds()} список ИД-объектов удалённого сервера.
   *
   * @return {@link ILongList} Список ИД-объектов удалённого сервера
   */
  ILongList remoteObjIds();
}
