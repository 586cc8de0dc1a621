/*
 * Holds the localized strings for the users package: one resources object bound to the package
 * name resolves each key when the interface is first initialized, and each constant uses its own
 * field name as its key. These keys match the nmName and description keys in the user and
 * user-role class annotations.
 */
package ru.miverex.s5.common.services.users;

import ru.miverex.s5.utils.resources.S5LocalizedResources;

/**
 * Локализованный интерфейсы для ресурсов пакета.
 */
interface IS5Resources {

  /**
   * Interface fields are implicitly static and initialized in declaration order, so this field
   * must stay above the constants that call it.
   */
  S5LocalizedResources resources = new S5LocalizedResources( IS5Resources.class.getPackage().getName() );

  /**
   * Constants come in pairs, STR_N_ and STR_D_, matching the annotations' nmName and description
   * keys.
   */
  String STR_N_USER_ROLE         = resources.i18n( "STR_N_USER_ROLE" );
  String STR_D_USER_ROLE         = resources.i18n( "STR_D_USER_ROLE" );
  String STR_N_USER              = resources.i18n( "STR_N_USER" );
  String STR_D_USER              = resources.i18n( "STR_D_USER" );
  String STR_N_LOGIN             = resources.i18n( "STR_N_LOGIN" );
  String STR_D_LOGIN             = resources.i18n( "STR_D_LOGIN" );
  String STR_N_PASSWORD          = resources.i18n( "STR_N_PASSWORD" );
  String STR_D_PASSWORD          = resources.i18n( "STR_D_PASSWORD" );
  String STR_N_DESCRIPTION       = resources.i18n( "STR_N_DESCRIPTION" );
  String STR_D_DESCRIPTION       = resources.i18n( "STR_D_DESCRIPTION" );
  String STR_N_ACTIVE            = resources.i18n( "STR_N_ACTIVE" );
  String STR_D_ACTIVE            = resources.i18n( "STR_D_ACTIVE" );
  String STR_N_LINK_ROLES        = resources.i18n( "STR_N_LINK_ROLES" );
  String STR_D_LINK_ROLES        = resources.i18n( "STR_D_LINK_ROLES" );
  String STR_N_LINK_DELEGATED    = resources.i18n( "STR_N_LINK_DELEGATED" );
  String STR_D_LINK_DELEGATED    = resources.i18n( "STR_D_LINK_DELEGATED" );
  String STR_N_EVENT_CONNECTED   = resources.i18n( "STR_N_EVENT_CONNECTED" );
  String STR_D_EVENT_CONNECTED   = resources.i18n( "STR_D_EVENT_CONNECTED" );
  String STR_N_EVENT_DISCONNECTED = resources.i18n( "STR_N_EVENT_DISCONNECTED" );
  String STR_D_EVENT_DISCONNECTED = resources.i18n( "STR_D_EVENT_DISCONNECTED" );

}
