/*
 * Session-bound read set of current data, built over a root set. init replaces the whole content
 * under the write lock: it force-removes all current codes, adds the given ones, applies the
 * reference counts and returns the resulting edition. readValues copies the values at given
 * indexes under the read lock. close closes the set and then tells the session to drop it by id.
 */
package ru.miverex.s5.server.services.currdata;

import ru.miverex.s5.common.services.currdata.ICurrDataSetEdition;
import ru.miverex.s5.common.services.currdata.impl.S5ReadCurrDataSet;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Набор текущих данных чтения
 */
public class S5SessionReadCurrDataSet
    extends S5ReadCurrDataSet {

  /**
   * Идентификатор набора на клиенте (в сессии)
   */
  public static final String          ID = "session.currdata.read";

  /**
   * Сессия обмена данными между сервером и клиентом
   */
  private final S5CurrDataServiceSessionImpl session;

  /**
   * Конструктор для создания собственного независимого набора данных чтения.
   */
  public S5SessionReadCurrDataSet( String aId, S5ReadCurrDataSet aRootCurrDataSet,
      S5CurrDataServiceSessionImpl aSession, ILogger aLogger ) {
    // The root set is passed for both parent arguments.
    super( aId, aRootCurrDataSet, aRootCurrDataSet );
    // aLogger is only checked for null here, not stored.
    TsNullArgumentRtException.checkNulls( aSession, aLogger );
    session = aSession;
  }

  IList<IAtomicValue> readValues( IIntList aIndexes ) {
    TsNullArgumentRtException.checkNull( aIndexes );
    IListEdit<IAtomicValue> retValue = new ElemArrayList<>( aIndexes.size() );
    S5Lockable.tryLockRead( this.lock() );
    try {
      IList<IAtomicValue> values = unsynchronizedValues();
      for( int n = aIndexes.size(), index = 0; index < n; index++ ) {
        // Indexes are not range-checked and must lie within the current values.
        IAtomicValue value = values.get( aIndexes.getItem( index ) );
        retValue.add( value );
      }
    }
    finally {
      S5Lockable.unlockRead( this.lock() );
    }
    return retValue;
  }

  ICurrDataSetEdition init( IList<Cod> aCods, IIntList aRefsCount ) {
    TsNullArgumentRtException.checkNulls( aCods, aRefsCount );
    // There must be exactly one reference count per code.
    TsIllegalArgumentRtException.checkFalse( aCods.size() == aRefsCount.size() );
    S5Lockable.tryLockWrite( this.lock() );
    try {
      // Clearing first makes init replace the content rather than merge with it.
      removeCods( cods(), true );
      addCods( aCods );
      // Counts are applied after addCods so they line up with the newly added codes.
      super.setRefsCount( aRefsCount );
      return (ICurrDataSetEdition)edition();
    }
    finally {
      S5Lockable.unlockWrite( this.lock() );
    }

  }

  // ------------------------------------------------------------------------------------
  // Методы для переопределения
  //
  @Override
  public void close() {
    // A set already closed returns without notifying the session again.
    if( isClosed() ) {
      return;
    }
    super.close();
    session.close( id() );
  }

}
