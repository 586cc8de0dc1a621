/*
 * Exposes counts and durations for load, add, merge and remove operations, plus a rewrite count,
 * with NULL as a shared instance.
 */
package ru.miverex.s5.server.impl.sequences.writer;

/**
 * DBMS statistics.
 */
public interface IS5DbmsStatistics {

  IS5DbmsStatistics NULL = new InternalNullStatistics();

  int loadedCount();

  long loadedTime();

  int addedCount();

  long addedTime();

  int mergedCount();

  long mergedTime();

  int removedCount();

  long removedTime();

  int rewritedCount();

}
