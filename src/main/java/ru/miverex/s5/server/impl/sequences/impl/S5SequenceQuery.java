/*
 * Runs a sequence read over a query interval by splitting it into sub-windows no wider than
 * timeDelta and handing each non-empty batch to a callback. The setters configure the query until
 * editing is finalized. doSaveChanges validates the settings, records each info id and sets every
 * info's read cursor in lastTimes to the interval start, then opens the first window. doJob walks
 * the windows, reading only infos whose cursor has not passed the window end, and when a window is
 * empty it jumps ahead to the earliest next start time the reader reports. Both close and the
 * error path set completed, so later doJob calls return at once.
 */
package ru.miverex.s5.server.impl.sequences.impl;

import org.apache.log4j.Logger;

import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.sequences.ISequence;
import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.s5.server.impl.sequences.reader.IS5SequenceQuery;
import ru.miverex.s5.server.impl.sequences.reader.IS5SequenceQueryCallback;
import ru.miverex.s5.server.impl.sequences.reader.IS5SequenceQueryEditor;
import ru.miverex.s5.server.impl.sequences.reader.IS5SequenceReader;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.datavalue.validator.impl.ValResList;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.error.TsValidationFailedRtException;
import ru.miverex.tslib.patterns.entityeditor.AbstractEntityEditor;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.time.EQueryIntervalType;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITemporal;
import ru.miverex.tslib.utils.time.QueryInterval;
import ru.miverex.tslib.utils.time.TimeUtils;

/**
 * Типовой запрос последовательностей
 *
 * @param <I> - информация о записи последовательности блоков данных
 * @param <E> - тип элемента для сохранения в последовательности
 * @param <S> - тип последовательности блоков данных
 * @param <V> - тип данных времени
 */
