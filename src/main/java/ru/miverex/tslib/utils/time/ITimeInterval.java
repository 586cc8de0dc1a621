package ru.miverex.tslib.utils.time;

/**
 * Time interval from {@link #startTime()} to {@link #endTime()}.
 * <p>
 * Intervals are ordered by start time, then by end time.
 */
public interface ITimeInterval
    extends Comparable<ITimeInterval> {

  /**
   * Null interval to be used instead of <code>null</code>: both ends are {@link Long#MIN_VALUE}.
   */
  ITimeInterval NULL = new TimeInterval( Long.MIN_VALUE, Long.MIN_VALUE );

  /**
   * Returns the interval start.
   *
   * @return long - start time (milliseconds since epoch)
   */
  long startTime();

  /**
   * Returns the interval end.
   *
   * @return long - end time (milliseconds since epoch)
   */
  long endTime();

  /**
   * Returns the interval duration.
   *
   * @return long - {@link #endTime()} - {@link #startTime()} in milliseconds
   */
  long duration();

}
