/*
 * Russian error message templates for the report implementation classes, each formatted with one
 * argument.
 */
package ru.miverex.s5.sysaddons.common.services.reports.impl;

interface IS5Resources {

  /**
   * Messages
   */

  String MSG_ERR_REPORT_TEMPLATE_NOT_FOUND = "Отчет %s не найден на сервере.";

  String MSG_ERR_WRONG_DATA_KIND = "Тип результат параметра %s.";

}
