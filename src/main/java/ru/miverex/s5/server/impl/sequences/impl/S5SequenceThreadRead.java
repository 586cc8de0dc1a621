/*
 * Reads the stored blocks of several sequences for one query interval and builds one sequence
 * object per description. The constructor checks the arguments and fixes the connection, factory,
 * shared block implementation, descriptions and both intervals. `doRun` reads every block in one
 * call to `S5SequenceSQL.readBlocks`, pairs the block lists with the descriptions and, for each
 * non-empty list, narrows the sequence interval to the cutting interval according to the query
 * interval type. The resulting map is filled in place by `doRun` and returned by `result()`.
 */
package ru.miverex.s5.server.impl.sequences.impl;

import java.sql.Connection;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.sequences.ISequence;
import ru.miverex.s5.common.sequences.ISequenceBlock;
import ru.miverex.s5.common.sequences.ISequenceEdit;
import ru.miverex.s5.common.sequences.ISequenceFactory;
import ru.miverex.s5.common.sequences.ISequenceImplementation;
import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.s5.utils.threads.impl.S5AbstractReadThread;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.logs.ELogSeverity;
import ru.miverex.tslib.utils.time.EQueryIntervalType;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITemporal;
import ru.miverex.tslib.utils.time.ITimeInterval;
import ru.miverex.tslib.utils.time.QueryInterval;

/**
 * Поток выполнения операции чтения списка последовательностей.
 *
 * @param <I> - тип информации о последовательности
 * @param <E> - тип сущностей описания типа последовательностей
 * @param <S> - тип последовательности
 * @param <V> - тип значений последовательности
 */
