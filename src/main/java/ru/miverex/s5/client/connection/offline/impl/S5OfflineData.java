/*
 * Wraps one serializable item together with the time it was created and the time it stops being
 * valid, both in msec from System.currentTimeMillis. Equality and hash use the data alone, so two
 * wrappers of equal data created at different times are equal.
 */
package ru.miverex.s5.client.connection.offline.impl;

import static ru.miverex.s5.client.connection.offline.impl.IS5Resources.*;

import java.io.Serializable;

import ru.miverex.s5.client.connection.offline.IS5OfflineData;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * {@link IS5OfflineData} implementation, equal by {@link #data()} only.
 *
 * @param <T> data type
 */
public class S5OfflineData<T extends Serializable>
    implements IS5OfflineData<T>, Serializable {

  private static final long serialVersionUID = 157157L;

  private final T    data;
  private final long createTime;
  private final long invalidTime;

  /**
   * Constructor.
   *
   * @param aData T - the data
   * @param aTimeout long - life time (msec)
   * @throws TsNullArgumentRtException aData = null
   */
  public S5OfflineData( T aData, long aTimeout ) {
    data = TsNullArgumentRtException.checkNull( aData );
    createTime = System.currentTimeMillis();
    // invalidTime is createTime plus the timeout. Created at 1000 with a 500 msec timeout, it
    // becomes invalid at 1500; a zero timeout makes both times equal.
    invalidTime = createTime + aTimeout;
  }

  @Override
  public long createTime() {
    return createTime;
  }

  @Override
  public long invalidTime() {
    return invalidTime;
  }

  @Override
  public T data() {
    return data;
  }

  @Override
  public boolean equals( Object aObj ) {
    return aObj instanceof S5OfflineData && data.equals( ((S5OfflineData<?>)aObj).data );
  }

  @Override
  public int hashCode() {
    return data.hashCode();
  }

  @Override
  public String toString() {
    return MSG_CREATE_TIME + createTime + MSG_IVALID_TIME + invalidTime + MSG_DATA + data;
  }

}
