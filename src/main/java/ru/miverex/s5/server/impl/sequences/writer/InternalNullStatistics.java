/*
 * Implements IS5DbmsStatistics as a serializable object whose every count and time getter returns
 * 0, representing statistics in which nothing was loaded, added, merged, removed or rewritten.
 */
package ru.miverex.s5.server.impl.sequences.writer;

import java.io.Serializable;

/**
 * Пустая статистика {@link IS5DbmsStatistics#NULL}: все значения равны нулю.
 */
class InternalNullStatistics
    implements IS5DbmsStatistics, Serializable {

  private static final long serialVersionUID = 157157L;

  @Override
  public int loadedCount() {
    return 0;
  }

  @Override
  public long loadedTime() {
    return 0;
  }

  @Override
  public int addedCount() {
    return 0;
  }

  @Override
  public long addedTime() {
    return 0;
  }

  @Override
  public int mergedCount() {
    return 0;
  }

  @Override
  public long mergedTime() {
    return 0;
  }

  @Override
  public int removedCount() {
    return 0;
  }

  @Override
  public long removedTime() {
    return 0;
  }

  @Override
  public int rewritedCount() {
    return 0;
  }
}
