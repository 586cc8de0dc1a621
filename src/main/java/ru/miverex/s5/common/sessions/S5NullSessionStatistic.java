/*
 * Zero-valued statistics behind ISessionStatistic.NULL. Every interval counter returns 0 for any
 * interval passed, including null, because the argument is never read. Every last-event time is
 * Long.MIN_VALUE.
 */
package ru.miverex.s5.common.sessions;

import java.io.ObjectStreamException;
import java.io.Serializable;

class S5NullSessionStatistic
    implements ISessionStatistic, Serializable {

  private static final long serialVersionUID = 157157L;

  private Object readResolve()
      throws ObjectStreamException {
    // Deserialization returns the shared NULL instead of a fresh copy.
    return ISessionStatistic.NULL;
  }

  @Override
  public int sended( EStatisticInterval aInterval ) {
    return 0;
  }

  @Override
  public int received( EStatisticInterval aInterval ) {
    return 0;
  }

  @Override
  public int queries( EStatisticInterval aInterval ) {
    return 0;
  }

  @Override
  public int errors( EStatisticInterval aInterval ) {
    return 0;
  }

  @Override
  public long lastReceivedTime() {
    // Long.MIN_VALUE sorts before any real timestamp.
    return Long.MIN_VALUE;
  }

  @Override
  public long lastSendedTime() {
    return Long.MIN_VALUE;
  }

  @Override
  public long lastQueryTime() {
    return Long.MIN_VALUE;
  }

  @Override
  public long lastErrorTime() {
    return Long.MIN_VALUE;
  }

}
