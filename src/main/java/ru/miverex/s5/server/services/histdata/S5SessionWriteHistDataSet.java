/*
 * Binds a writable historical data set to a service session. init() replaces all data codes and
 * their request counters under the write lock and returns the resulting edition. close() closes
 * the set only once and then reports the closure to the session by the set's id.
 */
package ru.miverex.s5.server.services.histdata;

import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.IHistDataSetEdition;
import ru.miverex.s5.common.services.histdata.impl.S5ReadHistDataSet;
import ru.miverex.s5.common.services.histdata.impl.S5WriteHistDataSet;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.time.IQueryInterval;

/**
 * A set of writeable conserved data.
 *
 */
class S5SessionWriteHistDataSet
    extends S5WriteHistDataSet<S5ReadHistDataSet> {

  /**
   * This is the session that receives this set's close notification; subclasses use it to send
   * messages.
   */
  private final S5HistDataServiceSessionImpl session;

  S5SessionWriteHistDataSet( String aId, S5ReadHistDataSet aRootSet, IQueryInterval aInterval,
      S5HistDataServiceSessionImpl aSession ) {
    super( aId, aRootSet, aInterval );
    TsNullArgumentRtException.checkNull( aSession );
    session = aSession;
  }

  /**
   * Инициализирует набор данных.
   *
   * @param aCods {@link IList} - список кодов
   * @param aRefsCount {@link IIntList} - счетчики запросов
   * @return {@link IHistDataSetEdition} - редакция набора данных
   */
  IHistDataSetEdition init( IList<Cod> aCods, IIntList aRefsCount ) {
    TsNullArgumentRtException.checkNulls( aCods, aRefsCount );
    // The codes and counters are parallel lists, so the counter at each position belongs to the
    // code at the same position.
    TsIllegalArgumentRtException.checkFalse( aCods.size() == aRefsCount.size() );
    S5Lockable.tryLockWrite( lock() );
    try {
      // All current codes are removed first, so afterwards the set holds exactly aCods.
      removeCods( cods(), true );
      addCods( aCods );
      super.setRefsCount( aRefsCount );
      // The edition is read while the lock is still held, so it matches the codes that were just
      // set.
      return (IHistDataSetEdition)edition();
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /* protected */

  protected final S5HistDataServiceSessionImpl session() {
    return session;
  }

  /* S5Closeable */

  @Override
  public void close() {
    // This guard makes repeated calls harmless, so the session is notified only once per set.
    if( isClosed() ) {
      return;
    }
    super.close();
    session.close( id() );
  }

}
