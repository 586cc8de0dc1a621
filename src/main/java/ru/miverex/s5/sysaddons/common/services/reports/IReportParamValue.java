/*
 * Pairs a ugwi with the EReportFunc aggregation applied to it and an option set of arguments.
 */
package ru.miverex.s5.sysaddons.common.services.reports;

import ru.miverex.s5.common.ugwi.IUgwi;
import ru.miverex.tslib.patterns.opset.IOptionSet;

/**
 * Параметр отчета
 * 
 */
public interface IReportParamValue {

  IUgwi ugwi();

  EReportFunc func();

  IOptionSet args();

}
