/*
 * Accumulates statistics for writing sequences, which callers in the same package fill in and
 * readers query through the interface. The package setters overwrite the start time, end time and
 * info count. Each add call widens the written interval to cover the given one, adds to the write
 * count and passes the DBMS counters on to the embedded DBMS statistics.
 */
package ru.miverex.s5.server.impl.sequences.impl;

import java.io.Serializable;

import ru.miverex.s5.server.impl.sequences.writer.IS5DbmsStatistics;
import ru.miverex.s5.server.impl.sequences.writer.IS5SequenceWriteStat;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.time.ITimeInterval;
import ru.miverex.tslib.utils.time.TimeInterval;

/**
 * реализация {@link IS5SequenceWriteStat}
 */
final class S5SequenceWriteStat
    implements IS5SequenceWriteStat, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * The create, start and end times all default to the moment of construction until the setters
   * replace them.
   */
  private volatile long            createTime    = System.currentTimeMillis();
  private volatile long            startTime     = System.currentTimeMillis();
  private volatile long            endTime       = System.currentTimeMillis();
  private volatile int             infoCount;
  /**
   * Long.MIN_VALUE marks a bound as unset until the first add call.
   */
  private volatile long            writedStartTime = Long.MIN_VALUE;
  private volatile long            writedEndTime   = Long.MIN_VALUE;
  private volatile int             writeCount      = 0;
  private final S5DbmsStatistics dbmsStatistics = new S5DbmsStatistics();

  @Override
  public long createTime() {
    return createTime;
  }

  @Override
  public long startTime() {
    return startTime;
  }

  @Override
  public long endTime() {
    return endTime;
  }

  @Override
  public int infoCount() {
    return infoCount;
  }

  @Override
  public ITimeInterval writedInterval() {
    // Built fresh on each call from the current bounds.
    return new TimeInterval( writedStartTime, writedEndTime );
  }

  @Override
  public int writeCount() {
    return writeCount;
  }

  @Override
  public IS5DbmsStatistics dbmsStatistics() {
    return dbmsStatistics;
  }

  //
  // package API
  //

  void setStartTime( long aStartTime ) {
    startTime = aStartTime;
  }

  void setEndTime( long aEndTime ) {
    endTime = aEndTime;
  }

  void setInfoCount( int aCount ) {
    infoCount = aCount;
  }

  void add( ITimeInterval aWritedInterval, int aWriteCount, //
      int aDbmsLoadedCount, long aDmbsLoadedTime, int aDbmsAddedCount, long aDbmsAddedTime, //
      int aDbmsMergedCount, long aDbmsMergedTime, int aDbmsRemovedCount, long aDbmsRemovedTime, //
      int aDbmsRewritedCount ) {
    TsNullArgumentRtException.checkNull( aWritedInterval );
    long st = aWritedInterval.startTime();
    long et = aWritedInterval.endTime();
    // The interval only grows. For example, with [100, 200] stored, adding [50, 150] gives [50,
    // 200].
    if( (writedStartTime == Long.MIN_VALUE) || (writedStartTime > st) ) {
      writedStartTime = st;
    }
    if( (writedEndTime == Long.MIN_VALUE) || (writedEndTime < et) ) {
      writedEndTime = et;
    }
    // The write count is summed over every add call, not replaced.
    writeCount += aWriteCount;
    dbmsStatistics.add( aDbmsLoadedCount, aDmbsLoadedTime, aDbmsAddedCount, aDbmsAddedTime, aDbmsMergedCount,
        aDbmsMergedTime, aDbmsRemovedCount, aDbmsRemovedTime, aDbmsRewritedCount );
  }

}
