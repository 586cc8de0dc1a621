package ru.miverex.s5.sysaddons.server.services.reports.impl;

import javax.ejb.ConcurrencyManagement;
import javax.ejb.ConcurrencyManagementType;
import javax.ejb.DependsOn;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Lock;
import javax.ejb.LockType;
import javax.ejb.Singleton;
import javax.ejb.Startup;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;

import ru.miverex.s5.common.options.IOptions;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.impl.S5ReadHistDataSet;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.common.ugwi.IUgwi;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceUtils;
import ru.miverex.s5.server.impl.singletons.IS5SingletonApi;
import ru.miverex.s5.server.impl.singletons.S5ServiceSingletonBase;
import ru.miverex.s5.server.services.histdata.IS5HistDataAggregator;
import ru.miverex.s5.server.services.histdata.IS5HistDataServiceSingleton;
import ru.miverex.s5.server.services.histdata.sequences.ITemporalValueImporter;
import ru.miverex.s5.server.services.objs.IS5ObjServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.IS5ClassServiceSingleton;
import ru.miverex.s5.sysaddons.common.services.reports.EReportFunc;
import ru.miverex.s5.sysaddons.common.services.reports.IReportAnswer;
import ru.miverex.s5.sysaddons.common.services.reports.IReportParamData;
import ru.miverex.s5.sysaddons.common.services.reports.IReportParamValue;
import ru.miverex.s5.sysaddons.common.services.reports.IReportParamsDefinitions;
import ru.miverex.s5.sysaddons.common.services.reports.IReportQuestion;
import ru.miverex.s5.sysaddons.common.services.reports.IReportServiceOptions;
import ru.miverex.s5.sysaddons.common.services.reports.impl.S5ReportAnswer;
import ru.miverex.s5.sysaddons.common.services.reports.impl.S5ReportParamData;
import ru.miverex.s5.sysaddons.server.services.reports.IS5ReportServiceSingleton;
import ru.miverex.s5.utils.S5UgwiUtils;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.avtree.IAvTree;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.temporal.ITemporalAtomicValue;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.time.EQueryIntervalType;
import ru.miverex.tslib.utils.time.ITimeInterval;
import ru.miverex.tslib.utils.time.QueryInterval;

/**
 * Сервис для получения отчетов на заданные параметры.
 */