public class S5SequenceThreadRead<I extends ISequenceInfo, //
    E extends I, //
    S extends ISequence<I, E, V>, //
    V extends ITemporal<?>> //
    extends S5AbstractReadThread<IMap<E, S>> {

  /**
   * Each field below except `result` is final and set once by the constructor, so `doRun` sees the
   * same arguments every time it runs.
   */
  private final Connection                       connection;
  private final ISequenceFactory<I, E, V>        factory;
  private final ISequenceImplementation<I, E, V> implementation;
  private final IList<E>                         infoes;
  private final IQueryInterval                   interval;
  private final ITimeInterval                    cuttingInterval;
  /**
   * Starts empty and is filled only by `doRun`. `result()` hands out this same editable instance,
   * so callers see whatever `doRun` has put in so far.
   */
  private IMapEdit<E, S>                         result       = new ElemMap<>();

  /**
   * Конструктор.
   *
   * @param aConnection {@link Connection} - Соединение с БД
   * @param aFactory {@link ISequenceFactory} - Фабрика для работы с последовательностью
   * @param aInfoes {@link IList}&lt;E&gt; - Описания последовательностей
   * @param aInterval {@link IQueryInterval} - Интервал запроса данных
   * @param aCuttingInterval {@link ITimeInterval} - Интервал возвращаемых данных
   */
  public S5SequenceThreadRead( Connection aConnection, ISequenceFactory<I, E, V> aFactory, IList<E> aInfoes,
      IQueryInterval aInterval, ITimeInterval aCuttingInterval ) {
    TsNullArgumentRtException.checkNulls( aConnection, aFactory, aInfoes, aInterval, aCuttingInterval );
    // The description list is read at index 0 right below to pick the block implementation, so
    // this check comes before any element access.
    TsIllegalArgumentRtException.checkTrue( aInfoes.size() == 0 );
    // Проверяем интервалы
    if( aInterval.startTime() >= aCuttingInterval.startTime() && aCuttingInterval.endTime() >= aInterval.endTime() ) {
      // Инициализируем поля
      this.connection = aConnection;
      this.factory = aFactory;
      // The block implementation of the first description is taken as the one for the whole batch.
      // The loop below then requires every description to use the same block class.
      this.implementation = aFactory.implementation( aInfoes.get( 0 ) );
      Class<?> blockEntity = implementation.block();
      // Все последовательности должны храниться в блоках одного типа
      for( E i : aInfoes ) {
        if( !blockEntity.equals( aFactory.implementation( i ).block() ) ) {
          throw new TsIllegalArgumentRtException();
        }
      }
      this.infoes = aInfoes;
      this.interval = aInterval;
      this.cuttingInterval = aCuttingInterval;

      // Returning here keeps the valid path away from the throw below. The final fields need a
      // value only on paths that end normally, so the throwing path leaves them unset.
      return;
    }
    throw new TsIllegalArgumentRtException(
        "Интервал запроса данных: %s должен быть подмножеством интервала среза получаемых данных: %s",
        aInterval, aCuttingInterval );
  }

  /**
   * Suppresses the warnings from casting each `ISequenceEdit` built by the factory to `S` before
   * it goes into the result map.
   */
  @SuppressWarnings( "unchecked" )
  @Override
  protected void doRun() {
    // Строка для журнала
    String infoStr = String.format( "%s, info count = %d", this.implementation, this.infoes.size() );
    // Время для журнала
    long traceStartTime = System.currentTimeMillis();
    // These timing values feed only the debug log entry written at the end of a successful run.
    long traceReadTimeout = 0;
    long traceLookupStartTime = 0;
    long traceLookupTimeout = 0;
    long traceCreateStartTime = 0;
    long traceCreateTimeout = 0;
    // Тип интервала запроса
    EQueryIntervalType queryType = this.interval.type();
    traceLookupStartTime = System.currentTimeMillis();

    try {
      // Чтение блоков из БД
      IMap<Long, IList<ISequenceBlock<V>>> readBlocks =
          S5SequenceSQL.readBlocks( this.connection, this.factory, this.implementation, this.infoes, this.interval );
      traceLookupStartTime = System.currentTimeMillis();
      traceReadTimeout = traceLookupStartTime - traceStartTime;
      // Распределение блоков по последовательностям
      IMapEdit<Long, E> infoesMap = new ElemMap<>();
      // Indexes the descriptions by id, so each description can be matched with the block lists
      // that `readBlocks` keyed by the same id.
      for( E info : this.infoes ) {
        Long id = info.id();
        infoesMap.put( id, info );
      }
      // Перебираем блоки относящиеся к последовательности
      int n = infoesMap.keys().size();
      // Pairs a description with a block list by the position of each in its map's values, so both
      // maps must list their ids in the same order.
      for( int index = 0; index < n; index++ ) {
        traceCreateStartTime = System.currentTimeMillis();
        traceLookupTimeout += traceCreateStartTime - traceLookupStartTime;
        // Описание последовательности
        E info = infoesMap.values().get( index );
        // Блоки
        IList<ISequenceBlock<V>> blocks = readBlocks.values().get( index );
        // Создаем интервал значений
        if( blocks.size() != 0 ) {
          // Определяем границы последовательности
          long sequenceStartTime = blocks.get( 0 ).startTime();
          long sequenceEndTime = blocks.get( blocks.size() - 1 ).endTime();
          // The raw bounds run from the start of the first block to the end of the last block.
          // Blocks 100..200 and 300..400 give 100..400 with the query's own type.
          IQueryInterval sequenceInterval = new QueryInterval( queryType, sequenceStartTime, sequenceEndTime );
          // Создаем последовательность
          ISequenceEdit<I, E, V> sequence = factory.createSequence( info, sequenceInterval, blocks );
          // Границы запроса последовательности
          ISequenceBlock<V> firstBlock = blocks.get( 0 );
          ISequenceBlock<V> lastBlock = blocks.get( blocks.size() - 1 );
          // Acts only as a placeholder, because every case below either assigns a new interval or
          // throws.
          IQueryInterval resultInterval = sequenceInterval;
          long cuttingStartTime = this.cuttingInterval.startTime();
          long cuttingEndTime = this.cuttingInterval.endTime();
          // Границы результата в зависимости от типа интервала запроса
          switch( this.interval.type() ) {
            case OSOE:
              resultInterval = new QueryInterval( queryType, findBefore( firstBlock, cuttingStartTime ),
                  findAfter( lastBlock, cuttingEndTime ) );
              break;
            case OSCE:
              resultInterval = new QueryInterval( queryType, findBefore( firstBlock, cuttingStartTime ),
                  cuttingEndTime );
              break;
            case CSOE:
              resultInterval = new QueryInterval( queryType, cuttingStartTime,
                  findAfter( lastBlock, cuttingEndTime ) );
              break;
            case CSCE:
              resultInterval = new QueryInterval( queryType, cuttingStartTime, cuttingEndTime );
              break;
            default:
              throw new TsNotAllEnumsUsedRtException();
          }
          sequence.setInterval( resultInterval );
          // Добавляем последовательность в карту
          result.put( info, (S)sequence );
        }
        else {
          // When a sequence has no stored blocks, it is still created and added, but with the
          // requested query interval and no narrowing.
          ISequenceEdit<I, E, V> sequence = factory.createSequence( info, interval, blocks );
          result.put( info, (S)sequence );
        }
      }
      traceCreateTimeout += System.currentTimeMillis() - traceCreateStartTime;
      // Журнал
      if( logger().isSeverityOn( ELogSeverity.DEBUG ) ) {
        Integer td = Integer.valueOf( this.threadIndex() );
        Long ta = Long.valueOf( System.currentTimeMillis() - traceStartTime );
        Long tr = Long.valueOf( traceReadTimeout );
        Long tl = Long.valueOf( traceLookupTimeout );
        Long tc = Long.valueOf( traceCreateTimeout );
        String s = S5SequenceUtils.sequencesToString( result.values() );
        logger().debug(
            "Завершение потока чтения блоков[%d] %s. %s. Время: %d"
                + " ms (read=%d, lookup=%d, create=%d). Сформированные последовательности:\n%s",
            td, infoStr, this.interval, ta, tr, tl, tc, s );
      }
      return;
    }
    catch( RuntimeException e ) {
      // Any runtime failure from reading or assembling is rethrown as an internal error that names
      // the implementation, the number of descriptions and the query interval. `result` may
      // already hold the sequences added before the failure.
      throw new TsInternalErrorRtException( e,
          "%s. Неожиданная ошибка запроса данных последовательности в интервале %s. Причина: %s",
          infoStr, this.interval, IS5CommonResources.cause( e ) );
    }
  }

  @Override
  protected void doCancel() {
  }

  @Override
  public IMap<E, S> result() {
    return result;
  }

  /**
   * Возвращает метку времени значения блока, ближайшую к указанному времени слева (включительно).
   *
   * @param aBlock {@link ISequenceBlock} - блок значений
   * @param aTime long - время
   * @return long - найденная метка времени
   */
  private static long findBefore( ISequenceBlock<?> aBlock, long aTime ) {
    // A time before the block start is returned unchanged, and a time after the block end is
    // clamped to the block end. Otherwise the scan runs from the last value backwards to the first
    // timestamp at or below `aTime`. With timestamps 10, 20, 30 in a block 10..30: `aTime` 25
    // gives 20, 5 gives 5, and 40 gives 30.
    TsNullArgumentRtException.checkNull( aBlock );
    if( aTime < aBlock.startTime() ) {
      return aTime;
    }
    if( aBlock.endTime() < aTime ) {
      return aBlock.endTime();
    }
    for( int index = aBlock.size() - 1; index >= 0; index-- ) {
      long time = aBlock.timestamp( index );
      if( time == aTime || time < aTime ) {
        return time;
      }
    }
    // Reached only when the time lies within the block's bounds but no stored timestamp is at or
    // below it.
    throw new TsInternalErrorRtException();
  }

  /**
   * Возвращает метку времени значения блока, ближайшую к указанному времени справа (включительно).
   *
   * @param aBlock {@link ISequenceBlock} - блок значений
   * @param aTime long - время
   * @return long - найденная метка времени
   */
  private static long findAfter( ISequenceBlock<?> aBlock, long aTime ) {
    // This mirrors `findBefore`. A time after the block end comes back unchanged, and a time
    // before the block start is raised to the block start. Otherwise the scan runs forwards to the
    // first timestamp at or above `aTime`. With timestamps 10, 20, 30: 25 gives 30, 40 gives 40,
    // and 5 gives 10.
    TsNullArgumentRtException.checkNull( aBlock );
    if( aTime > aBlock.endTime() ) {
      return aTime;
    }
    if( aBlock.startTime() > aTime ) {
      return aBlock.startTime();
    }
    int n = aBlock.size();
    for( int index = 0; index < n; index++ ) {
      long time = aBlock.timestamp( index );
      if( time == aTime || time > aTime ) {
        return time;
      }
    }
    // Reached only when the time lies within the block's bounds but no stored timestamp is at or
    // above it.
    throw new TsInternalErrorRtException();
  }
}
