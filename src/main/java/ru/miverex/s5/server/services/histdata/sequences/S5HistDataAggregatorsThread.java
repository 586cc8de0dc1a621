/*
 * Runs each aggregator in turn over one historical data sequence and collects one new asynchronous
 * sequence per aggregator, in the aggregators' order, as this read thread's result. For every
 * aggregator doRun rewinds the shared source sequence to the start of its interval, passes each
 * imported value to the aggregator, then makes one last aggregate call with
 * ITemporalValueImporter.NULL and keeps its output too. createSequence then wraps the gathered
 * values in a sequence whose data type follows the first assigned aggregated value. The source's
 * import cursor is state shared by all passes, which is why it is reset before each one.
 */
package ru.miverex.s5.server.services.histdata.sequences;

import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.server.services.histdata.IS5HistDataAggregator;
import ru.miverex.s5.utils.threads.impl.S5AbstractReadThread;
import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.temporal.ITemporalAtomicValue;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.time.TimedList;

/**
 * Поток агрегации значений последовательности.
 * <p>
 * Результат: по одной асинхронной последовательности агрегированных значений на каждый агрегатор, в порядке
 * агрегаторов.
 */
public class S5HistDataAggregatorsThread
    extends S5AbstractReadThread<IList<IHistDataSequence>> {

  private final IHistDataSequence                   sequence;
  private final IList<IS5HistDataAggregator>        aggregators;
  /**
   * Filled only by doRun, and result() returns this same list, so it holds every aggregator's
   * sequence only once the run has finished.
   */
  private final IListEdit<IHistDataSequence>        result = new ElemArrayList<>();

  /**
   * Конструктор.
   *
   * @param aSequence {@link IHistDataSequence} исходная последовательность
   * @param aAggregators {@link IListEdit}&lt;{@link IS5HistDataAggregator}&gt; агрегаторы значений
   * @throws TsNullArgumentRtException аргумент = null
   */
  public S5HistDataAggregatorsThread( IHistDataSequence aSequence, IListEdit<IS5HistDataAggregator> aAggregators ) {
    TsNullArgumentRtException.checkNulls( aSequence, aAggregators );
    sequence = aSequence;
    aggregators = aAggregators;
  }

  // ------------------------------------------------------------------------------------
  // S5AbstractReadThread
  //
  @Override
  protected void doRun() {
    for( IS5HistDataAggregator aggregator : aggregators ) {
      TimedList<TemporalAtomicValue> values = new TimedList<>();
      // Without this reset the second and later aggregators would start from where the previous
      // pass left the import cursor and see no values.
      sequence.setImportTime( sequence.interval().startTime() );
      while( sequence.hasImport() ) {
        addValues( values, aggregator.aggregate( sequence.nextImport() ) );
      }
      // The output of this final call is appended like any other, after all real values have been
      // fed.
      addValues( values, aggregator.aggregate( ITemporalValueImporter.NULL ) );
      result.add( createSequence( values ) );
    }
  }

  @Override
  public IList<IHistDataSequence> result() {
    return result;
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private static void addValues( IListEdit<TemporalAtomicValue> aTarget, IList<ITemporalAtomicValue> aValues ) {
    for( ITemporalAtomicValue value : aValues ) {
      // Values that are already TemporalAtomicValue are kept as they are; any other
      // ITemporalAtomicValue is copied into one with the same timestamp and value, since the
      // TimedList holds only TemporalAtomicValue.
      aTarget.add( value instanceof TemporalAtomicValue tv ? tv
          : new TemporalAtomicValue( value.timestamp(), value.value() ) );
    }
  }

  /**
   * Создает асинхронную последовательность значений агрегатора. Тип значений агрегатора может отличаться от типа
   * исходного данного (например, среднее целых значений).
   */
  private IHistDataSequence createSequence( TimedList<TemporalAtomicValue> aValues ) {
    IHistDataInfo source = sequence.info();
    S5HistDataInfoEntity info = new S5HistDataInfoEntity( source.id().longValue(), source.objId() );
    info.setDataId( source.dataId() );
    // The source type is the default; if the list is empty or every value is unassigned it stays
    // in use.
    EAtomicType type = source.dataType().atomicType();
    for( TemporalAtomicValue value : aValues ) {
      if( value.value().isAssigned() ) {
        type = value.value().atomicType();
        break;
      }
    }
    // Example: source data INTEGER, first assigned average FLOATING gives a new type built with
    // dt(FLOATING, IOptionSet.NULL); if the first assigned value is INTEGER the source data type
    // is reused as is, options included.
    info.setDataType( type == source.dataType().atomicType() ? source.dataType() : DvUtils.dt( type, IOptionSet.NULL ) );
    info.setBlockSizeMax( source.blockSizeMax() );
    // The sequence is created over the source interval with no blocks, then filled with the
    // aggregated values through set.
    S5HistDataSequence retValue = new S5HistDataSequence( info, sequence.interval(), IList.EMPTY );
    retValue.set( aValues );
    return retValue;
  }
}
