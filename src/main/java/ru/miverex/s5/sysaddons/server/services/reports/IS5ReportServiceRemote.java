package ru.miverex.s5.sysaddons.server.services.reports;

import javax.ejb.Remote;

import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.s5.sysaddons.common.services.reports.IReportService;

/**
 * Сервис запросов и формирования отчетов.
 */
@Remote
public interface IS5ReportServiceRemote
    extends IReportService, IS5ServiceRemote {

}
