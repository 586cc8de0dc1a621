/*
 * Turns a report answer and its template, both supplied through init, into Jasper data-source and
 * parameter objects.
 */
package ru.miverex.s5.sysaddons.common.services.reports;

public interface IReportProvider {

  /**
   * Данные для отчета
   */
  Object getJasperDataSource();

  /**
   * Параметры для отчета
   */
  Object getJasperParams();

  void init( IReportAnswer aAnswer, IReportTemplate aTemplate );

  IReportTemplate reportTemplate();

  IReportAnswer reportAnswer();
}
