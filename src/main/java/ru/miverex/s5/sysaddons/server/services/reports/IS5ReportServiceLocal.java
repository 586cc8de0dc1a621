package ru.miverex.s5.sysaddons.server.services.reports;

import javax.ejb.Local;

import ru.miverex.s5.server.services.IS5ServiceLocal;
import ru.miverex.s5.sysaddons.common.services.reports.IReportService;

/**
 * Сервис запросов и формирования отчетов.
 */
@Local
public interface IS5ReportServiceLocal
    extends IReportService, IS5ServiceLocal {

}
