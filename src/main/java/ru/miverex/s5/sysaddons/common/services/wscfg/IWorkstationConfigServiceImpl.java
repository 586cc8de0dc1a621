package ru.miverex.s5.sysaddons.common.services.wscfg;

import ru.miverex.s5.common.services.objs.IBsObjectEditor;
import ru.miverex.tslib.strids.stridable.IStridablesList;

/**
 * Operations shared by the service interface and the server helper. In the helper, a user is kept
 * linked to at most one configuration. A user with no link gets the default configuration, which
 * removeConfig refuses to delete.
 */
public interface IWorkstationConfigServiceImpl {

  /**
   * Все объекты по классу "Конфигурация АРМ" {@link IWcConfig}
   * 
   * @return {@link IStridablesList}&lt;{@link IWcConfig}&gt; конфигурации АРМ
   */
  IStridablesList<IWcConfig> listConfigs();

  /**
   * Конфигурация по умолчанию, используется для пользователей без назначенной конфигурации.
   * 
   * @return {@link IWcConfig} конфигурация АРМ
   */
  IWcConfig getDefaultConfig();

  /**
   * конфигурация АРМ для конкретного пользователя
   * 
   * @param aUserObjId long an identifier of user
   * @return {@link IWcConfig} конфигурация АРМ
   */
  IWcConfig getConfigForUser( long aUserObjId );

  /**
   * Создает новый объект конфигурации АРМ (класс {@link IWcConfig}) и возвращает его редактор.
   * 
   * @param aConfigStrid {@link String} строковый идентифкатор объекта конфгурации АРМ
   * @return {@link IBsObjectEditor} редактор нового объекта конфигурации АРМ
   */
  IBsObjectEditor createConfig( String aConfigStrid );

  /**
   * Возвращает редактор существующего объекта конфигурации АРМ (класс {@link IWcConfig}).
   * 
   * @param aConfigObjId long идентифкатор объекта конфгурации АРМ
   * @return {@link IBsObjectEditor} редактор объекта конфгурации АРМ
   */
  IBsObjectEditor editConfig( long aConfigObjId );

  /**
   * удаляет конфигурацию АРМ
   * 
   * @param aConfigObjId long идентифкатор объекта конфгурации АРМ
   */
  void removeConfig( long aConfigObjId );

  /**
   * Назначает пользователю конфигурацию АРМ
   * 
   * @param aUserObjId long an identifier of user
   * @param aConfigObjId long идентифкатор объекта конфгурации АРМ
   */
  void setConfigForUser( long aUserObjId, long aConfigObjId );

  /**
   * Строковый идентификатор конфигурации по умолчанию
   */
  String DEFAULT_CONFIG_ID = "WorkstationConfigService.default_config.id";

}
