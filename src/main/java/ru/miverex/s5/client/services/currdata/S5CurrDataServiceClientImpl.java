/*
 * Client side of the current data service: it keeps one read stub and one write stub that the
 * server addresses by session set id, and it hands out client data sets built on those stubs.
 * Connection events swap the remote reference under the write lock and pass it to both stubs.
 * Server messages for edition changes, readiness and value batches are routed by id to the
 * matching stub. Created client sets are kept in a list so doCallListeners can reach them, and
 * they leave that list through onBeforeClose, because this object registers itself as their
 * listener.
 */
package ru.miverex.s5.client.services.currdata;

import ru.miverex.s5.client.IExternalListenerCaller;
import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.impl.S5AbstractServiceClientImpl;
import ru.miverex.s5.common.services.currdata.ICurrDataSetEdition;
import ru.miverex.s5.common.services.currdata.IReadCurrDataSet;
import ru.miverex.s5.common.services.currdata.IReadCurrDataSetListener;
import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.currdata.IRtDataSet;
import ru.miverex.s5.common.services.currdata.IWriteCurrDataSet;
import ru.miverex.s5.common.services.currdata.IWriteCurrDataSetListener;
import ru.miverex.s5.common.services.currdata.impl.S5ServerMsgCurrDataReady;
import ru.miverex.s5.common.services.currdata.impl.S5ServerMsgCurrDataSetEdition;
import ru.miverex.s5.common.services.currdata.impl.S5ServerMsgCurrDataValues;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageListener;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.server.services.currdata.ICurrDataServiceRemote;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.s5.utils.threads.impl.S5ThreadUtils;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * {@link ICurrDataServiceClient} implementation.
 *
 * @see S5ReadCurrDataSetStub
 * @see S5WriteCurrDataSetStub
 * @see IReadCurrDataSetListener
 * @see IWriteCurrDataSetListener
 * @see IServerMessageListener
 */
