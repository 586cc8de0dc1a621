package ru.miverex.tslib.utils.time;

import ru.miverex.tslib.utils.collections.IList;

/**
 * List of time intervals.
 */
public interface ITimeIntervalsList
    extends IList<ITimeInterval> {

  // nop

}
