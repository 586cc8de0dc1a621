/*
 * Client-side read set for historical data that mirrors a session on a remote history service and
 * postpones listener notification. onConnected binds the remote stub, opens the server session
 * with the set's id, cods and reference count, applies the returned edition and sends the read
 * interval. onDisconnected records an error and clears the stub, after which cod changes are
 * applied to a local edition instead. Each doFire hook only appends a ListenerCall to a
 * synchronized queue, and doCallListeners later drains it and dispatches each call to every
 * registered listener. Server calls other than close run under the write lock from lock(), and
 * most of them fall back to onDisconnected when the remote invocation fails.
 */
package ru.miverex.s5.client.services.histdata;

import static ru.miverex.s5.common.IS5CommonResources.cause;
import static ru.miverex.s5.utils.threads.impl.S5Lockable.tryLockWrite;
import static ru.miverex.s5.utils.threads.impl.S5Lockable.unlockWrite;

import org.apache.log4j.Logger;
import org.jboss.ejb.client.S5RemoteInvocationException;

import ru.miverex.s5.client.IExternalListenerCaller;
import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.common.services.currdata.IRtDataSetEdition;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.IHistDataSetEdition;
import ru.miverex.s5.common.services.histdata.IHistDataSetValuesListener;
import ru.miverex.s5.common.services.histdata.IReadHistDataSetListener;
import ru.miverex.s5.common.services.histdata.impl.S5HistDataSetEdition;
import ru.miverex.s5.common.services.histdata.impl.S5ReadHistDataSet;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequenceEdit;
import ru.miverex.s5.server.services.histdata.IHistDataServiceRemote;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.derivative.DerivativeUtils;
import ru.miverex.tslib.utils.collections.derivative.IQueue;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.logs.ILogger;
import ru.miverex.tslib.utils.time.IQueryInterval;

