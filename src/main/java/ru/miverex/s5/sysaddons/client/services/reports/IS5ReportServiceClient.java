package ru.miverex.s5.sysaddons.client.services.reports;

import ru.miverex.s5.sysaddons.common.services.reports.IReportService;

/**
 * Report service client interface.
 *
 */
public interface IS5ReportServiceClient
    extends IReportService {

  // nop

}
