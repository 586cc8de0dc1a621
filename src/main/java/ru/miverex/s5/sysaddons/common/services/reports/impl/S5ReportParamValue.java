/*
 * Serializable parameter of a report request: the data item it refers to by IUgwi, the aggregation
 * function to apply, and that function's arguments.
 */
package ru.miverex.s5.sysaddons.common.services.reports.impl;

import java.io.Serializable;

import ru.miverex.s5.common.ugwi.IUgwi;
import ru.miverex.s5.sysaddons.common.services.reports.EReportFunc;
import ru.miverex.s5.sysaddons.common.services.reports.IReportParamValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSet;

/**
 * {@link IReportParamValue} implementation
 */
public class S5ReportParamValue
    implements IReportParamValue, Serializable {

  private static final long   serialVersionUID = 157157L;

  private final IUgwi ugwi;
  private final EReportFunc  func;
  /**
   * The class owns its own option set; the caller's arguments are copied into it by the
   * constructor.
   */
  private final IOptionSetEdit args = new OptionSet();

  public S5ReportParamValue(IUgwi aUgwi, EReportFunc aFunc, IOptionSet aArgs ) {
    TsNullArgumentRtException.checkNulls(aUgwi, aFunc, aArgs);
    ugwi = aUgwi;
    func = aFunc;
    // Adds the given options to the internal set, so later edits to aArgs are not seen here.
    args.addOpSet(aArgs);
  }

  @Override
  public IUgwi ugwi() {
    return ugwi;
  }

  @Override
  public EReportFunc func() {
    return func;
  }

  @Override
  public IOptionSet args() {
    // Returns the internal editable set, typed as read-only IOptionSet.
    return args;
  }
}
