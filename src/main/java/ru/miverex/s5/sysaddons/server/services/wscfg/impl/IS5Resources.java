/*
 * Russian text for the default workstation configuration object and the log message about a newly
 * created class.
 */
package ru.miverex.s5.sysaddons.server.services.wscfg.impl;

/**
 * Localizable string resources.
 */
interface IS5Resources {

  String STR_DEFWCCFG_NAME        = "Конфигурация по умолчанию";
  String STR_DEFWCCFG_DESCRIPTION = "Конфигурация для пользователей, которым явно не назначена конфигурация АРМ";

  String FMT_INFO_CLASS_INFO_CREATED = "Сервис %s: создано описание класса %s (%s)";

}
