package ru.miverex.tslib.utils.time;

/**
 * Something that has a timestamp.
 */
public interface ITimestampable {

  /**
   * Returns the timestamp.
   *
   * @return long - the timestamp (milliseconds since epoch)
   */
  long timestamp();

}
