package ru.miverex.tslib.utils.time;

/**
 * Time interval of a query, with open or closed ends.
 */
public interface IQueryInterval
    extends ITimeInterval {

  /**
   * Returns the interval type.
   *
   * @return {@link EQueryIntervalType} - whether the ends are open or closed
   */
  EQueryIntervalType type();

}
