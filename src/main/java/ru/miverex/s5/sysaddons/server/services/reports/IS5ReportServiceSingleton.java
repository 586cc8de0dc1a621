package ru.miverex.s5.sysaddons.server.services.reports;

import javax.ejb.Local;

import ru.miverex.s5.server.impl.singletons.IS5ServiceSingleton;
import ru.miverex.s5.sysaddons.common.services.reports.IReportAnswer;
import ru.miverex.s5.sysaddons.common.services.reports.IReportQuestion;

/**
 * Сервис запросов и формирования отчетов.
 */
@Local
public interface IS5ReportServiceSingleton
    extends IS5ServiceSingleton {

  /**
   * Обработка запроса
   *
   * @param aQuery {@link IReportQuestion} - запрос
   * @return {@link IReportAnswer} - ответ
   */
  IReportAnswer execQuery(IReportQuestion aQuery);
}
