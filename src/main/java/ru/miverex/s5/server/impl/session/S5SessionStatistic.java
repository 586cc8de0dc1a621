/*
 * Accumulates per-session counts of sent messages, received messages, received queries and errors
 * for every EStatisticInterval value, plus the time of the latest event of each kind. Each event
 * method increments the running-period counter of every interval. Repeated doJob calls close any
 * interval whose period has elapsed by moving its running count into the finished-period slot and
 * resetting it. Readers report the larger of the two slots, and all state except completed is
 * accessed under the read-write lock from lock().
 */
package ru.miverex.s5.server.impl.session;

import java.io.Serializable;
import java.util.Arrays;

import ru.miverex.s5.common.sessions.EStatisticInterval;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Отвечает за накопление статистики сессии.
 */
class S5SessionStatistic
    implements IS5SessionStatisticEdit, Serializable {

  private static final long serialVersionUID = 157157L;
  /**
   * Row 0 counts the running period and row 1 holds the count of the last finished period, with
   * columns indexed by EStatisticInterval ordinal; received, queries and errors use the same
   * layout.
   */
  private int[][]           sended;
  private int[][]           received;
  private int[][]           queries;
  private int[][]           errors;
  /**
   * Start time of the running period for each interval, indexed by ordinal.
   */
  private long[]            timestamps;
  private boolean           completed;
  /**
   * Long.MIN_VALUE marks that no event of this kind has happened yet.
   */
  private long              lastReceivedTime = Long.MIN_VALUE;
  private long              lastSendedTime   = Long.MIN_VALUE;
  private long              lastQueryTime    = Long.MIN_VALUE;
  private long              lastErrorTime    = Long.MIN_VALUE;
  /**
   * Transient, so it is null after deserialization; lock() recreates it on demand.
   */
  private transient S5Lockable lock;

  /**
   * Конструктор с инициализацией объектных переменных.
   */
  S5SessionStatistic() {
    int count = EStatisticInterval.values().length;
    sended = new int[2][count];
    received = new int[2][count];
    queries = new int[2][count];
    errors = new int[2][count];
    timestamps = new long[count];
    // Every period starts at construction time, so the first rollover of each interval comes only
    // after one full interval has passed.
    Arrays.fill( timestamps, System.currentTimeMillis() );
  }

  @Override
  public void onSendedMessageEvent() {
    S5Lockable.tryLockWrite( lock() );
    try {
      int n = EStatisticInterval.values().length;
      for( int i = 0; i < n; i++ ) {
        // Every interval, ALL included, counts the same event; they differ only in when doJob
        // resets them.
        sended[0][i]++;
      }
      lastSendedTime = System.currentTimeMillis();
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  public void onReceviedMessageEvent() {
    S5Lockable.tryLockWrite( lock() );
    try {
      int n = EStatisticInterval.values().length;
      for( int i = 0; i < n; i++ ) {
        received[0][i]++;
      }
      lastReceivedTime = System.currentTimeMillis();
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  public void onReceviedQueryEvent() {
    S5Lockable.tryLockWrite( lock() );
    try {
      int n = EStatisticInterval.values().length;
      for( int i = 0; i < n; i++ ) {
        queries[0][i]++;
      }
      lastQueryTime = System.currentTimeMillis();
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  public void onErrorEvent() {
    S5Lockable.tryLockWrite( lock() );
    try {
      int n = EStatisticInterval.values().length;
      for( int i = 0; i < n; i++ ) {
        errors[0][i]++;
      }
      lastErrorTime = System.currentTimeMillis();
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  public int sended( EStatisticInterval aInterval ) {
    TsNullArgumentRtException.checkNull( aInterval );
    S5Lockable.tryLockRead( lock() );
    try {
      // Taking the maximum keeps the value from dropping right after a rollover: with 3 events so
      // far in the new period and 10 in the finished one, 10 is returned.
      return Math.max( sended[0][aInterval.ordinal()], sended[1][aInterval.ordinal()] );
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
  }

  @Override
  public int received( EStatisticInterval aInterval ) {
    TsNullArgumentRtException.checkNull( aInterval );
    S5Lockable.tryLockRead( lock() );
    try {
      return Math.max( received[0][aInterval.ordinal()], received[1][aInterval.ordinal()] );
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
  }

  @Override
  public int queries( EStatisticInterval aInterval ) {
    TsNullArgumentRtException.checkNull( aInterval );
    S5Lockable.tryLockRead( lock() );
    try {
      return Math.max( queries[0][aInterval.ordinal()], queries[1][aInterval.ordinal()] );
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
  }

  @Override
  public int errors( EStatisticInterval aInterval ) {
    TsNullArgumentRtException.checkNull( aInterval );
    S5Lockable.tryLockRead( lock() );
    try {
      return Math.max( errors[0][aInterval.ordinal()], errors[1][aInterval.ordinal()] );
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
  }

  @Override
  public long lastReceivedTime() {
    S5Lockable.tryLockRead( lock() );
    try {
      return lastReceivedTime;
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
  }

  @Override
  public long lastSendedTime() {
    S5Lockable.tryLockRead( lock() );
    try {
      return lastSendedTime;
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
  }

  @Override
  public long lastQueryTime() {
    S5Lockable.tryLockRead( lock() );
    try {
      return lastQueryTime;
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
  }

  @Override
  public long lastErrorTime() {
    S5Lockable.tryLockRead( lock() );
    try {
      return lastErrorTime;
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
  }

  @Override
  public void doJob() {
    long timestamp = System.currentTimeMillis();
    S5Lockable.tryLockWrite( lock() );
    try {
      // Once close() has set completed, periods are no longer rolled over.
      if( completed ) {
        return;
      }
      int n = EStatisticInterval.values().length;
      for( int i = 0; i < n; i++ ) {
        EStatisticInterval entry = EStatisticInterval.values()[i];
        // ALL is never reset, so its row 0 grows for the whole session and its row 1 stays 0. The
        // comparison is strict: with a period start of 1000 and an interval() of 60000, a call at
        // 61000 keeps the period and one at 61001 closes it.
        boolean intervalCompleted = (entry != EStatisticInterval.ALL) && (timestamp - timestamps[i] > entry.interval());
        if( intervalCompleted ) {
          sended[1][i] = sended[0][i];
          received[1][i] = received[0][i];
          queries[1][i] = queries[0][i];
          errors[1][i] = errors[0][i];
          sended[0][i] = 0;
          received[0][i] = 0;
          queries[0][i] = 0;
          errors[0][i] = 0;
          // The new period starts at the time read before taking the lock, not at the exact moment
          // of rollover.
          timestamps[i] = timestamp;
        }
      }
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }

  }

  @Override
  public boolean completed() {
    return completed;
  }

  @Override
  public void close() {
    // Only stops further rollovers; counters and last-event times stay readable.
    completed = true;
  }

  /**
   * Synchronized so that concurrent first callers share one lock instead of each creating its own.
   */
  private synchronized S5Lockable lock() {
    if( lock == null ) {
      lock = new S5Lockable();
    }
    return lock;
  }
}
