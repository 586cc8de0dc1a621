package ru.miverex.s5.sysaddons.common.services.reports;

import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Ответ сервиса отчетов на вопрос
 * 
 */
public interface IReportAnswer {

  IReportQuestion reportQuestion();

  /**
   * Results by string key; each entry is either a single value or a timed list.
   */
  IStringMap<IReportParamData> result();

}
