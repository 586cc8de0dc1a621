/*
 * Immutable serializable answer to a report request, pairing the question it answers with a map of
 * result data keyed by string. Both parts are fixed at construction and returned as they are by
 * the accessors.
 */
package ru.miverex.s5.sysaddons.common.services.reports.impl;

import java.io.Serializable;

import ru.miverex.s5.sysaddons.common.services.reports.IReportAnswer;
import ru.miverex.s5.sysaddons.common.services.reports.IReportParamData;
import ru.miverex.s5.sysaddons.common.services.reports.IReportQuestion;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * {@link IReportAnswer} implementation
 */
public class S5ReportAnswer
    implements IReportAnswer, Serializable {

  /**
   * Fixed serialization version; keep it unchanged for instances that are already serialized to
   * stay readable.
   */
  private static final long serialVersionUID = 157157L;

  private final IReportQuestion           question;
  private final IStringMap<IReportParamData> result;

  /**
   * @param aQuestion {@link IReportQuestion} объект полученного запроса
   * @param aResult {@link IStringMap}&lt;{@link IReportParamData}&gt; словарь результата
   */
  public S5ReportAnswer(IReportQuestion aQuestion, IStringMap<IReportParamData> aResult) {
    // Rejects null for either part, so the accessors never return null.
    TsNullArgumentRtException.checkNulls(aQuestion, aResult);
    question = aQuestion;
    result = aResult;
  }

  @Override
  public IReportQuestion reportQuestion() {
    return question;
  }

  @Override
  public IStringMap<IReportParamData> result() {
    // Returns the same map passed to the constructor, with no defensive copy.
    return result;
  }

}
