/*
 * Client-side mirror of the server's read session set with id session.currdata.read: it keeps its
 * cod list, values and edition in step with the server through the remote interface passed to
 * onConnected. While connected, cod changes, stamp times and validation go to the remote. While
 * disconnected, cod changes are applied to a local edition object and stamp times come back as
 * zeros. Any remote invocation failure is logged and switches the stub to the disconnected state,
 * which also writes empty values for all cods. Edition events from the server are filtered so that
 * repeated or older editions are dropped before the parent class applies them.
 */
package ru.miverex.s5.client.services.currdata;

import java.util.Arrays;

import org.apache.log4j.Logger;
import org.jboss.ejb.client.S5RemoteInvocationException;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.common.IS5CommonResources;
import ru.miverex.s5.common.services.currdata.ICurrDataSetEdition;
import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.currdata.IRtDataSetEdition;
import ru.miverex.s5.common.services.currdata.impl.S5CurrDataSetEdition;
import ru.miverex.s5.common.services.currdata.impl.S5ReadCurrDataSet;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.server.services.currdata.ICurrDataServiceRemote;
import ru.miverex.s5.utils.WrapperLog4jLogger;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.collections.wrappers.LongArrayWrapper;
import ru.miverex.tslib.utils.logs.ILogger;

class S5ReadCurrDataSetStub
    extends S5ReadCurrDataSet {

  /**
   * Local edition used for cod additions and removals while there is no remote; it is built from
   * the client's class and object services.
   */
  private final S5CurrDataSetEdition   edition;
  /**
   * Null while disconnected; every method here that calls the remote checks it first under the
   * write lock.
   */
  private volatile ICurrDataServiceRemote      remote;
  private ILogger                      logger = new WrapperLog4jLogger( Logger.getLogger( getClass() ) );

  S5ReadCurrDataSetStub( final IServerClientApi aClientApi ) {
    super( "session.currdata.read" ); //$NON-NLS-1$
    TsNullArgumentRtException.checkNull( aClientApi );
    edition = new S5CurrDataSetEdition( aClientApi.classService(), aClientApi.objectService() );
  }

  void onConnected( final ICurrDataServiceRemote aCurrData ) {
    S5Lockable.tryLockWrite( lock() );
    try {
      remote = TsNullArgumentRtException.checkNull( aCurrData );
      try {
        // Registers the current cods and reference count with the server for this set id. The
        // returned session edition is applied through the parent class directly, skipping this
        // class's repeat and older-edition filter, and its number then becomes this set's edition
        // number.
        ICurrDataSetEdition sessionEdition = remote.init( id(), cods(), getRefsCount(), IList.EMPTY );
        super.onParentEditionEvent( sessionEdition );
        setEditionNumber( sessionEdition.editionNumber() );
      }
      catch( S5RemoteInvocationException e ) {
        logger.error( e, "%s. Неожиданный разрыв соединения с сервером. Причина: %s", id(), //$NON-NLS-1$
            IS5CommonResources.cause( e ) );
        // A failed init leaves the stub disconnected, with remote null and empty values written.
        onDisconnected();
      }
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  void onDisconnected() {
    S5Lockable.tryLockWrite( lock() );
    try {
      remote = null;
      // Clearing the values after dropping the remote means readers see empty values rather than
      // the last ones received from the server.
      setWriteEmpty();
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  protected IIntList doGetParentIndexes( final IIntList aIndexes ) {
    // Indexes in this set are taken to be the same as in the parent session set, so no mapping is
    // done.
    return aIndexes;
  }

  @Override
  public ILongList getStampTimes( final IList<Cod> aCods ) {
    TsNullArgumentRtException.checkNull( aCods );
    S5Lockable.tryLockWrite( lock() );
    try {
      if( remote != null ) {
        try {
          return remote.getStampTimes( aCods );
        }
        catch( S5RemoteInvocationException e ) {
          logger.error( e, "%s. Неожиданный разрыв соединения с сервером. Причина: %s", id(), //$NON-NLS-1$
              IS5CommonResources.cause( e ) );
          onDisconnected();
        }
      }
      // Reached when disconnected or after a failed remote call: one zero stamp per requested cod,
      // e.g. three cods give [0, 0, 0].
      long[] retValue = new long[aCods.size()];
      Arrays.fill( retValue, 0L );
      return new LongArrayWrapper( retValue );
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  protected ICurrDataSetEdition doAddCods( final IList<Cod> aCods, final IList<Cod> aUserCods ) {
    TsNullArgumentRtException.checkNull( aCods );
    S5Lockable.tryLockWrite( lock() );
    try {
      if( remote != null ) {
        try {
          // The server receives aUserCods, while the offline path below records aCods in the local
          // edition.
          ICurrDataSetEdition sessionEdition = remote.addCods( id(), aUserCods );
          return sessionEdition;
        }
        catch( S5RemoteInvocationException e ) {
          logger.error( e, "%s. Неожиданный разрыв соединения с сервером. Причина: %s", id(), //$NON-NLS-1$
              IS5CommonResources.cause( e ) );
          onDisconnected();
        }
      }
      // Without a remote, or after the call just failed, the change is kept in the local edition,
      // which is returned as the new edition.
      edition.addCods( aCods );
      return edition;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  protected ICurrDataSetEdition doRemoveCods( final IList<Cod> aCods, final IList<Cod> aUserCods,
      final boolean aForce ) {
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
      // The offline path mirrors doAddCods: the local edition is updated and returned.
      edition.removeCods( aCods );
      return edition;
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  protected boolean doSetValue( final long aParentEditionNumber, final int aIndex, final IAtomicValue aValue,
      final long aTimestamp ) {
    // Compares and stores under the lock, then fires the change event after releasing it; an
    // unchanged value fires nothing, and the result is true in every case.
    boolean needNotify = false;
    S5Lockable.tryLockWrite( lock() );
    try {
      IListEdit<IAtomicValue> values = unsynchronizedValues();
      if( !values.get( aIndex ).equals( aValue ) ) {
        values.set( aIndex, aValue );
        needNotify = true;
      }
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
    if( needNotify ) {
      // the int constructor sets the capacity, so the index is added explicitly
      IIntListEdit changedIndexes = new IntArrayList( 1 );
      changedIndexes.add( aIndex );
      fireCurrDataValuesChangeEvent( changedIndexes, new ElemArrayList<>( new IAtomicValue[] { aValue } ) );
    }
    return true;
  }

  @Override
  protected boolean doSetValues( final long aParentEditionNumber, final IIntList aIndexes,
      final IList<IAtomicValue> aValues, final ILongList aTimestamps ) {
    boolean needNotify = false;
    IListEdit<IAtomicValue> newValues = new ElemArrayList<>( aIndexes.size() );
    S5Lockable.tryLockWrite( lock() );
    try {
      IListEdit<IAtomicValue> values = unsynchronizedValues();
      int n = aIndexes.size();
      for( int index = 0; index < n; index++ ) {
        int codIndex = aIndexes.getItem( index );
        IAtomicValue oldValue = values.get( codIndex );
        // An empty value list means reset, so each listed index gets IAtomicValue.NULL. Otherwise
        // values pair with indexes by position: indexes [2, 5] with values [a, b] set cod 2 to a
        // and cod 5 to b.
        IAtomicValue newValue = aValues.size() > 0 ? aValues.get( index ) : IAtomicValue.NULL;
        newValues.add( newValue );
        if( !oldValue.equals( newValue ) ) {
          values.set( codIndex, newValue );
          needNotify = true;
        }
      }
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
    // A single changed index is enough to fire, and the event then lists all given indexes,
    // changed or not.
    if( needNotify ) {
      // The event gets the values that were set, one per index, IAtomicValue.NULL in the reset case.
      fireCurrDataValuesChangeEvent( aIndexes, newValues );
    }
    return true;
  }

  @Override
  protected void doValidation() {
    S5Lockable.tryLockWrite( lock() );
    try {
      if( remote != null ) {
        try {
          // Asks the server for the current session edition and passes it through this class's own
          // filter, so an edition equal to or older than the known one changes nothing.
          ICurrDataSetEdition sessionEdition = remote.getEdition( id() );
          onParentEditionEvent( sessionEdition );
        }
        catch( S5RemoteInvocationException e ) {
          logger.error( e, "%s. Неожиданный разрыв соединения с сервером. Причина: %s", id(), //$NON-NLS-1$
              IS5CommonResources.cause( e ) );
          onDisconnected();
        }
      }
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
  }

  @Override
  protected void doAsyncQueryValues( final IList<Cod> aCods ) {
    // nop
  }

  @Override
  protected boolean write( final long aEditionNumber, final IIntList aIndexes, final IList<IAtomicValue> aValues,
      final ILongList aTimestamps ) {
    // Overriding with the same body gives classes in this package, such as the service client that
    // writes incoming server values, access to this protected method.
    return super.write( aEditionNumber, aIndexes, aValues, aTimestamps );
  }

  @Override
  protected boolean onParentEditionEvent( final IRtDataSetEdition<IRtDataInfo> aParentEdition ) {
    S5Lockable.tryLockWrite( lock() );
    try {
      // Editions are ignored while disconnected; onConnected applies its init edition through the
      // parent class instead.
      if( remote == null ) {
        return false;
      }
      long editionNumber = edition().editionNumber();
      long parentEditionNumber = parentEditionNumber();
      long newParentEditionNumber = aParentEdition.editionNumber();
      // The check compares against the parent edition number: with parent 7, an incoming 7 is a
      // repeat and is rejected, an incoming 5 is older and is rejected, and an incoming 8 is
      // applied below.
      if( parentEditionNumber == newParentEditionNumber ) {
        Long number = Long.valueOf( editionNumber );
        Long parentNumber = Long.valueOf( newParentEditionNumber );
        logger.warning(
            "id = %s. Набор имеет актуальную редакцию. number = %d, parentNumber = %d", id(), number, parentNumber ); //$NON-NLS-1$
        return false;
      }
      boolean overEditionNumber = Math.abs( newParentEditionNumber - parentEditionNumber ) > Long.MAX_VALUE;
      if( parentEditionNumber > newParentEditionNumber && !overEditionNumber ) {
        Long number = Long.valueOf( editionNumber );
        Long parentNumber = Long.valueOf( parentEditionNumber );
        Long incomingParentNumber = Long.valueOf( newParentEditionNumber );
        Boolean over = Boolean.valueOf( overEditionNumber );
        logger.warning(
            "id = %s. Набор имеет более новую редакцию. number = %d, parentNumber = %d, incoming parentNubmer = %d, overParentNumber = %b", id(), number, parentNumber, incomingParentNumber, over ); //$NON-NLS-1$
        return false;
      }
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
    // Applied after unlocking: the change event goes to the client sets, which take their own lock
    // before this one in addCods().
    return super.onParentEditionEvent( aParentEdition );
  }

  /**
   * Own edition numbers follow the session set's numbers (set just before as the parent number), so
   * values that the server stamps with its edition number match this set's edition.
   */
  @Override
  protected IRtDataSetEdition<IRtDataInfo> doCreateEditionImpl( final long aEditionNumber ) {
    return super.doCreateEditionImpl( parentEditionNumber() );
  }

  /**
   * Writes empty values for all cods of the set.
   */
  private void setWriteEmpty() {
    S5Lockable.tryLockRead( lock() );
    try {
      // Capacity comes from infoes() while the loop runs over cods; the indexes 0 to n-1 cover
      // every cod, e.g. four cods give [0, 1, 2, 3].
      IIntListEdit indexes = new IntArrayList( infoes().size() );
      IList<Cod> cods = unsynchronizedCods();
      int n = cods.size();
      for( int index = 0; index < n; index++ ) {
        indexes.add( index );
      }
      // An empty value list is the case doSetValues treats as a reset to IAtomicValue.NULL for
      // each index.
      write( edition().editionNumber(), indexes, IList.EMPTY, ILongList.EMPTY );
    }
    finally {
      S5Lockable.unlockRead( lock() );
    }
  }

}
