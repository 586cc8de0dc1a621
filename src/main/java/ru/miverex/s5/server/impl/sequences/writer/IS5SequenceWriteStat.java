/*
 * Reports a write's timing, info and write counts, the covered time interval, and DBMS statistics.
 */
package ru.miverex.s5.server.impl.sequences.writer;

import ru.miverex.tslib.utils.time.ITimeInterval;

public interface IS5SequenceWriteStat {

  long createTime();

  long startTime();

  long endTime();

  int infoCount();

  ITimeInterval writedInterval();

  int writeCount();

  IS5DbmsStatistics dbmsStatistics();

}
