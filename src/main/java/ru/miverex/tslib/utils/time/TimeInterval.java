/*
 * Stores two millisecond bounds and orders intervals by start, then by end. Only plain intervals
 * count as equal, never query intervals. The constructor accepts any pair, so a start after the
 * end gives a negative duration.
 */
package ru.miverex.tslib.utils.time;

import java.io.Serializable;

/**
 * Immutable {@link ITimeInterval} implementation.
 */
public class TimeInterval
    implements ITimeInterval, Serializable {

  private static final long serialVersionUID = 157157L;

  private final long startTime;
  private final long endTime;

  /**
   * Constructor.
   *
   * @param aStartTime long - start time
   * @param aEndTime long - end time
   */
  public TimeInterval( long aStartTime, long aEndTime ) {
    startTime = aStartTime;
    endTime = aEndTime;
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
  public long duration() {
    return endTime - startTime;
  }

  @Override
  public int compareTo( ITimeInterval aThat ) {
    int c = Long.compare( startTime, aThat.startTime() );
    // For example, 10–20 against 10–30 has equal starts, so the ends decide and the result is
    // negative.
    return c != 0 ? c : Long.compare( endTime, aThat.endTime() );
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    // Any IQueryInterval is refused, so a plain interval never equals a QueryInterval with the
    // same ends.
    if( aObj instanceof ITimeInterval that && !(aObj instanceof IQueryInterval) ) {
      return startTime == that.startTime() && endTime == that.endTime();
    }
    return false;
  }

  @Override
  public int hashCode() {
    return Long.hashCode( startTime ) * 31 + Long.hashCode( endTime );
  }

  @Override
  public String toString() {
    return TimeUtils.intervalToString( startTime, endTime );
  }

}
