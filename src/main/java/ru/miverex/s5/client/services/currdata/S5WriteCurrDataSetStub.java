/*
 * Client-side write set for current data that keeps cods and values locally and forwards changes
 * to a remote server service while one is attached. onConnected registers the set with the remote
 * through init and adopts the returned session edition. onDisconnected clears the remote, and the
 * set then keeps working locally. Cod additions and removals go to the remote first and fall back
 * to the local edition when there is no connection or the call fails. Value writes are stored
 * under the write lock of lock(); if a remote is still attached afterwards, they are sent as an
 * S5ServerMsgCurrDataWrite through the client's server message service.
 */
package ru.miverex.s5.client.services.currdata;

import org.apache.log4j.Logger;
import org.jboss.ejb.client.S5RemoteInvocationException;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.services.currdata.ICurrDataSetEdition;
import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.currdata.IRtDataSetEdition;
import ru.miverex.s5.common.services.currdata.impl.S5CurrDataSetEdition;
import ru.miverex.s5.common.services.currdata.impl.S5ServerMsgCurrDataWrite;
import ru.miverex.s5.common.services.currdata.impl.S5WriteCurrDataSet;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.server.services.currdata.ICurrDataServiceRemote;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.ICooperativeMultiTaskable;
import ru.miverex.tslib.utils.collections.CollectionsUtils;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.logs.ELogSeverity;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Реализация набора записи текущих данных на клиенте.
 */