@Startup
@Singleton
@LocalBean
@DependsOn( "S5InitialSingleton" )
@TransactionManagement( TransactionManagementType.CONTAINER )
@TransactionAttribute( TransactionAttributeType.SUPPORTS )
@ConcurrencyManagement( ConcurrencyManagementType.CONTAINER )
@Lock( LockType.READ )
public class S5ReportServiceSingleton
    extends S5ServiceSingletonBase
    implements IS5ReportServiceSingleton {

  @EJB
  private IS5ClassServiceSingleton classServiceSingleton;

  @EJB
  private IS5ObjServiceSingleton objServiceSingleton;

  @EJB
  private IS5HistDataServiceSingleton histDataServiceSingleton;

  public S5ReportServiceSingleton() {
    super( "s5.addons.service.reports" ); //$NON-NLS-1$
  }

  @Override
  protected void doInit( IS5SingletonApi aSingletonApi ) {
    // Ничего не делаем
  }

  @Override
  protected void doClose() {
    // Ничего не делаем
  }

  @Override
  protected IOptions doConfigurationOptions() {
    // The anonymous subclass supplies the default values of every report service option.
    return new IReportServiceOptions() {
      // Используем все дефолтные параметры
    };
  }

  @Override
  protected void onServiceConfigChanged( IAvTree aPrevConfig, IAvTree aNewConfig ) {
    // TODO Реагировать на изменение конфигурации
  }

  @Override
  public IReportAnswer execQuery( IReportQuestion aReportQuestion ) {
    TsNullArgumentRtException.checkNull( aReportQuestion );
    ITimeInterval interval = aReportQuestion.interval();
    IStringMap<IReportParamValue> params = aReportQuestion.paramValues();

    IStringList paramIds = params.ids();
    IList<IReportParamValue> paramValues = params.values();

    S5ReadHistDataSet rootDataSet = histDataServiceSingleton.getRootHistDataSet();
    // Инфо для запроса из архива
    IListEdit<IHistDataInfo> infoes = new ElemArrayList<>( true );
    // Соответствие каждого параметра его значениям в infoes
    IListEdit<IIntList> histDataIndexes = new ElemArrayList<>( paramValues.size() );
    // Загрузчики для каждого параметра
    IListEdit<IS5HistDataAggregator> aggregators = new ElemArrayList<>( paramValues.size() );

    // Счётчик количества значений
    S5ReportValueCounter counter = new S5ReportValueCounter();

    ILogger logger = logger();

    for( int index = 0, n = paramValues.size(); index < n; index++ ) {
      IReportParamValue param = paramValues.get( index );

      // Собираем информацию для запроса данных из БД
      IIntListEdit hdi = new IntArrayList();
      histDataIndexes.add( hdi );

      IUgwi ugwi = param.ugwi();
      EReportFunc func = param.func();
      long step = param.args().getLong( IReportParamsDefinitions.AGR_STEP );

      if( ugwi.dataId() != null ) {
        // Для типовых данных находим все подходящие объекты и запрашиваем нужное значение
        ILongList objIds = S5UgwiUtils.objIdsByUgwi( objServiceSingleton, ugwi );
        IStringList dataIds = S5UgwiUtils.dataIdsByUgwi( classServiceSingleton, ugwi );

        for( long objId : objIds ) {
          for( String dataId : dataIds ) {
            int rootIndex = rootDataSet.indexOfCod( new Cod( objId, dataId ) );
            if( rootIndex < 0 ) {
              // Every object and data id pair found for the ugwi must exist in the root data set.
              // A single missing pair fails the whole query.
              throw new TsIllegalArgumentRtException( "В системе нет данного ugwi = %s", ugwi );
            }

            // Описания самих данных запрашиваем из корневого набора данных.
            IHistDataInfo info = rootDataSet.info( rootIndex );
            EAtomicType type = info.dataType().atomicType();

            // Собираем информацию для запроса данных из БД
            int infoIndex = infoes.add( info );

            // Собираем все функции расчета параметра
            IOptionSet configs = getServiceConfig().fields();
            // Exactly one aggregator is added for each info, at the same position. These two lists
            // must stay the same length.
            aggregators.add( new S5ReportAggregator( ugwi, type, interval, func, step, counter, configs, logger ) );

            // hdi collects this parameter's positions in infoes. It is used later to pick the
            // parameter's own sequences out of the combined result.
            hdi.add( infoIndex );
          }
        }

      }
    }

    // time0, time1 and time2 split the total time in the log into archive reading and processing.
    long time0 = System.currentTimeMillis();

    // Запрашиваем данные из БД
    IList<IHistDataSequence> histDataValues = IList.EMPTY;
    try {
      histDataValues = histDataServiceSingleton.readAggregatedSequences( infoes, aggregators, //
          new QueryInterval( EQueryIntervalType.OSOE, interval.startTime(), interval.endTime() ) );
    }
    catch( RuntimeException e ) {
      // Only an S5ReportException nested two causes deep is rethrown as is. This lets the caller
      // receive the report error itself instead of its wrapper.
      if( e.getCause() != null && e.getCause().getCause() instanceof S5ReportException ) {
        throw (S5ReportException)e.getCause().getCause();
      }
      throw e;
    }

    long time1 = System.currentTimeMillis();

    IStringMapEdit<IReportParamData> result = new StringMap<>();

    // Обрабатываем полученные данные по конкретным параметрам
    for( int index = 0, n = paramValues.size(); index < n; index++ ) {
      String paramId = paramIds.get( index );
      IReportParamValue param = paramValues.get( index );

      // This relies on readAggregatedSequences returning one sequence per entry of infoes, in the
      // same order. It also relies on infoes and aggregators being filled in lockstep above. A
      // parameter without a data id has an empty index list, so it gets no sequences.
      IList<IHistDataSequence> reportData = histDataValues.fetch( histDataIndexes.get( index ) );

      // Функция агрегации.
      EReportFunc func = param.func();
      // REPEAT_BY_EMPTY is read first, then replaced when it was not given explicitly. By default,
      // empty slots repeat the previous value for every function except COUNT, where they become
      // NULL.
      boolean repeat = param.args().getBool( IReportParamsDefinitions.REPEAT_BY_EMPTY );
      if( !param.args().hasValue( IReportParamsDefinitions.REPEAT_BY_EMPTY ) ) {
        // По умолчанию всегда, кроме функции COUNT
        repeat = func != EReportFunc.COUNT;
      }
      long aggregationStep = param.args().getLong( IReportParamsDefinitions.AGR_STEP );
      // Непосредственно расчет результата
      IReportParamData value = calcAggregationValue( reportData, interval, func, repeat, aggregationStep );
      result.put( paramId, value );
    }

    long time2 = System.currentTimeMillis();

    int valueCount = 0;
    // This counts the values of all sequences read, across all parameters, for the log line.
    for( IHistDataSequence sequence : histDataValues ) {
      valueCount += S5SequenceUtils.getValuesCount( sequence );
    }

    // Пишем время выполнения в логи
    Integer pc = paramValues.size();
    Integer ic = infoes.size();
    Integer vc = valueCount;
    Long at = time2 - time0;
    Long rt = time1 - time0;
    Long ht = time2 - time1;

    logger().info(
        "Подготовлен отчет %s (%s. params = %d, infoes = %d values = %d) за %d (мсек). Время чтения %d (мсек). Время обработки %d (мсек)",
        aReportQuestion.templateId(), interval, pc, ic, vc, at, rt, ht );

    return new S5ReportAnswer( aReportQuestion, result );
  }

  /**
   * Возвращает итоговое значение вычисления функции.
   *
   * @param aHistDataValues {@link IList}<{@link IHistDataSequence}> - последовательности значений архивных данных.
   * @param aInterval {@link ITimeInterval} - временной интервал расчета.
   * @param aFunc {@link EReportFunc} - функция вычисления
   * @param aRepeatByFunc boolean - флаг повтора предыдущего значения для пустых интервалов
   * @param aAggregationStep long - шаг агрегации, 0 - без группировки, только итоги
   * @return {@link IReportParamData} - значения отчета для одного параметра.
   */
  private static IReportParamData calcAggregationValue( IList<IHistDataSequence> aHistDataValues, //
      ITimeInterval aInterval, //
      EReportFunc aFunc, boolean aRepeatByFunc, long aAggregationStep ) {
    TsNullArgumentRtException.checkNulls( aInterval, aFunc, aHistDataValues );

    // NONE skips aggregation entirely and returns every value of every sequence merged by time.
    if( aFunc == EReportFunc.NONE ) {
      return calcAllValue( aHistDataValues );
    }

    long startTime = aInterval.startTime();
    long endTime = aInterval.endTime();

    // When the step is 0, the whole interval counts as one slot. For example, start 0 and end 999
    // give a step of 1000. This substitute step also keeps the divisions at the slot switch from
    // dividing by zero.
    long aggregationStep = aAggregationStep == 0 ? endTime - startTime + 1 : aAggregationStep;

    // Тип агрегации значений
    EAtomicType type = calcAggregationValueType( aHistDataValues );

    // Определяем тип результата после вычисления итоговой функции
    switch( aFunc ) {
      case NONE:
      case MIN:
      case MAX:
      case SUMMA:
        // Тип не изменился
        break;

      case AVERAGE:
        type = EAtomicType.FLOATING;
        break;

      case COUNT:
        type = EAtomicType.INTEGER;
        break;

      default:
        throw new TsNotAllEnumsUsedRtException();
    }

    // Результирующие значения
    int count = aHistDataValues.size();
    // Готовим список импортеров, для упрощения навигации
    IListEdit<ITemporalValueImporter> nextImporters = new ElemArrayList<>( count );
    // Подсчитываем общее количество значений
    int resultSize = 0;
    for( int index = 0; index < count; index++ ) {
      IHistDataSequence sequence = aHistDataValues.get( index );
      // Each sequence is rewound to the start of its own interval before import. This way reading
      // always begins at its first value.
      sequence.setImportTime( sequence.interval().startTime() );
      nextImporters.add( sequence.hasImport() ? sequence.nextImport() : ITemporalValueImporter.NULL );
      resultSize += S5SequenceUtils.getValuesCount( sequence );
    }

    // Итоги для каждого временного слота
    long intervalStartTime = startTime;
    // The first slot starts at the requested start time itself, but it ends on a step boundary.
    // For example, with start 12345 and step 1000, the slot is 12345..12999 (12000 + 1000 - 1).
    // All later slots are aligned to multiples of the step.
    long intervalEndTime = aAggregationStep == 0 ? endTime : //
        intervalStartTime / aggregationStep * aggregationStep + aggregationStep - 1;

    double intervalSumma = 0;
    long intervalCount = 0;
    // The max starts at -Double.MAX_VALUE, not at Double.MIN_VALUE, because Double.MIN_VALUE is
    // positive. The first assigned value replaces both bounds.
    double intervalMin = Double.MAX_VALUE;
    double intervalMax = -Double.MAX_VALUE;
    long intervalAfterTimestamp = Long.MAX_VALUE;

    // The initial capacity is the average number of values per sequence. Math.max guards the
    // division when a parameter has no sequences.
    IListEdit<ITemporalAtomicValue> result = new ElemArrayList<>( resultSize / Math.max( count, 1 ) );
    IAtomicValue lastValue = IAtomicValue.NULL;

    // Алгоритм:
    // 1. Берём из последовательностей значения до конца интервала агрегации
    // 2. Вычисляем значения функции
    // 3. Запоминаем для каждой последовательности первое значение за пределами интервала
    // 4. Если агрегация без шага, то возвращаем итоговое значение функции
    // 5. Если с шагом, то добавляем на начало интервала значение функции (для пустого интервала - повтор или NULL)
    // 6. Переключаемся на интервал, содержащий самое раннее из следующих значений
    while( true ) {
      for( int index = 0; index < count; index++ ) {
        ITemporalValueImporter importer = nextImporters.get( index );
        // ITemporalValueImporter.NULL marks a sequence that has no more values. It is compared by
        // identity, so only this exact instance counts as the end.
        if( importer == ITemporalValueImporter.NULL ) {
          // Больше ничего не читаем
          continue;
        }
        IHistDataSequence sequence = aHistDataValues.get( index );
        while( true ) {
          long timestamp = importer.timestamp();
          if( timestamp > intervalEndTime ) {
            // Следующее значение уже из другого интервала
            nextImporters.set( index, importer );
            if( intervalAfterTimestamp == Long.MAX_VALUE || intervalAfterTimestamp > timestamp ) {
              // Запоминаем первое значение
              intervalAfterTimestamp = timestamp;
            }
            break;
          }
          // TODO Разобраться с типом данных
          if( importer.isAssigned() ) {
            double value = importer.asDouble();
            intervalSumma += value;
            intervalCount++;
            intervalMin = intervalMin > value ? value : intervalMin;
            intervalMax = intervalMax < value ? value : intervalMax;
          }
          importer = sequence.hasImport() ? sequence.nextImport() : ITemporalValueImporter.NULL;
          if( importer == ITemporalValueImporter.NULL ) {
            // Больше ничего не читаем
            nextImporters.set( index, ITemporalValueImporter.NULL );
            break;
          }
        }
      }

      // Закончили читать данные, вычисляем значение для интервала
      boolean hasIntervalValue = intervalCount > 0;

      // The slot is complete when no sequence has a value past the end of the current slot. In
      // that case no slot follows.
      boolean completed = intervalAfterTimestamp == Long.MAX_VALUE;

      // Обработка данных при агрегации без шага
      if( completed && aAggregationStep == 0 ) {
        switch( aFunc ) {
          case NONE:
            // Должно было быть обработано перед входом
            throw new TsInternalErrorRtException();
          case MIN:
            return createSingleReportParamData( type, hasIntervalValue, intervalMin );
          case MAX:
            return createSingleReportParamData( type, hasIntervalValue, intervalMax );
          case AVERAGE:
            // When intervalCount is 0, the quotient is NaN rather than an exception.
            // createSingleReportParamData then returns NULL without using it.
            return createSingleReportParamData( type, hasIntervalValue, intervalSumma / intervalCount );
          case SUMMA:
          // COUNT adds up the stored values just as SUMMA does; only its result type differs.
          case COUNT:
            // В обоих случаях результатом будет сумма
            return createSingleReportParamData( type, hasIntervalValue, intervalSumma );
          default:
            throw new TsNotAllEnumsUsedRtException();
        }
      }

      // Обработка данных при агрегации с шагом и непустом интервале
      if( hasIntervalValue && aAggregationStep > 0 ) {
        // Значение функции на интервале
        IAtomicValue value = IAtomicValue.NULL;
        switch( aFunc ) {
          case NONE:
            // Должно было быть обработано перед входом
            throw new TsInternalErrorRtException();
          case MIN:
            value = createTimeListValue( type, intervalMin );
            break;
          case MAX:
            value = createTimeListValue( type, intervalMax );
            break;
          case AVERAGE:
            value = createTimeListValue( type, intervalSumma / intervalCount );
            break;
          case SUMMA:
          case COUNT:
            // В обоих случаях результатом будет сумма
            value = createTimeListValue( type, intervalSumma );
            break;
          default:
            throw new TsNotAllEnumsUsedRtException();
        }
        // The last computed value is remembered so that following empty slots can repeat it when
        // repeat is on.
        lastValue = value;
        // На текущее время добавляем расчетное значение
        result.add( new TemporalAtomicValue( intervalStartTime, value ) );
      }
      // Обработка данных при агрегации с шагом и пустыми интервалами, но с флагом repeat.
      // В этом случае копируем в пустые интервалы значения из предыдущего интервала (по умолчанию).
      if( !hasIntervalValue && aAggregationStep > 0 && aRepeatByFunc ) {
        // If no slot has had a value yet, the repeated value is NULL.
        result.add( new TemporalAtomicValue( intervalStartTime, //
            lastValue ) );
      }
      // Обработка данных при агрегации с шагом и пустыми интервалами, но без флага repeat.
      // В этом случае заполняем пустые интервалы NULL-ми.
      if( !hasIntervalValue && aAggregationStep > 0 && !aRepeatByFunc ) {
        result.add( new TemporalAtomicValue( intervalStartTime, //
            IAtomicValue.NULL ) );
      }

      if( completed ) {
        // Интервалов больше нет
        return new S5ReportParamData( result );
      }

      // Переключаемся на следующий интервал
      intervalStartTime = intervalAfterTimestamp / aggregationStep * aggregationStep;
      intervalEndTime = intervalStartTime / aggregationStep * aggregationStep + aggregationStep - 1;

      intervalSumma = 0;
      intervalCount = 0;
      intervalMin = Double.MAX_VALUE;
      intervalMax = -Double.MAX_VALUE;
      // The per-slot totals are reset so that each slot is computed on its own.
      intervalAfterTimestamp = Long.MAX_VALUE;
    }
  }

  /**
   * Возвращает результат без вычисления функции. В этом случае данные просто мержатся со всех объектов и всех
   * параметров.
   *
   * @param aHistDataValues {@link IList}<{@link IHistDataSequence}> - последовательности значений архивных данных.
   * @return {@link IReportParamData} - значения отчета для одного параметра.
   */
  private static IReportParamData calcAllValue( IList<IHistDataSequence> aHistDataValues ) {
    TsNullArgumentRtException.checkNulls( aHistDataValues );

    int count = aHistDataValues.size();

    // Готовим список под след. элемент последовательности
    IListEdit<ITemporalAtomicValue> nextValues = new ElemArrayList<>( count );
    // Подсчитываем общее количество значений
    int resultSize = 0;
    for( int index = 0; index < count; index++ ) {
      IHistDataSequence sequence = aHistDataValues.get( index );
      // Each sequence is rewound to the start of its own interval before the merge reads it.
      sequence.setCurrTime( sequence.interval().startTime() );
      nextValues.add( sequence.hasNext() ? sequence.nextValue() : ITemporalAtomicValue.NULL );
      resultSize += S5SequenceUtils.getValuesCount( sequence );
    }

    // На вход приходит фактически неупорядоченный набор данных нескольких параметров.
    // В задачу этой функции входит упорядочивание данных.
    // Алгоритм:
    // 1. Проверяем все хранимые значения всех последовательностей и выбираем самое раннее по дате.
    // 2. Записываем самое раннее значение в результат. Читаем следующее значение из выбранной последова. Возвращаемся
    // к (1).
    // 3. Если больше значений не осталось, то результат можно возвращать
    IListEdit<ITemporalAtomicValue> result = new ElemArrayList<>( resultSize );
    // Each pass takes the earliest pending value of all sequences and advances only that sequence.
    // The loop ends when every sequence is exhausted.
    while( true ) {
      int nextSequenceIndex = -1;
      ITemporalAtomicValue nextValue = ITemporalAtomicValue.NULL;
      // Отбираем самое ранее значение
      for( int index = 0; index < count; index++ ) {
        ITemporalAtomicValue value = nextValues.get( index );
        if( value != ITemporalAtomicValue.NULL && //
            (nextValue == ITemporalAtomicValue.NULL || nextValue.timestamp() > value.timestamp()) ) {
          nextSequenceIndex = index;
          nextValue = value;
        }
      }
      if( nextValue != ITemporalAtomicValue.NULL ) {
        // Нужно использовать найденное значение
        result.add( nextValue );
        // Переключаемся на следующее значение на целевой последовательности
        IHistDataSequence sequence = aHistDataValues.get( nextSequenceIndex );
        nextValues.set( nextSequenceIndex, //
            sequence.hasNext() ? sequence.nextValue() : ITemporalAtomicValue.NULL );
      }
      else {
        // Новые значения не найдены, возвращаемся
        return new S5ReportParamData( result );
      }
    }
  }

  /**
   * Возвращает тип, с которым будет производиться обработка.
   *
   * @param aHistDataValues {@link IList}<{@link IHistDataSequence}> - последовательности значений архивных данных.
   * @return {@link EAtomicType} - тип.
   */
  private static EAtomicType calcAggregationValueType( IList<IHistDataSequence> aHistDataValues ) {
    TsNullArgumentRtException.checkNull( aHistDataValues );
    EAtomicType retValue = EAtomicType.NONE;
    for( int index = 0, n = aHistDataValues.size(); index < n; index++ ) {
      EAtomicType type = aHistDataValues.get( index ).info().dataType().atomicType();
      // Only INTEGER, FLOATING and TIMESTAMP can be aggregated. Any other type is rejected before
      // the type of the first sequence is accepted.
      if( type != EAtomicType.INTEGER && type != EAtomicType.FLOATING && type != EAtomicType.TIMESTAMP ) {
        throw new TsIllegalArgumentRtException( "Для выбранной агрегации значений недопустимый тип значения %s", //
            type.id() );
      }
      if( retValue == EAtomicType.NONE ) {
        // Тип первой последовательности
        retValue = type;
        continue;
      }
      switch( type ) {
        case NONE:
        case BOOLEAN:
        case STRING:
        case MIME:
          throw new TsIllegalArgumentRtException();
        case INTEGER:
          // Подходит
          if( retValue != EAtomicType.INTEGER && retValue != EAtomicType.FLOATING ) {
            throw new TsIllegalArgumentRtException( "Для выбранной агрегации значений недопустимый тип значения %s", //
                type.id() );
          }
          break;
        // Mixing INTEGER and FLOATING sequences gives FLOATING.
        case FLOATING:
          if( retValue != EAtomicType.INTEGER && retValue != EAtomicType.FLOATING ) {
            throw new TsIllegalArgumentRtException( "Для выбранной агрегации значений недопустимый тип значения %s", //
                type.id() );
          }
          // Преобразуем в дробное число (или уже дробное)
          retValue = EAtomicType.FLOATING;
          break;
        // TIMESTAMP cannot be mixed with numeric types, in either order.
        case TIMESTAMP:
          if( retValue != EAtomicType.TIMESTAMP ) {
            throw new TsIllegalArgumentRtException( "Для выбранной агрегации значений недопустимый тип значения %s", //
                type.id() );
          }
          // Подходит
          break;
        default:
          throw new TsNotAllEnumsUsedRtException();
      }
    }
    // An empty list gives NONE. With no sequences there are no values, so the value factories
    // never receive NONE in that case.
    return retValue;
  }

  /**
   * Возвращает отчет для одного значения.
   *
   * @param aType {@link EAtomicType} - результирующий тип.
   * @param aHasResult boolean - признак наличия результата.
   * @param aResult double - результат.
   * @return {@link IReportParamData} - значения отчета для одного параметра.
   */
  private static IReportParamData createSingleReportParamData( EAtomicType aType, boolean aHasResult, //
      double aResult ) {
    // Защита от пустых интервалов
    if( !aHasResult ) {
      return new S5ReportParamData( IAtomicValue.NULL );
    }

    // Создаем готовый результат, совпадающий с требуемым типом
    switch( aType ) {
      case NONE:
      case BOOLEAN:
      case STRING:
      case MIME:
        throw new TsIllegalArgumentRtException();
      case INTEGER:
        // The cast truncates toward zero. Sums are accumulated in double, so INTEGER totals are
        // exact only up to 2^53.
        return new S5ReportParamData( DvUtils.avInt( (long)aResult ) );
      case FLOATING:
        return new S5ReportParamData( DvUtils.avFloat( aResult ) );
      case TIMESTAMP:
        return new S5ReportParamData( DvUtils.avTimestamp( (long)aResult ) );
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
  }

  /**
   * Формирует единичное значение для временнОго интервала.
   *
   * @param aType {@link EAtomicType} - тип
   * @param aValue double - значение
   * @return {@link IAtomicValue} - единичное расчетное значение
   */
  private static IAtomicValue createTimeListValue( EAtomicType aType, double aValue ) {
    switch( aType ) {
      case NONE:
      case BOOLEAN:
      case STRING:
      case MIME:
        throw new TsIllegalArgumentRtException();
      case INTEGER:
        // The cast truncates toward zero, so a fractional value here loses its fraction.
        return DvUtils.avInt( (long)aValue );
      case FLOATING:
        return DvUtils.avFloat( aValue );
      case TIMESTAMP:
        return DvUtils.avTimestamp( (long)aValue );
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
  }

}
