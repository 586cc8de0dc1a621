/*
 * Holds one report result that is either a column of timestamped values or a single cell value,
 * never both. The constructor chosen sets exactly one of the two fields and leaves the other null.
 * dataKind reports which form is held, and each accessor throws if asked for the form that is
 * absent.
 */
package ru.miverex.s5.sysaddons.common.services.reports.impl;

import java.io.Serializable;

import ru.miverex.s5.sysaddons.common.services.reports.IReportParamData;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.temporal.ITemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;

/**
 * {@link IReportParamData} implementation
 */
public class S5ReportParamData
    implements IReportParamData, Serializable {

  private static final long   serialVersionUID = 157157L;
  /**
   * Non-null only when built by the column constructor; in that case singleValue is null.
   */
  private final IList<ITemporalAtomicValue> timedValues;
  /**
   * Non-null only when built by the cell constructor; in that case timedValues is null.
   */
  private final IAtomicValue      singleValue;

  /**
   * column
   *
   * @param aTimedValues
   */
  public S5ReportParamData(IList<ITemporalAtomicValue> aTimedValues) {
    TsNullArgumentRtException.checkNull(aTimedValues);
    timedValues = aTimedValues;
    singleValue = null;
  }

  /**
   * cell
   *
   * @param aSingleValue
   */
  public S5ReportParamData(IAtomicValue aSingleValue) {
    TsNullArgumentRtException.checkNull(aSingleValue);
    timedValues = null;
    singleValue = aSingleValue;
  }

  @Override
  public EDataKind dataKind() {
    // The list is checked first; both constructors reject null arguments, so exactly one branch
    // matches.
    if( timedValues != null ) {
      return EDataKind.TIMED_LIST_VALUE;
    }
    if( singleValue != null ) {
      return EDataKind.SINGLE_VALUE;
    }
    // Reached only if both fields are null, which neither constructor allows.
    throw new TsNotAllEnumsUsedRtException();

  }

  @Override
  public IList<ITemporalAtomicValue> timedValues() {
    if( timedValues == null ) {
      // Asking for the list from a cell result fails, and the message names the kind actually
      // held, SINGLE_VALUE.
      throw new TsIllegalArgumentRtException(IS5Resources.MSG_ERR_WRONG_DATA_KIND, dataKind().name());
    }
    return timedValues;
  }

  @Override
  public IAtomicValue singleValue() {
    if( singleValue == null ) {
      throw new TsIllegalArgumentRtException(IS5Resources.MSG_ERR_WRONG_DATA_KIND, dataKind().name());
    }
    return singleValue;
  }
}