public class S5CurrDataServiceClientImpl
    extends S5AbstractServiceClientImpl
    implements ICurrDataServiceClient, IServerMessageListener, IReadCurrDataSetListener, IWriteCurrDataSetListener {

  private final S5ReadCurrDataSetStub  readCurrDataSet;
  private final S5WriteCurrDataSetStub writeCurrDataSet;
  /**
   * Null while the service is disconnected; it is set and cleared under the write lock, but
   * onServerMessage reads it without the lock, hence volatile.
   */
  private volatile ICurrDataServiceRemote    remote;
  /**
   * Every client set created here, guarded by lock; an entry is added on creation and removed in
   * onBeforeClose when that set closes.
   */
  private final IListEdit<IExternalListenerCaller> clientDataSets = new ElemArrayList<>();
  private final S5Lockable                   lock         = new S5Lockable();

  /**
   * Constructor.
   *
   * @param aLocalApi {@link IServerClientApi} - local S5 API
   */
  public S5CurrDataServiceClientImpl( final IServerClientApi aLocalApi ) {
    // The same service name is the key doConnect uses to look up the remote interface.
    super( "s5.service.CurrDataService", aLocalApi ); //$NON-NLS-1$
    // Subscribes to each of the three message classes that onServerMessage dispatches on.
    IServerMessageService messageService = serverApi().serverMessageService();
    messageService.addMessageListener( S5ServerMsgCurrDataSetEdition.class.getName(), this );
    messageService.addMessageListener( S5ServerMsgCurrDataValues.class.getName(), this );
    messageService.addMessageListener( S5ServerMsgCurrDataReady.class.getName(), this );
    readCurrDataSet = new S5ReadCurrDataSetStub( aLocalApi );
    writeCurrDataSet = new S5WriteCurrDataSetStub( aLocalApi );
  }

  @SuppressWarnings( "synthetic-access" )
  @Override
  protected void doConnect() {
    S5Lockable.tryLockWrite( lock );
    try {
      // The lookup and both stub connections happen under one write lock, so code holding the read
      // lock waits until the reference and both stubs are updated together.
      remote =
          (ICurrDataServiceRemote)remoteApi().servicesRemote().get( "s5.service.CurrDataService" ); //$NON-NLS-1$
      readCurrDataSet.onConnected( remote );
      writeCurrDataSet.onConnected( remote );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  protected void doDisconnecting() {
    // nop
  }

  @SuppressWarnings( "synthetic-access" )
  @Override
  protected void doDisconnected() {
    S5Lockable.tryLockWrite( lock );
    try {
      // Clearing the reference makes listInfoes fail and makes edition messages be ignored, while
      // the stubs drop their own remote references.
      remote = null;
      readCurrDataSet.onDisconnected();
      writeCurrDataSet.onDisconnected();
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @SuppressWarnings( "synthetic-access" )
  @Override
  protected void doClose() {
    S5Lockable.tryLockWrite( lock );
    try {
      IServerMessageService messageService = serverApi().serverMessageService();
      messageService.removeMessageListener( StringUtils.EMPTY_STRING, this );
      readCurrDataSet.close();
      writeCurrDataSet.close();
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @SuppressWarnings( "synthetic-access" )
  @Override
  public void doJob() {
    // The base job runs first; the write stub's periodic work then runs under the read lock, so
    // connecting or disconnecting cannot swap the stubs' remote during the job.
    super.doJob();
    S5Lockable.tryLockRead( lock );
    try {
      writeCurrDataSet.doJob();
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @SuppressWarnings( "synthetic-access" )
  @Override
  public void doCallListeners() {
    // Goes through S5ThreadUtils.threadSafeList with the same lock that guards additions and
    // removals, rather than iterating the raw list.
    for( IExternalListenerCaller clientDataSet : S5ThreadUtils.threadSafeList( clientDataSets, lock ) ) {
      clientDataSet.doCallListeners();
    }
  }

  @SuppressWarnings( "synthetic-access" )
  @Override
  public IReadCurrDataSet createReadCurrDataSet() {
    // The read stub is passed for both constructor parameters; registering this object as listener
    // means that closing the set calls onBeforeClose, which drops it from clientDataSets.
    S5ClientReadCurrDataSet clientDataSet = new S5ClientReadCurrDataSet( readCurrDataSet, readCurrDataSet );
    clientDataSet.addReadCurrDataSetListener( this );
    S5Lockable.tryLockWrite( lock );
    try {
      clientDataSets.add( clientDataSet );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
    return clientDataSet;
  }

  @Override
  public IReadCurrDataSet createReadCurrDataSet( final IList<Cod> aCods ) {
    // Cods are added only after the set is registered, so the set is already in clientDataSets
    // when addCods runs.
    IReadCurrDataSet retValue = createReadCurrDataSet();
    retValue.addCods( aCods );
    return retValue;
  }

  @SuppressWarnings( "synthetic-access" )
  @Override
  public IWriteCurrDataSet createWriteCurrDataSet() {
    S5ClientWriteCurrDataSet clientDataSet = new S5ClientWriteCurrDataSet( writeCurrDataSet );
    clientDataSet.addWriteCurrDataSetListener( this );
    S5Lockable.tryLockWrite( lock );
    try {
      clientDataSets.add( clientDataSet );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
    return clientDataSet;
  }

  @Override
  public IWriteCurrDataSet createWriteCurrDataSet( final IList<Cod> aCods ) {
    IWriteCurrDataSet retValue = createWriteCurrDataSet();
    retValue.addCods( aCods );
    return retValue;
  }

  @SuppressWarnings( "synthetic-access" )
  @Override
  public IList<IRtDataInfo> listInfoes() {
    S5Lockable.tryLockRead( lock );
    try {
      // Only the remote can list data infos; while disconnected the call fails rather than
      // returning an empty list.
      if( remote == null ) {
        throw new TsIllegalStateRtException( "Нет связи с сервером" ); //$NON-NLS-1$
      }
      return remote.listInfoes();
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @SuppressWarnings( "synthetic-access" )
  @Override
  public void onDataSetCodsChanged( final IRtDataSet<?> aRtDataSet ) {
    // nop
  }

  @SuppressWarnings( "synthetic-access" )
  @Override
  public void onBeforeClose( final IRtDataSet<?> aRtDataSet ) {
    S5Lockable.tryLockWrite( lock );
    try {
      // clientDataSets holds only IExternalListenerCaller entries, so any other data set has
      // nothing to remove.
      if( aRtDataSet instanceof IExternalListenerCaller ) {
        clientDataSets.remove( (IExternalListenerCaller)aRtDataSet );
      }
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public void onReady( final IReadCurrDataSet aCurrDataSet ) {
    // nop
  }

  @Override
  public void onCurrDataValuesChanged( final IReadCurrDataSet aCurrDataSet, final IIntList aIndexes,
      final IList<IAtomicValue> aValues ) {
    // nop
  }

  @SuppressWarnings( {
      "synthetic-access", "unchecked"
  } )
  @Override
  public void onServerMessage( final S5ServerMessageBase aMsg ) {
    if( aMsg instanceof S5ServerMsgCurrDataSetEdition ) {
      S5ServerMsgCurrDataSetEdition msg = (S5ServerMsgCurrDataSetEdition)aMsg;
      // Edition changes are dropped while disconnected; on reconnect the read stub re-initialises
      // from the server in its onConnected instead.
      if( remote == null ) {
        return;
      }
      String id = msg.id();
      ICurrDataSetEdition edition = msg.edition();
      // The session set id selects the stub; an unknown id is treated as an internal error and
      // thrown.
      if( "session.currdata.read".equals( id ) ) { //$NON-NLS-1$
        readCurrDataSet.onParentEditionEvent( edition );
      }
      else if( "session.currdata.write".equals( id ) ) { //$NON-NLS-1$
        writeCurrDataSet.onParentEditionEvent( edition );
      }
      else {
        throw new TsInternalErrorRtException( "Не найден стаб набора сессии %s", msg.id() ); //$NON-NLS-1$
      }
    }
    else if( aMsg instanceof S5ServerMsgCurrDataReady ) {
      S5ServerMsgCurrDataReady msg = (S5ServerMsgCurrDataReady)aMsg;
      if( msg.id().equals( "session.currdata.read" ) ) { //$NON-NLS-1$
        // Readiness is reported only if the message is not older than the stub's current edition:
        // with the stub at edition 4, a message for edition 4 or 5 fires onReady, and one for
        // edition 3 is skipped.
        if( msg.editionNumber() >= readCurrDataSet.edition().editionNumber() ) {
          readCurrDataSet.onReady( readCurrDataSet );
        }
      }
      else if( msg.id().equals( "session.currdata.write" ) ) { //$NON-NLS-1$
        throw new TsInternalErrorRtException(
            "Стаб набора сессии %s не поддерживает запись значений", msg.id() ); //$NON-NLS-1$
      }
      else {
        // Unlike the edition and value branches, an unknown id here only logs a warning and the
        // message is dropped.
        logger().warning( "Не найден стаб набора сессии %s", msg.id() ); //$NON-NLS-1$
      }
    }
    else if( aMsg instanceof S5ServerMsgCurrDataValues ) {
      S5ServerMsgCurrDataValues msg = (S5ServerMsgCurrDataValues)aMsg;
      if( msg.id().equals( "session.currdata.read" ) ) { //$NON-NLS-1$
        // Values carry the server's edition number and come without timestamps, hence
        // ILongList.EMPTY.
        readCurrDataSet.write( msg.editionNumber(), msg.indexes(), msg.values(), ILongList.EMPTY );
      }
      else if( msg.id().equals( "session.currdata.write" ) ) { //$NON-NLS-1$
        // Incoming values for the write session set are rejected as an internal error, as is an
        // unknown id below.
        throw new TsInternalErrorRtException(
            "Стаб набора сессии %s не поддерживает запись значений", msg.id() ); //$NON-NLS-1$
      }
      else {
        throw new TsInternalErrorRtException( "Не найден стаб набора сессии %s", msg.id() ); //$NON-NLS-1$
      }
    }
  }
}
