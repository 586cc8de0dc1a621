/*
 * Report service request: a template id, a time interval, and parameter values keyed by string.
 */
package ru.miverex.s5.sysaddons.common.services.reports;

import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.time.ITimeInterval;

/**
 * Вопрос сервису отчетов
 * 
 */
public interface IReportQuestion {

  String templateId();

  ITimeInterval interval();

  IStringMap<IReportParamValue> paramValues();

}
