package ru.miverex.s5.sysaddons.common.services.wscfg;

/**
 * Localizable UI strings.
 */
interface IS5Resources {

  // ------------------------------------------------------------------------------------
  // N_WC_ACTION
  //
  /**
   * N_WC_ACTION
   */
  String STR_N_WC_ACTION = "Действие";

  /**
   * D_WC_ACTION
   */
  String STR_D_WC_ACTION = "Информация о действий в пользовательском интерфейсе АРМ системы";

  // ------------------------------------------------------------------------------------
  // N_WC_ACTION_DESCRIPTION
  //
  /**
   * N_WC_ACTION_DESCRIPTION
   */
  String STR_N_WC_ACTION_DESCRIPTION = "Описание";

  /**
   * D_WC_ACTION_DESCRIPTION
   */
  String STR_D_WC_ACTION_DESCRIPTION = "Описание действий, его предназначения и/или использования";

  // ------------------------------------------------------------------------------------
  // N_WC_CONFIG
  //
  /**
   * N_WC_CONFIG
   */
  String STR_N_WC_CONFIG = "Действие";

  /**
   * D_WC_CONFIG
   */
  String STR_D_WC_CONFIG = "Информация о действий в пользовательском интерфейсе АРМ системы";

  // ------------------------------------------------------------------------------------
  // N_CONFIG_ATTR_DESCRIPTION
  //
  /**
   * N_CONFIG_ATTR_DESCRIPTION
   */
  String STR_N_CONFIG_ATTR_DESCRIPTION = "Описание";

  /**
   * D_CONFIG_ATTR_DESCRIPTION
   */
  String STR_D_CONFIG_ATTR_DESCRIPTION = "Описание конфигурации АРМа";

  // ------------------------------------------------------------------------------------
  // N_CONFIG_LINK_PERSPS
  //
  /**
   * N_CONFIG_LINK_PERSPS
   */
  String STR_N_CONFIG_LINK_PERSPS = "Перспективы";

  /**
   * D_CONFIG_LINK_PERSPS
   */
  String STR_D_CONFIG_LINK_PERSPS = "Список перспектив";

  // ------------------------------------------------------------------------------------
  // N_CONFIG_LINK_VIEWS
  //
  /**
   * N_CONFIG_LINK_VIEWS
   */
  String STR_N_CONFIG_LINK_VIEWS = "Вью";

  /**
   * D_CONFIG_LINK_VIEWS
   */
  String STR_D_CONFIG_LINK_VIEWS = "Список вью (зон)";

  // ------------------------------------------------------------------------------------
  // N_CONFIG_LINK_ACTIONS
  //
  /**
   * N_CONFIG_LINK_ACTIONS
   */
  String STR_N_CONFIG_LINK_ACTIONS = "Действия";

  /**
   * D_CONFIG_LINK_ACTIONS
   */
  String STR_D_CONFIG_LINK_ACTIONS = "Список действий";

  // ------------------------------------------------------------------------------------
  // N_CONFIG_LINK_USERS
  //
  /**
   * N_CONFIG_LINK_USERS
   */
  String STR_N_CONFIG_LINK_USERS = "Пользователи";

  /**
   * D_CONFIG_LINK_USERS
   */
  String STR_D_CONFIG_LINK_USERS = "Пользователи, для которых используется эта конфигурация";

  // ------------------------------------------------------------------------------------
  // N_WC_PERSPECTIVE
  //
  /**
   * N_WC_PERSPECTIVE
   */
  String STR_N_WC_PERSPECTIVE = "Перспектива";

  /**
   * D_WC_PERSPECTIVE
   */
  String STR_D_WC_PERSPECTIVE = "Информация о перспективе (проекции) в пользовательском интерфейсе АРМ системы";

  // ------------------------------------------------------------------------------------
  // N_WC_PERSPECTIVE_DESCRIPTION
  //
  /**
   * N_WC_PERSPECTIVE_DESCRIPTION
   */
  String STR_N_WC_PERSPECTIVE_DESCRIPTION = "Описание";

  /**
   * D_WC_PERSPECTIVE_DESCRIPTION
   */
  String STR_D_WC_PERSPECTIVE_DESCRIPTION = "Описание перспективы, его предназначения и/или содержания";

  // ------------------------------------------------------------------------------------
  // N_WC_VIEW
  //
  /**
   * N_WC_VIEW
   */
  String STR_N_WC_VIEW = "Вью (зона)";

  /**
   * D_WC_VIEW
   */
  String STR_D_WC_VIEW = "Информация о вью (зоне) в пользовательском интерфейсе АРМ системы";

  // ------------------------------------------------------------------------------------
  // N_WC_VIEW_DESCRIPTION
  //
  /**
   * N_WC_VIEW_DESCRIPTION
   */
  String STR_N_WC_VIEW_DESCRIPTION = "Описание";

  /**
   * D_WC_VIEW_DESCRIPTION
   */
  String STR_D_WC_VIEW_DESCRIPTION = "Описание вью (зоны), его предназначения и/или содержания";

}