public class S5SequenceQuery<I extends ISequenceInfo, E extends I, S extends ISequence<I, E, V>, V extends ITemporal<?>>
        extends AbstractEntityEditor<IS5SequenceQuery>
        implements IS5SequenceQueryEditor<I, E, S, V>, IS5SequenceQuery {

  /**
   * Имя запроса
   */
  private String name = "noname"; //$NON-NLS-1$

  /**
   * Its order defines the indexes shared by dataIds, lastTimes and the lists the reader returns.
   */
  private IList<I> infoes;

  private IQueryInterval interval;

  private IS5SequenceReader<I, E, S, V> reader;

  private IS5SequenceQueryCallback<I, E, S, V> callback;

  /**
   * Width of each sub-window; zero means unset, since setTimeDelta accepts only positive values.
   */
  private long timeDelta;

  /**
   * Идентификаторы данных, по которым необходимо получить значения
   */
  private ILongList dataIds;

  /**
   * Время начала текущей подцепочки
   */
  private long subStartTime;

  /**
   * Время окончания текущей подцепочки
   */
  private long subEndTime;

  /**
   * записи времени считанных данных по каждой сущности
   */
  private ILongListEdit lastTimes;

  /**
   * Set by close or by a failure in doJob and never cleared, so a query runs to completion at most
   * once.
   */
  private boolean completed;

  /**
   * Локальный логгер
   */
  private final ILogger logger = new WrapperLog4jLogger( Logger.getLogger( getClass() ) );

  public S5SequenceQuery() {
    super( null );
  }

  @Override
  public void setName( String aName ) {
    // Like the other setters, rejects null and fails once editing has been finalized.
    TsNullArgumentRtException.checkNull( aName );
    checkFinalized();
    name = aName;
  }

  @Override
  public void setInfoes( IList<I> aInfoes ) {
    TsNullArgumentRtException.checkNull( aInfoes );
    checkFinalized();
    this.infoes = new ElemArrayList<>( aInfoes );
  }

  @Override
  public void setInterval( IQueryInterval aInterval ) {
    TsNullArgumentRtException.checkNull( aInterval );
    checkFinalized();
    this.interval = aInterval;
  }

  @Override
  public void setReader( IS5SequenceReader<I, E, S, V> aReader ) {
    TsNullArgumentRtException.checkNull( aReader );
    checkFinalized();
    this.reader = aReader;
  }

  @Override
  public void setCallback( IS5SequenceQueryCallback<I, E, S, V> aCallback ) {
    TsNullArgumentRtException.checkNull( aCallback );
    checkFinalized();
    this.callback = aCallback;
  }

  @Override
  public void setTimeDelta( long aTimeDelta ) {
    // Only positive deltas pass, which lets doValidateChanges treat zero as not set.
    TsIllegalArgumentRtException.checkFalse( aTimeDelta > 0 );
    checkFinalized();
    this.timeDelta = aTimeDelta;
  }

  @Override
  protected void doValidateChanges( ValResList aVrList ) {
    if( infoes == null ) {
      aVrList.addError( "Не установлены описания данных запрашиваемых значений последовательностей" );
    }
    if( interval == null ) {
      aVrList.addError( "Не установлен интервал запроса данных" );
    }
    if( reader == null ) {
      aVrList.addError( "Не установлен читатель значений последовательностей данных {@link ISequence}" );
    }
    if( callback == null ) {
      aVrList.addError( "Не установлен обратный вызов (заказчик) запроса" );
    }
    if( timeDelta == 0 ) {
      aVrList.addError( "Не установлен интервал времени (мсек) подзапросов данных при выполнении запроса" );
    }
  }

  @Override
  protected IS5SequenceQuery doSaveChanges() {
    // Validation runs first, so the per-info state below is built only from a complete
    // configuration.
    IValResList result = validateChanges();
    if( !result.isOk() ) {
      throw new TsValidationFailedRtException( result.results() );
    }
    int count = infoes.size();
    ILongListEdit ids = new LongArrayList( count );
    ILongListEdit times = new LongArrayList( count );

    // Each info starts with its cursor at the interval start, so the first subquery includes all
    // of them.
    for( int index = 0; index < count; index++ ) {
      I info = infoes.get( index );
      ids.add( info.id() );
      times.add( interval.startTime() );
    }
    dataIds = ids;
    lastTimes = times;
    // Computes the first window; if the interval start already lies past its end, this closes the
    // query at once.
    setSubStartTime( interval.startTime() );
    logger.debug( "%s. Создание запроса", this ); //$NON-NLS-1$
    return this;
  }

  @Override
  protected void checkFinalized() {
    // Setters call this so the configuration cannot change once isEditFinalized reports true.
    if( isEditFinalized() ) {
      throw new TsIllegalStateRtException( "Редактор завершил редактирование запроса" );//$NON-NLS-1$
    }
  }

  protected final IList<I> infoes() {
    return infoes;
  }

  protected final IQueryInterval interval() {
    return interval;
  }

  protected final long subStartTime() {
    return subStartTime;
  }

  protected final long subEndTime() {
    return subEndTime;
  }

  protected final long subTimeDelta() {
    return timeDelta;
  }

  protected final IS5SequenceReader<I, E, S, V> reader() {
    return reader;
  }

  protected final IS5SequenceQueryCallback<I, E, S, V> callback() {
    return callback;
  }

  protected final void setSubStartTime( long aStartTime ) {
    // A start past the interval end means nothing is left to read, so the query closes and the
    // window fields keep their old values.
    if( aStartTime > interval.endTime() ) {
      close();
      return;
    }
    subStartTime = aStartTime;
    subEndTime = calcEndTime( subStartTime );
  }

  /**
   * Returns the smaller of the interval end and start plus timeDelta; for example start 1000 with
   * delta 500 gives 1200 when the interval ends at 1200, and 1500 when it ends at 5000. If the sum
   * overflows, the window runs to Long.MAX_VALUE, which isCompleted treats as the last window.
   */
  protected final long calcEndTime( long aStartTime ) {
    // Переполнение при сложении времени начала и интервала подзапроса
    boolean over = aStartTime > 0 && aStartTime + timeDelta < 0;
    if( over ) {
      return Long.MAX_VALUE;
    }
    long retValue = interval.endTime();
    if( retValue > aStartTime + timeDelta ) {
      retValue = aStartTime + timeDelta;
    }
    return retValue;
  }

  protected final ILogger logger() {
    return logger;
  }

  @Override
  public final void doJob() {
    // Returns at once after close or an earlier failure.
    if( completed() ) {
      return;
    }
    try {
      boolean hasData = false;
      // hasData is reset after each delivered window, so a single call keeps looping over windows
      // until the query completes or no data remains before the interval end.
      while( !hasData ) {
        logger.debug( "%s. Выполнение подзапроса. subquery interval: %s", this, TimeUtils.intervalToString( subStartTime, //$NON-NLS-1$
            subEndTime ) );
        int count = infoes.size();
        IListEdit<I> subInfoes = new ElemArrayList<>( count );
        IIntListEdit subInfoIndexes = new IntArrayList( count );
        for( int index = 0; index < count; index++ ) {
          // Infos whose data is already read past the window end are left out of this
          // subquery.
          if( lastTimes.getItem( index ) <= subEndTime ) {
            subInfoes.add( infoes.get( index ) );
            subInfoIndexes.add( index );
          }
        }
        // When every cursor has moved past the window end, no read is made and the window counts
        // as empty.
        if( subInfoes.size() > 0 ) {
          IQueryInterval subInterval = calcSubQueryInterval( interval, subStartTime, subEndTime );
          // The reader is given both the window interval and the full query interval.
          IList<S> sequences = reader.readSequences( subInfoes, subInterval, interval );
          hasData = handleSubQueryResults( subStartTime, subEndTime, sequences );
          // Relies on the reader returning one sequence per sub-info in the same order; each
          // info's cursor advances to its sequence's end time but never moves back.
          int n = subInfoIndexes.size();
          for( int index = 0; index < n; index++ ) {
            int infoIndex = subInfoIndexes.getItem( index );
            long time = lastTimes.getItem( infoIndex );
            long newTime = sequences.get( index ).interval().endTime();
            if( newTime > time ) {
              lastTimes.set( infoIndex, newTime );
            }
          }
        }
        if( isCompleted() ) {
          break;
        }
        if( !hasData ) {
          // An empty window skips ahead: every cursor is set to the reader's start time from
          // subEndTime + 1 on, and the next window starts at the smallest of them, so cursors
          // found at 5000 and 7000 give a window starting at 5000.
          subStartTime = Long.MAX_VALUE;
          ILongList startTimes = reader.findStartTimes( infoes, subEndTime + 1 );
          int n = infoes.size();
          for( int index = 0; index < n; index++ ) {
            long startTime = startTimes.getItem( index );
            lastTimes.set( index, startTime );
            if( subStartTime > startTime ) {
              subStartTime = startTime;
            }
          }
          // No info has data before the interval end, so the loop stops.
          if( subStartTime > interval.endTime() ) {
            break;
          }
          subEndTime = calcEndTime( subStartTime );
        }
        else {
          // After a delivered window the next one starts just past it; setSubStartTime closes the
          // query if that start lies beyond the interval end.
          setSubStartTime( subEndTime + 1 );
          if( isCompleted() ) {
            break;
          }
          hasData = false;
        }
      }
      // Reached when the loop ended while isCompleted still reports false; this is logged, and the
      // query is closed anyway.
      if( !isCompleted() ) {
        String sst = TimeUtils.timestampToString( subStartTime );
        String set = TimeUtils.timestampToString( subEndTime );
        logger.error( "%s. Запрос не был обработан полностью. subStartTime = %s, subEndTime = %s", this, sst, set ); //$NON-NLS-1$
      }
      close();
    }
    catch( Throwable e ) {
      // A failure marks the query done and reports through onSequencesQueryError; close is not
      // called on this path.
      completed = true;
      logger.error( "%s. Выполнение запроса завершено по ошибке. Причина: %s", this, IS5CommonResources.cause( e ) ); //$NON-NLS-1$
      callback.onSequencesQueryError( this, e );
    }
  }

  @Override
  public ILongList dataIds() {
    return dataIds;
  }

  @Override
  public void close() {
    // The completed guard means the callback hears about closing at most once, even though doJob
    // and setSubStartTime may both call this.
    if( completed ) {
      return;
    }
    completed = true;
    logger.debug( "%s. Завершение выполнения запроса", this ); //$NON-NLS-1$
    callback.onSequencesQueryClosed( this );
  }

  @Override
  public boolean completed() {
    return completed;
  }

  @Override
  public String toString() {
    return String.format( "[name = %s, dataIds.size = %d, interval = %s, cursor = %s]", name, //$NON-NLS-1$
        Integer.valueOf( infoes.size() ), interval, TimeUtils.timestampToString( subStartTime ) );
  }

  /**
   * The window takes the start side of OSCE or OSOE only when it begins at or before the interval
   * start, and the end side of CSOE or OSOE only when it ends at or after the interval end; inner
   * windows are CSCE. For example an OSOE interval 100..1000 with window 100..300 gives OSCE, and
   * window 301..1000 gives CSOE.
   */
  private static IQueryInterval calcSubQueryInterval( IQueryInterval aInterval, long aSubStartTime,
      long aSubEndTime ) {
    TsNullArgumentRtException.checkNull( aInterval );
    TsIllegalArgumentRtException.checkFalse( aSubStartTime <= aSubEndTime );
    EQueryIntervalType type = aInterval.type();
    long startTime = aInterval.startTime();
    long endTime = aInterval.endTime();
    boolean needBefore = ( type == EQueryIntervalType.OSCE || type == EQueryIntervalType.OSOE ) &&
        startTime >= aSubStartTime;
    boolean needAfter = ( type == EQueryIntervalType.CSOE || type == EQueryIntervalType.OSOE ) &&
        endTime <= aSubEndTime;
    EQueryIntervalType subType = EQueryIntervalType.CSCE;
    if( needBefore && needAfter ) {
      subType = EQueryIntervalType.OSOE;
    }
    if( needBefore && !needAfter ) {
      subType = EQueryIntervalType.OSCE;
    }
    if( !needBefore && needAfter ) {
      subType = EQueryIntervalType.CSOE;
    }
    IQueryInterval retValue = new QueryInterval( subType, aSubStartTime, aSubEndTime );
    return retValue;
  }

  /**
   * Delivers the whole batch and returns true if any sequence has blocks. An all-empty batch is
   * still delivered when it is the last window; otherwise the false result sends doJob to skip
   * ahead.
   */
  private boolean handleSubQueryResults( long aStartTime, long aEndTime, //
      IList<S> aSequences ) {
    TsNullArgumentRtException.checkNull( aSequences );
    int n = aSequences.size();
    for( int index = 0; index < n; index++ ) {
      if( aSequences.get( index ).blockCount() != 0 ) {
        callback.onReadSequencesQueryData( this, aStartTime, aEndTime, aSequences );
        return true;
      }
    }
    boolean isCompleted = isCompleted();
    if( isCompleted ) {
      callback.onReadSequencesQueryData( this, aStartTime, aEndTime, aSequences );
      return true;
    }
    return false;
  }

  /**
   * True after close, or when the current window ends at Long.MAX_VALUE, reaches the interval end,
   * or is empty because its start passed its end.
   */
  private boolean isCompleted() {
    if( completed || ( subEndTime == Long.MAX_VALUE ) || //
        ( subEndTime >= interval.endTime() ) || //
        ( subStartTime > subEndTime ) ) {
      return true;
    }
    return false;
  }

}
