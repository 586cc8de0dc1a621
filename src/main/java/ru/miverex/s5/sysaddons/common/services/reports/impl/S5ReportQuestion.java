package ru.miverex.s5.sysaddons.common.services.reports.impl;

import java.io.Serializable;

import ru.miverex.s5.sysaddons.common.services.reports.IReportParamValue;
import ru.miverex.s5.sysaddons.common.services.reports.IReportQuestion;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.time.ITimeInterval;
import ru.miverex.tslib.utils.time.TimeInterval;

/**
 * Implementation of {@link IReportQuestion}
 */
public class S5ReportQuestion
    implements IReportQuestion, Serializable {

  private static final long serialVersionUID = 157157L;

  private String templateId;
  private ITimeInterval interval;
  private IStringMapEdit<IReportParamValue> params = new StringMap<>();

  /**
   * Constructor
   *
   * @param aTemplateId String - the report template ID
   * @param aInterval {@link ITimeInterval} - the time interval
   */
  public S5ReportQuestion( String aTemplateId, ITimeInterval aInterval ) {
    TsNullArgumentRtException.checkNulls( aTemplateId, aInterval );
    // The template ID must be a valid ID name, while parameter IDs in addParam and removeParam are
    // checked as ID paths.
    StridUtils.checkValidIdName( aTemplateId );
    this.templateId = aTemplateId;
    setInterval( aInterval );
  }

  /**
   * Set the interval
   *
   * @param aInterval {@link ITimeInterval} - the interval
   */
  public void setInterval( ITimeInterval aInterval ) {
    TsNullArgumentRtException.checkNull( aInterval );
    // Keeps its own TimeInterval built from the start and end times rather than the caller's
    // object.
    this.interval = new TimeInterval( aInterval.startTime(), aInterval.endTime() );
  }

  /**
   * Add a parameter
   *
   * @param aParamId String - parameter ID
   * @param aParam {@link IReportParamValue} - the parameter
   */
  public void addParam( String aParamId, IReportParamValue aParam ) {
    TsNullArgumentRtException.checkNull( aParam );
    StridUtils.checkValidIdPath( aParamId );
    // A value already stored under the same ID is replaced.
    params.put( aParamId, aParam );
  }

  /**
   * Remove the parameter
   *
   * @param aParamId String - parameter ID
   */
  public void removeParam( String aParamId ) {
    StridUtils.checkValidIdPath( aParamId );
    params.remove( aParamId );
  }


  // ------------------------------------------------------------------------------------
  // IReportQuestion
  //
  @Override
  public String templateId() {
    return templateId;
  }

  @Override
  public ITimeInterval interval() {
    return interval;
  }

  @Override
  public IStringMap<IReportParamValue> paramValues() {
    // The live map is returned, so later addParam and removeParam calls show through it.
    return params;
  }

}
