/*
 * A current-data set for a server session that clients can both read and write, built over a root
 * read set. init replaces the set's data identifiers, reference counts and, optionally, their
 * values in one step under the write lock, and returns the resulting edition. close closes the set
 * through the base class and then tells the owning session to drop the set by its id. The two
 * write overrides simply forward to the base implementation.
 */
package ru.miverex.s5.server.services.currdata;

import ru.miverex.s5.common.services.currdata.ICurrDataSetEdition;
import ru.miverex.s5.common.services.currdata.impl.S5ReadCurrDataSet;
import ru.miverex.s5.common.services.currdata.impl.S5WriteCurrDataSet;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Двунаправленный(со сторон клиентов) набор текущих данных для серверной сессии
 *
 */
public class S5SessionWriteCurrDataSet
    extends S5WriteCurrDataSet<S5ReadCurrDataSet> {

  /**
   * Постоянный идент. набора
   */
  public static final String ID = "session.currdata.write"; //$NON-NLS-1$

  /**
   * Сессия клиента
   */
  private final S5CurrDataServiceSessionImpl session;

  /**
   * Passes the id and root set to the base class first, so a null session or logger is rejected
   * only after the base constructor has run.
   */
  public S5SessionWriteCurrDataSet ( String aId, S5ReadCurrDataSet aRootCurrDataSet,
      S5CurrDataServiceSessionImpl aSession, ILogger aLogger ) {
    super( aId, aRootCurrDataSet );
    TsNullArgumentRtException.checkNulls( aSession, aLogger );
    session = aSession;
  }

  /**
   * aRefsCount must hold one count per entry of aCods, in the same order. When aValues is not
   * empty, its values are matched by position to indexes 0..n-1 of aCods; for example, cods
   * [a,b,c] give indexes [0,1,2].
   */
  ICurrDataSetEdition init ( IList<Cod> aCods, IIntList aRefsCount, IList<IAtomicValue> aValues ) {
    TsNullArgumentRtException.checkNulls( aCods, aRefsCount, aValues );
    TsIllegalArgumentRtException.checkFalse( aCods.size() == aRefsCount.size() );
    // The whole replacement runs under the set's write lock, which is released in finally even if
    // a step throws.
    S5Lockable.tryLockWrite( lock() );
    try {

      // Drops every identifier the set currently holds before adding the new ones, so init
      // replaces the contents rather than merging with them.
      removeCods( cods(), true );
      addCods( aCods );
      super.setRefsCount( aRefsCount );
      if( aValues.size() > 0 ) {
        IIntListEdit indexes = new IntArrayList( aCods.size() );
        for( int index = 0, n = aCods.size(); index < n; index++ ) {
          indexes.add( index );
        }

        // Values are written against the current edition number with an empty timestamp list.
        write( edition().editionNumber(), indexes, aValues, ILongList.EMPTY );
      }

      return (ICurrDataSetEdition)edition();
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  protected boolean write ( long aEditionNumber, int aIndex, IAtomicValue aValue, long aTimestamp ) {
    return super.write( aEditionNumber, aIndex, aValue, aTimestamp );
  }

  @Override
  protected boolean write ( long aEditionNumber, IIntList aIndexes, IList<IAtomicValue> aValues,
      ILongList aTimestamps ) {
    return super.write( aEditionNumber, aIndexes, aValues, aTimestamps );
  }

  @Override
  public void close () {
    // An already closed set returns here without notifying the session a second time.
    if( isClosed() ) {
      return;
    }

    super.close();
    // The session is notified only after the base close has finished, using this set's id.
    session.close( id() );
  }

}
