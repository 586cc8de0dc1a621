package ru.miverex.tslib.utils.time;

import ru.miverex.tslib.utils.collections.IList;

/**
 * List of timestamped elements.
 *
 * @param <T> - the element type
 */
public interface ITimedList<T extends ITimestampable>
    extends IList<T> {

  // nop

}
