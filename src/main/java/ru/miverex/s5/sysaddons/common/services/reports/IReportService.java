/*
 * Service identified by SERVICE_ID that answers report questions through execQuery and keeps
 * report templates, which can be fetched by id, listed, added with optional replacement, or
 * removed.
 */
package ru.miverex.s5.sysaddons.common.services.reports;

import ru.miverex.tslib.utils.collections.IList;

/**
 * Сервис формирования отчетов.
 * 
 */
public interface IReportService {

  String SERVICE_ID = "s5.addons.service.reports";

  IReportAnswer execQuery( IReportQuestion aQuestion );

  IReportTemplate getReportTemplate( String aId );

  IList<IReportTemplate> listReportTemplate( boolean aAsAll );

  void addReportTemplate( IReportTemplate aTemplate, boolean aReplace );

  void removeReportTemplate( String aId );

}
