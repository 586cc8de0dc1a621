/*
 * Turns a time-ordered stream of historical values for one ugwi into report points over
 * fixed-width time buckets. The caller feeds values one by one through aggregate, which keeps a
 * running MIN, MAX, AVERAGE, SUMMA or COUNT for the current bucket and flushes it when a later
 * timestamp passes the bucket end. The NULL importer marks the end of data: it flushes the last
 * bucket and returns the whole result list. Each flushed point bumps the counter passed in, and a
 * flush throws once that counter is over the configured answer size.
 */
package ru.miverex.s5.sysaddons.server.services.reports.impl;

import ru.miverex.s5.common.ugwi.IUgwi;
import ru.miverex.s5.server.services.histdata.IS5HistDataAggregator;
import ru.miverex.s5.server.services.histdata.sequences.ITemporalValueImporter;
import ru.miverex.s5.sysaddons.common.services.reports.EReportFunc;
import ru.miverex.s5.sysaddons.common.services.reports.IReportServiceOptions;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.temporal.ITemporalAtomicValue;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemLinkedList;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.time.ITimeInterval;

/**
 * Вычислитель значений на запрашиваемом диапазоне времени.
 * <p>
 * Контролирует размер ответа: в случае выхода за лимит - исключение.
 */
class S5ReportAggregator
    implements IS5HistDataAggregator {

  private final ILogger             logger;
  private final IOptionSet          reportServiceOptions;
  private final IUgwi               ugwi;
  private final EAtomicType         type;
  private final ITimeInterval       interval;
  private final long                aggregationStep;
  private final EReportFunc         aggregation;
  private final S5ReportValueCounter counter;
  /**
   * Collects every emitted point; it is returned only on the final NULL call, and intermediate
   * calls return IList.EMPTY.
   */
  private final IListEdit<ITemporalAtomicValue> result = new ElemLinkedList<>();
  private IAtomicValue                          lastValue     = IAtomicValue.NULL;
  private long                                  intervalStartTime;
  private long                                  intervalEndTime;
  /**
   * Number of values folded into the current bucket; zero means the bucket has nothing to emit.
   */
  private long                                  intervalCount = 0;
  /**
   * Bucket width actually used; a zero step means one bucket spanning the whole interval, e.g.
   * 1000..4999 gives 4000.
   */
  private final long                            factAggregationStep;
  /**
   * Limit on emitted points; zero or less disables the size check.
   */
  private final int                             answerSize;
  private double                                intervalValue;

  S5ReportAggregator(IUgwi aUgwi, EAtomicType aType, ITimeInterval aInterval, EReportFunc aAggregation,
      long aAggregationStep, S5ReportValueCounter aCounter, IOptionSet aReportServiceOptions, ILogger aLogger) {
    TsNullArgumentRtException.checkNulls(aUgwi, aType, aInterval, aAggregation, aCounter, aReportServiceOptions);
    ugwi = aUgwi;
    // Проверка возможности выполнения агрегации для заданного типа значений
    switch (aAggregation) {
      case NONE:
        break;
      case MIN:
      case MAX:
      case AVERAGE:
      case SUMMA:
      case COUNT:
        if (aType == EAtomicType.STRING || aType == EAtomicType.MIME) {
          throw new TsIllegalArgumentRtException(IS5Resources.MSG_ERR_WRONG_TYPE, aType);
        }
        break;
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
    switch (aAggregation) {
      case NONE:
      case MIN:
      case MAX:
      case SUMMA: {
        type = aType;
        break;
      }
      case AVERAGE: {
        // Averaging booleans stays boolean (rounded at 0.5 in createValue); any other type becomes
        // FLOATING so a mean such as 2.5 keeps its fraction.
        type = (aType == EAtomicType.BOOLEAN) ? EAtomicType.BOOLEAN : EAtomicType.FLOATING;
        break;
      }
      case COUNT: {
        // COUNT always yields an integer count, whatever the source type.
        type = EAtomicType.INTEGER;
        break;
      }
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
    interval = aInterval;
    aggregation = aAggregation;
    aggregationStep = aAggregationStep;
    factAggregationStep = ( (aAggregationStep == 0) ? interval.endTime() - interval.startTime() + 1
        : aAggregationStep );
    intervalStartTime = interval.startTime();
    // With a step, the first bucket is aligned to a multiple of the step, e.g. start 90000 and
    // step 60000 gives end (90000/60000)*60000+60000-1 = 119999.
    intervalEndTime = (aAggregationStep == 0) ? interval.endTime()
        : ( intervalStartTime / factAggregationStep ) * factAggregationStep + factAggregationStep - 1;
    intervalCount = 0;
    intervalValue = 0;
    // Инициализация стартового значения в интервале
    if ( aAggregation == EReportFunc.MIN ) {
      // Starting MIN at the largest double and MAX at its negative lets the first value always
      // replace the seed.
      intervalValue = Double.MAX_VALUE;
    }
    if ( aAggregation == EReportFunc.MAX ) {
      intervalValue = -Double.MAX_VALUE;
    }
    counter = aCounter;
    reportServiceOptions = aReportServiceOptions;
    answerSize = IReportServiceOptions.ANSWER_SIZE.getValue( reportServiceOptions ).asInt();
    logger = aLogger;
  }

  // ------------------------------------------------------------------------------------
  // IS5HistDataAggregator
  //
  @Override
  public long aggregationStep() {
    return aggregationStep;
  }

  /**
   * Callers must pass values in timestamp order, since a bucket is closed as soon as a later
   * timestamp passes its end and is never reopened.
   */
  @Override
  public IList<ITemporalAtomicValue> aggregate(ITemporalValueImporter aValue) {
    TsNullArgumentRtException.checkNull( aValue );
    // Последнее значение
    if ( aValue == ITemporalValueImporter.NULL ) {
      addValue();
      return result;
    }
    // Пропускаем не назначенные значения
    if ( !aValue.isAssigned() ) {
      return IList.EMPTY;
    }
    // Раскладываем по интервалам
    if ( aggregation == EReportFunc.NONE ) {
      // Без агрегации: значения добавляются как есть
      IAtomicValue value = aValue.isAssigned() ? createValue( type, aValue.asDouble() ) : IAtomicValue.NULL;
      // Without aggregation each value is stored at its own timestamp; these points do not go
      // through addValue, so they are not counted or limited.
      result.add( new TemporalAtomicValue( aValue.timestamp(), value ) );
      return IList.EMPTY;
    }
    long timestamp = aValue.timestamp();
    // Перешли интервал?
    if ( timestamp > intervalEndTime ) {
      // Добавляем данные еще не добавленных интервалов
      addValue();
      // Определим новый интервал
      intervalStartTime = ( timestamp / factAggregationStep ) * factAggregationStep;
      // The new bucket is the aligned one containing the timestamp; buckets skipped over with no
      // values emit nothing, e.g. step 60000 and timestamp 250000 gives 240000..299999.
      intervalEndTime = ( timestamp / factAggregationStep ) * factAggregationStep + factAggregationStep - 1;
      // Инициализация
      intervalCount = 0;
      intervalValue = 0;
      // Инициализация стартового значения в новом интервале
      if ( aggregation == EReportFunc.MIN ) {
        intervalValue = Double.MAX_VALUE;
      }
      if ( aggregation == EReportFunc.MAX ) {
        intervalValue = -Double.MAX_VALUE;
      }
    }
    // Добавляем значение в интервал
    double value = aValue.asDouble();
    // Вычисляем текущее значение
    switch (aggregation) {
      // Running mean without a stored sum: with mean 2.0 over one value, a new 4.0 gives 2.0*1/2 +
      // 4.0/2 = 3.0.
      case AVERAGE: {
        // Вычисляем текущее значение
        intervalValue = intervalValue * intervalCount / (intervalCount + 1) + (value) / (intervalCount + 1);
        break;
      }
      case COUNT: {
        intervalValue = intervalCount + 1;
        break;
      }
      case MIN: {
        intervalValue = (intervalValue > value) ? value : intervalValue;
        break;
      }
      case MAX: {
        intervalValue = intervalValue < value ? value : intervalValue;
        break;
      }
      case SUMMA: {
        if ( type != EAtomicType.BOOLEAN ) {
          // Суммируем числовые значения
          intervalValue += value;
          break;
        }
        // Для логических значений - как при усреднении
        intervalValue = intervalValue * intervalCount / (intervalCount + 1) + (value) / (intervalCount + 1);
        // For booleans SUMMA is averaged like AVERAGE, so createValue yields true when at least
        // half of the values read as 0.5 or more.
        break;
      }
      case NONE:
        throw new TsInternalErrorRtException();
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
    // Must follow the switch, because AVERAGE and COUNT use the count before this value is
    // included.
    intervalCount++;
    // Возвращаем пустой список
    return IList.EMPTY;
  }

  private void addValue() {
    // Контроль размера ответа
    if ( answerSize > 0 && counter.current() > answerSize ) {
      // Checked before adding, so with a limit of 100 the flush that finds the counter at 101
      // throws; the step is divided by 1000 to fill the seconds slot of the message.
      Integer ag = (int) (factAggregationStep / 1000);
      Integer as = answerSize;
      throw new S5ReportException( IS5Resources.MSG_ERR_OUTPUT_SIZE_LIMIT, ugwi, interval, ag, as );
    }
    // Обработаем то что досоставилось
    if ( intervalCount == 0 ) {
      // Empty buckets, including the whole stream for NONE, are not emitted.
      return;
    }
    // Each point is stamped with its bucket start, not with the time of any source value.
    lastValue = createValue( type, intervalValue );
    result.add( new TemporalAtomicValue( intervalStartTime, lastValue ) );
    counter.add( 1 );
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //

  private static IAtomicValue createValue(EAtomicType aType, double aValue) {
    return switch (aType) {
      case NONE, STRING, MIME -> throw new TsIllegalArgumentRtException();
      case BOOLEAN -> aValue < 0.5 ? DvUtils.DV_FALSE : DvUtils.DV_TRUE;
      // The cast truncates toward zero, so an integer MIN, MAX or SUMMA carried as 2.9 becomes 2.
      case INTEGER -> DvUtils.avInt( (long) aValue );
      case FLOATING -> DvUtils.avFloat( aValue );
      case TIMESTAMP -> DvUtils.avTimestamp( (long) aValue );
      default -> throw new TsNotAllEnumsUsedRtException();
    };
  }
}