class S5WriteCurrDataSetStub
    extends S5WriteCurrDataSet<S5WriteCurrDataSet<?>>
    implements ICooperativeMultiTaskable {

  /**
   * Supplies the class and object services for the local edition and the server message service
   * used to send value writes.
   */
  private final IServerClientApi       clientApi;
  /**
   * Local edition returned by doAddCods and doRemoveCods whenever no session edition was obtained
   * from the server.
   */
  private final S5CurrDataSetEdition   edition;
  /**
   * Null means disconnected; volatile because doSetValue and doSetValues read it after the write
   * lock has been released.
   */
  private volatile ICurrDataServiceRemote    remote;

  private ILogger logger = new WrapperLog4jLogger( Logger.getLogger( getClass() ) );

  /**
   * Конструктор.
   *
   * @param aClientApi IServerClientApi - API клиента связи с сервером
   */
  S5WriteCurrDataSetStub( IServerClientApi aClientApi ) {
    super( "session.currdata.write" ); //$NON-NLS-1$
    TsNullArgumentRtException.checkNull( aClientApi );
    clientApi = aClientApi;
    // The local edition resolves cods through the client API's class and object services.
    edition = new S5CurrDataSetEdition( aClientApi.classService(), aClientApi.objectService() );
  }

  /**
   * Подключение обработчика текущих данных.
   *
   * @param aCurrDataRemote {@link ICurrDataServiceRemote} - удаленный сервис текущих данных сервера
   */
  void onConnected( ICurrDataServiceRemote aCurrDataRemote ) {
    TsNullArgumentRtException.checkNulls( aCurrDataRemote );
    // The whole handshake runs under the write lock, so no value write or cod change can
    // interleave between storing the remote and adopting its edition.
    S5Lockable.tryLockWrite( lock() );
    try {
      remote = aCurrDataRemote;
      try {
        // The server receives the set's id, its current cods, its reference count and its
        // unsynchronized values, and answers with the session edition. The base handler is called
        // directly, so the override's edition-number comparison is skipped on connect.
        ICurrDataSetEdition sessionEdition = remote.init( id(), cods(), getRefsCount(), unsynchronizedValues() );
        super.onParentEditionEvent( sessionEdition );
        // Aligns the local edition number with the session edition just adopted.
        setEditionNumber( sessionEdition.editionNumber() );
      }
      catch( S5RemoteInvocationException e ) {
        logger.error( e, "%s. Неожиданный разрыв соединения с сервером. Причина: %s", id(), //$NON-NLS-1$
            IS5CommonResources.cause( e ) );
        // A broken connection during init leaves the set disconnected, so later operations take
        // the local path.
        onDisconnected();
      }
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * Отключение от сервера.
   */
  void onDisconnected() {
    S5Lockable.tryLockWrite( lock() );
    try {
      remote = null;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * Parent indexes are the set's own indexes: no remapping takes place.
   */
  @Override
  protected IIntList doGetParentIndexes( IIntList aIndexes ) {
    return aIndexes;
  }

  @Override
  protected ICurrDataSetEdition doAddCods( IList<Cod> aCods, IList<Cod> aUserCods ) {
    TsNullArgumentRtException.checkNull( aCods );
    S5Lockable.tryLockWrite( lock() );
    try {
      // When connected, the server's edition for the user cods is returned as-is, and the local
      // edition is not changed on this path.
      if( remote != null ) {
        try {
          ICurrDataSetEdition sessionEdition = remote.addCods( id(), aUserCods );
          return sessionEdition;
        }
        catch( S5RemoteInvocationException e ) {
          logger.error( e, "%s. Неожиданный разрыв соединения с сервером. Причина: %s", id(), //$NON-NLS-1$
              IS5CommonResources.cause( e ) );
          onDisconnected();
        }
      }
      // Reached when there is no remote or the remote call failed; note that aCods, not aUserCods,
      // is applied locally.
      edition.addCods( aCods );
      return edition;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  protected boolean write( long aEditionNumber, int aIndex, IAtomicValue aValue, long aTimestamp ) {
    return super.write( aEditionNumber, aIndex, aValue, aTimestamp );
  }

  @Override
  protected boolean write( long aEditionNumber, IIntList aIndexes, IList<IAtomicValue> aValues, ILongList aTimestamps ) {
    return super.write( aEditionNumber, aIndexes, aValues, aTimestamps );
  }

  @Override
  protected ICurrDataSetEdition doRemoveCods( IList<Cod> aCods, IList<Cod> aUserCods, boolean aForce ) {
    TsNullArgumentRtException.checkNull( aCods );
    S5Lockable.tryLockWrite( lock() );
    try {
      if( remote != null ) {
        try {
          ICurrDataSetEdition sessionEdition = remote.removeCods( id(), aUserCods );
          return sessionEdition;
        }
        catch( S5RemoteInvocationException e ) {
          logger.error( e, "%s. Неожиданный разрыв соединения с сервером. Причина: %s", id(), //$NON-NLS-1$
              IS5CommonResources.cause( e ) );
          onDisconnected();
        }
      }
      // Local fallback, as in doAddCods: used when disconnected or after a failed remote call.
      edition.removeCods( aCods );
      return edition;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  protected boolean doSetValue( long aParentEditionNumber, int aIndex, IAtomicValue aValue, long aTimestamp ) {
    TsNullArgumentRtException.checkNull( aValue );
    // The builder exists only when DEBUG is enabled, so no formatting cost is paid otherwise.
    StringBuilder sbDebug = logger().isSeverityOn( ELogSeverity.DEBUG ) ? new StringBuilder() : null;
    S5Lockable.tryLockWrite( lock() );
    try {
      set( aIndex, aValue, aTimestamp );
      if( sbDebug != null ) {
        sbDebug.append( String.format( "%s=%s", unsynchronizedCods().get( aIndex ), aValue ) ); //$NON-NLS-1$
      }
    }
    catch( Exception e ) {
      logger.error( "Ошибка сохранения значений текущих данных в стабе сессии пользователя. Причина: %s", //$NON-NLS-1$
          IS5CommonResources.cause( e ) );
      // Any failure while storing locally returns false, and no message is sent to the server.
      return false;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
    // Checked after unlocking; the value is already stored, so the result is true whether or not
    // the server is notified.
    if( remote == null ) { // remote NOT connected
      return true; // locally saved, server will NOT be notified
    }
    if( sbDebug != null ) {
      logger.debug( "Передача текущих данных серверу: %s", sbDebug.toString() ); //$NON-NLS-1$
    }
    // The message carries the parent edition number supplied by the caller, not the local edition
    // number.
    long editionNum = aParentEditionNumber;
    // The single value is wrapped in one-element lists, so the server gets the same message shape
    // as from doSetValues.
    IIntList indexes = CollectionsUtils.intArrayToList( new int[] { aIndex } );
    IList<IAtomicValue> values = new ElemArrayList<>( new IAtomicValue[] { aValue } );
    ILongList timestamps = new LongArrayList( new long[] { aTimestamp } );
    S5ServerMsgCurrDataWrite writeMsg = new S5ServerMsgCurrDataWrite( id(), editionNum, indexes, values, timestamps );
    clientApi.serverMessageService().sendMessage( writeMsg );
    return true;
  }

  @Override
  protected boolean doSetValues( long aParentEditionNumber, IIntList aIndexes, IList<IAtomicValue> aValues,
      ILongList aTimestamps ) {
    TsNullArgumentRtException.checkNulls( aIndexes, aValues, aTimestamps );
    StringBuilder sbDebug = logger().isSeverityOn( ELogSeverity.DEBUG ) ? new StringBuilder() : null;
    S5Lockable.tryLockWrite( lock() );
    try {
      IList<IRtDataInfo> infoes = unsynchronizedInfoes();
      int n = aIndexes.size();
      for( int index = 0; index < n; index++ ) {
        int codIndex = aIndexes.getItem( index );
        // An empty value list means each cod gets its default value from its info, and an empty
        // timestamp list means timestamp 0. For example, indexes [3, 5] with both lists empty set
        // the defaults of cods 3 and 5 at time 0. Non-empty lists shorter than the indexes throw,
        // and the write returns false.
        IAtomicValue value = aValues.size() > 0 ? aValues.get( index ) : defaultValue( infoes, codIndex );
        long timestamp = aTimestamps.size() > 0 ? aTimestamps.getItem( index ) : 0;
        set( codIndex, value, timestamp );
        if( sbDebug != null ) {
          // Debug output puts each cod=value pair on its own indented line.
          if( index == 0 ) {
            sbDebug.append( "\n " ); //$NON-NLS-1$
          }
          sbDebug.append( String.format( "   %s=%s", infoes.get( codIndex ).cod(), value ) ); //$NON-NLS-1$
          if( index + 1 < n ) {
            sbDebug.append( "\n " ); //$NON-NLS-1$
          }
        }
      }
    }
    catch( Exception e ) {
      logger.error( "Ошибка сохранения значений текущих данных в стабе сессии пользователя. Причина: %s", //$NON-NLS-1$
          IS5CommonResources.cause( e ) );
      return false;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
    if( remote == null ) { // remote NOT connected
      return true; // locally saved, server will NOT be notified
    }
    if( sbDebug != null ) {
      logger.debug( "Передача текущих данных серверу: %s", sbDebug.toString() ); //$NON-NLS-1$
    }
    long editionNum = aParentEditionNumber;
    // The original lists are sent, so when values or timestamps were empty the server gets empty
    // lists, not the defaults resolved above.
    S5ServerMsgCurrDataWrite writeMsg = new S5ServerMsgCurrDataWrite( id(), editionNum, aIndexes, aValues, aTimestamps );
    clientApi.serverMessageService().sendMessage( writeMsg );
    return true;
  }

  @Override
  protected void doValidation() {
    // Validation pulls the server's current edition for this set and passes it through the
    // overridden onParentEditionEvent, so the usual number checks apply.
    S5Lockable.tryLockWrite( lock() );
    try {
      if( remote != null ) {
        try {
          ICurrDataSetEdition sessionEdition = remote.getEdition( id() );
          onParentEditionEvent( sessionEdition );
        }
        catch( S5RemoteInvocationException e ) {
          logger.error( e, "%s. Неожиданный разрыв соединения с сервером. Причина: %s", id(), //$NON-NLS-1$
              IS5CommonResources.cause( e ) );
          // Connection loss during validation only detaches the remote; local state is kept.
          onDisconnected();
        }
      }
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  /**
   * Cooperative multitasking hook; this set has no periodic work.
   */
  @Override
  public void doJob() {
    // nop
  }

  @Override
  protected boolean onParentEditionEvent( IRtDataSetEdition<IRtDataInfo> aParentEdition ) {
    S5Lockable.tryLockWrite( lock() );
    try {
      // Without a connection, parent editions are ignored and false is returned.
      if( remote == null ) {
        return false;
      }
      long editionNumber = edition().editionNumber();
      long parentEditionNumber = parentEditionNumber();
      long newParentEditionNumber = aParentEdition.editionNumber();
      // An equal parent edition number means the set is already current, so nothing is applied.
      if( parentEditionNumber == newParentEditionNumber ) {
        logger.warning( "id = %s. Набор имеет актуальную редакцию. number = %d, parentNumber = %d", id(), //$NON-NLS-1$
            editionNumber, newParentEditionNumber );
        return false;
      }
      boolean overEditionNumber = Math.abs( newParentEditionNumber - parentEditionNumber ) > Long.MAX_VALUE;
      // An incoming parent number lower than the stored one is rejected as stale; for example,
      // stored 7 with incoming 5 gives false.
      if( parentEditionNumber > newParentEditionNumber && !overEditionNumber ) {
        logger.warning( "id = %s. Набор имеет более новую редакцию. number = %d, parentNumber = %d, incoming parentNubmer = %d, overParentNumber = %b", id(), //$NON-NLS-1$
            editionNumber, parentEditionNumber, newParentEditionNumber, overEditionNumber );
        return false;
      }
      // A newer parent number, for example stored 7 with incoming 8, is applied by the base
      // implementation.
      return super.onParentEditionEvent( aParentEdition );
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }
}