public class S5ReadHistDataSetStub
    extends S5ReadHistDataSet
    implements IExternalListenerCaller {

  /**
   * Pending listener notifications in firing order; it is synchronized so fire hooks can append
   * while doCallListeners drains it.
   */
  private final IQueue<ListenerCall> listenerCalls = DerivativeUtils.createSynchronizedQueue();

  private ILogger logger = new WrapperLog4jLogger(Logger.getLogger( getClass() ) );

  /**
   * Non-null only while connected; every server call checks it first, and it is volatile because
   * close reads it without taking the lock.
   */
  private volatile IHistDataServiceRemote remote;

  @SuppressWarnings( "hiding" )
  private final S5HistDataSetEdition edition;

  /**
   * Builds a set that is not dataless.
   */
  protected S5ReadHistDataSetStub( String aId, IQueryInterval aInterval, IServerClientApi aClientApi ) {
    this( aId, aInterval, aClientApi, false );
  }

  protected S5ReadHistDataSetStub( String aId, IQueryInterval aInterval, IServerClientApi aClientApi, boolean aDataless ) {
    super( aId, aInterval, aDataless );
    TsNullArgumentRtException.checkNull( aClientApi );
    // The local edition is built from the client's class and object services.
    edition = new S5HistDataSetEdition( aClientApi.classService(), aClientApi.objectService() );
  }

  /**
   * Must be called with a non-null stub; the order matters because the session edition is applied
   * and its edition number taken before the server is told which interval to read.
   */
  void onConnected( IHistDataServiceRemote aHistData ) {
    tryLockWrite( lock() );
    try {
      remote = TsNullArgumentRtException.checkNull( aHistData );
      try {
        IHistDataSetEdition sessionEdition = remote.init( id(), cods(), getRefsCount() );
        // Calls the base handler directly, so the initial server edition bypasses this class's
        // stale-edition filter in onParentEditionEvent.
        super.onParentEditionEvent( sessionEdition );
        setEditionNumber( sessionEdition.editionNumber() );
        remote.setReadTimeInterval( id(), interval() );
      }
      catch( S5RemoteInvocationException e ) {
        logger.error( e, "%s. Неожиданный разрыв соединения с сервером. Причина: %s", id(), cause( e ) );
        onDisconnected();
      }
    }
    finally {
      unlockWrite( lock() );
    }
  }

  /**
   * Marks the set as failed with a no-connection error and drops the stub, switching later cod
   * changes to the local edition.
   */
  void onDisconnected() {
    tryLockWrite( lock() );
    try {
      setError( new TsIllegalArgumentRtException( "%s. Нет связи с сервером", id() ) );
      remote = null;
    }
    finally {
      unlockWrite( lock() );
    }
  }

  @Override
  protected void doFireDataSetCodsChangeEvent() {
    // Fire hooks never call listeners themselves; the call is only queued here and delivered by
    // doCallListeners.
    listenerCalls.putTail( new ListenerCall( ListenerCall.EMethod.OnDataSetCodsChangeEvent ) );
  }

  @Override
  protected void doFireBeforeCloseEvent() {
    listenerCalls.putTail( new ListenerCall( ListenerCall.EMethod.OnBeforeCloseEvent ) );
  }

  @Override
  protected void doFireSetIntervalChangedEvent() {
    listenerCalls.putTail( new ListenerCall( ListenerCall.EMethod.OnSetIntervalChangedEvent ) );
  }

  @Override
  protected void doFireOnReadyEvent() {
    listenerCalls.putTail( new ListenerCall( ListenerCall.EMethod.OnReadyEvent ) );
  }

  @Override
  protected void doFireHistDataSequencesChangeEvent( IIntList aIndexes, IList<IHistDataSequence> aSequences ) {
    // The indexes are copied by ListenerCall, so later changes to the caller's list do not alter
    // the queued event.
    listenerCalls.putTail( new ListenerCall( ListenerCall.EMethod.OnHistDataValuesChangedEvent, aIndexes, aSequences ) );
  }

  @Override
  protected void doFireOnErrorEvent( Throwable aError ) {
    listenerCalls.putTail( new ListenerCall( ListenerCall.EMethod.OnErrorEvent, aError ) );
  }

  @Override
  public void doCallListeners() {
    while( listenerCalls.size() > 0 ) {
      ListenerCall listenerCall = listenerCalls.getHead();
      for( IReadHistDataSetListener listener : getReadHistDataSetListeners() ) {
        try {
          switch( listenerCall.method ) {
            case OnDataSetCodsChangeEvent: {
              listener.onDataSetCodsChanged( this );
              break;
            }
            case OnBeforeCloseEvent: {
              listener.onBeforeClose( this );
              break;
            }
            case OnSetIntervalChangedEvent: {
              listener.onHistDataSetIntervalChanged( this );
              break;
            }
            case OnReadyEvent: {
              listener.onReady( this );
              break;
            }
            case OnHistDataValuesChangedEvent: {
              listener.onHistDataValuesChanged( this, listenerCall.indexes, listenerCall.sequences );
              break;
            }
            case OnErrorEvent: {
              listener.onError( this, listenerCall.error );
              break;
            }
            default:
              throw new TsNotAllEnumsUsedRtException();
          }
        }
        catch( Throwable listenerError ) {
          try {
            doHandleListenerError( this, listener, listenerError );
          }
          catch( Throwable e ) {
            logger().error( e );
          }
        }
      }
    }
  }

  @Override
  protected IIntList doGetParentIndexes( IIntList aIndexes ) {
    return aIndexes;
  }

  @Override
  protected IHistDataSetEdition doAddCods( IList<Cod> aCods, IList<Cod> aUserCods ) {
    TsNullArgumentRtException.checkNull( aCods );

    tryLockWrite( lock() );
    try {
      if( remote != null ) {
        try {
          IHistDataSetEdition sessionEdition = remote.addCods( id(), aUserCods );
          return sessionEdition;
        }
        catch( S5RemoteInvocationException e ) {
          logger.error( e, "%s. Неожиданный разрыв соединения с сервером. Причина: %s", id(), cause( e ) );
          onDisconnected();
        }
        catch( Throwable e ) {
          logger.error( e, "%s. Неожиданная ошибка добавления данных в набор. Причина: %s", id(), cause( e ) );
          onDisconnected();
        }
      }
      edition.addCods( aCods );
      return edition;
    }
    finally {
      unlockWrite( lock() );
    }
  }

  @Override
  protected IHistDataSetEdition doRemoveCods( IList<Cod> aCods, IList<Cod> aUserCods, boolean aForce ) {
    TsNullArgumentRtException.checkNull( aCods );

    tryLockWrite( lock() );
    try {
      if( remote != null ) {
        try {
          IHistDataSetEdition sessionEdition = remote.removeCods( id(), aUserCods );
          return sessionEdition;
        }
        catch( S5RemoteInvocationException e ) {
          logger.error( e, "%s. Неожиданный разрыв соединения с сервером. Причина: %s", id(), cause( e ) );
          onDisconnected();
        }
      }
      edition.removeCods( aCods );
      return edition;
    }
    finally {
      unlockWrite( lock() );
    }
  }

  @Override
  protected void doValidation() {
    tryLockWrite( lock() );
    try {
      if( remote != null ) {
        try {
          IHistDataSetEdition sessionEdition = remote.getEdition( id() );
          onParentEditionEvent( sessionEdition );
        }
        catch( S5RemoteInvocationException e ) {
          logger.error( e, "%s. Неожиданный разрыв соединения с сервером. Причина: %s", id(), cause( e ) );
          onDisconnected();
        }
      }
    }
    finally {
      unlockWrite( lock() );
    }
  }

  @Override
  protected void doSetTimeInterval( IQueryInterval aNewInterval, IQueryInterval aOldInterval ) {
    tryLockWrite( lock() );
    try {
      // Every sequence gets the new interval and the set is marked not ready before the server is
      // told, so local state changes even when there is no connection.
      IList<IHistDataSequenceEdit> sequences = unsynchronizedSequences();
      for( int index = 0, n = sequences.size(); index < n; index++ ) {
        IHistDataSequenceEdit sequence = sequences.get( index );
        sequence.setInterval( aNewInterval );
      }
      setReady( false );
      if( remote != null ) {
        // A failure here is not caught and propagates to the caller.
        remote.setReadTimeInterval( id(), aNewInterval );
      }
    }
    finally {
      unlockWrite( lock() );
    }
  }

  @Override
  protected void doAsyncQuerySequences( IQueryInterval aInterval, IIntList aIndexes,
      IHistDataSetValuesListener aListener ) {
    // nop
  }

  @Override
  public void close() {
    // Base close runs first, which queues the before-close event, then the server session is
    // released if a stub is present.
    super.close();
    if( remote != null ) {
      try {
        remote.close( id() );
      }
      catch( S5RemoteInvocationException e ) {
        logger.error( e, "%s. Неожиданный разрыв соединения с сервером. Причина: %s", id(), cause( e ) );
        onDisconnected();
      }
    }
  }

  @Override
  protected boolean write( long aEditionNumber, IIntList aIndexes, IList<IHistDataSequence> aSequences,
      boolean aAsync ) {
    return super.write( aEditionNumber, aIndexes, aSequences, aAsync );
  }

  @Override
  protected boolean onParentEditionEvent( IRtDataSetEdition<IHistDataInfo> aParentEdition ) {
    tryLockWrite( lock() );
    try {
      if( remote == null ) {
        return false;
      }
      long editionNumber = edition().editionNumber();
      long parentEditionNumber = parentEditionNumber();
      long newParentEditionNumber = aParentEdition.editionNumber();

      if( parentEditionNumber == newParentEditionNumber ) {
        //@formatter:off
        logger.warning(
            "id = %s. Набор имеет актуальную редакцию. number = %d, parentNumber = %d",
            id(),
            (Long) editionNumber,
            newParentEditionNumber
        );
        //@formatter:on
        return false;
      }
      boolean overEditionNumber = Math.abs( newParentEditionNumber - parentEditionNumber ) > Long.MAX_VALUE;
      if( parentEditionNumber > newParentEditionNumber && !overEditionNumber ) {
        //@formatter:off
        logger.warning(
            "id = %s. Набор имеет более новую редакцию. number = %d, parentNumber = %d, incoming parentNubmer = %d, overParentNumber = %b",
            id(),
            (Long) editionNumber,
            (Long) parentEditionNumber,
            (Long) newParentEditionNumber,
            (Boolean) overEditionNumber
        );
        //@formatter:on
        return false;
      }
      return super.onParentEditionEvent( aParentEdition );
    }
    finally {
      unlockWrite( lock() );
    }
  }

  /**
   * One queued notification: the event kind plus the arguments only that kind needs, with unused
   * fields left null.
   */
  private static class ListenerCall {

    final EMethod method;
    final IIntList indexes;
    final IList<IHistDataSequence> sequences;
    final Throwable error;

    enum EMethod {
      OnDataSetCodsChangeEvent,
      OnBeforeCloseEvent,
      OnSetIntervalChangedEvent,
      OnReadyEvent,
      OnHistDataValuesChangedEvent,
      OnErrorEvent
    }

    /**
     * For events without arguments; the checks limit which event kinds this constructor accepts.
     */
    ListenerCall( EMethod aMethod ) {
      TsNullArgumentRtException.checkNull( aMethod );
      TsIllegalArgumentRtException.checkTrue( aMethod == EMethod.OnHistDataValuesChangedEvent );
      TsIllegalArgumentRtException.checkTrue( aMethod == EMethod.OnErrorEvent );
      method = aMethod;
      indexes = null;
      sequences = null;
      error = null;
    }

    /**
     * For value-change events: all arguments must be non-null, the indexes are copied into a new
     * list and the sequences list is stored as given.
     */
    ListenerCall( EMethod aMethod, IIntList aIndexes, IList<IHistDataSequence> aSequences ) {
      TsNullArgumentRtException.checkNulls( aMethod, aIndexes, aSequences );
      TsIllegalArgumentRtException.checkFalse( aMethod == EMethod.OnHistDataValuesChangedEvent );
      method = aMethod;
      indexes = new IntArrayList( aIndexes );
      sequences = aSequences;
      error = null;
    }

    /**
     * For error events: the method and the error must be non-null, and the checks limit the event
     * kind.
     */
    ListenerCall( EMethod aMethod, Throwable aError ) {
      TsNullArgumentRtException.checkNulls( aMethod, aError );
      TsIllegalArgumentRtException.checkFalse( aMethod == EMethod.OnErrorEvent );
      method = aMethod;
      indexes = null;
      sequences = null;
      error = aError;
    }
  }

}
