/*
 * Forwards the events of a server-side readable historical data set to a remote client through its
 * session: readiness, errors, new editions of the data codes and changed values. The constructor
 * subscribes the set to its own events, and close() unsubscribes it. When parent values change,
 * parent code indexes are mapped to this set's own indexes under the write lock, and only
 * sequences the target accepts are kept. The collected sequences are sent after the lock is
 * released, in batches bounded by the service options, with a pause after each full batch.
 */
package ru.miverex.s5.server.services.histdata;

import ru.miverex.s5.common.services.currdata.IRtDataSet;
import ru.miverex.s5.common.services.currdata.impl.S5RtDataSet;
import ru.miverex.s5.common.services.histdata.IHistDataServiceOptions;
import ru.miverex.s5.common.services.histdata.IHistDataSetBase;
import ru.miverex.s5.common.services.histdata.IReadHistDataSet;
import ru.miverex.s5.common.services.histdata.impl.S5HistDataSetEdition;
import ru.miverex.s5.common.services.histdata.impl.S5ReadHistDataSet;
import ru.miverex.s5.common.services.histdata.impl.S5ServerMsgHistDataError;
import ru.miverex.s5.common.services.histdata.impl.S5ServerMsgHistDataReady;
import ru.miverex.s5.common.services.histdata.impl.S5ServerMsgHistDataSequences;
import ru.miverex.s5.common.services.histdata.impl.S5ServerMsgHistDataSetEdition;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequenceEdit;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceUtils;
import ru.miverex.s5.utils.indexes.IIntIntIndex;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IIntListEdit;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.IntArrayList;
import ru.miverex.tslib.utils.time.IQueryInterval;

/**
 * A set of readable conserved data.
 *
 */
class S5SessionReadHistDataSetRemote
    extends S5SessionReadHistDataSet {

  S5SessionReadHistDataSetRemote( String aId, S5ReadHistDataSet aRootSet, IQueryInterval aInterval,
      S5HistDataServiceSessionImpl aSession ) {
    super( aId, aRootSet, aInterval, aSession );
    // The set listens to itself so that the overrides below run on its own events; close() removes
    // this subscription.
    addReadHistDataSetListener( this );
  }

  /* IReadHistDataSetListener */

  @Override
  public void onReady( IReadHistDataSet aSource ) {
    super.onReady( aSource );
    // The base handling runs first, then the client gets a ready message tagged with this set's
    // id.
    session().sendReadyMessage( new S5ServerMsgHistDataReady( id() ) );
  }

  @Override
  public void onError( IReadHistDataSet aSource, Throwable aError ) {
    super.onError( aSource, aError );
    session().sendErrorMessage( new S5ServerMsgHistDataError( id(), aError ) );
  }

  @Override
  public void onDataSetCodsChanged( IRtDataSet<?> aRtDataSet ) {
    // The casts require the source to be an S5RtDataSet whose edition is an S5HistDataSetEdition;
    // any other source throws ClassCastException.
    S5HistDataSetEdition edition = (S5HistDataSetEdition)((S5RtDataSet)aRtDataSet).edition();
    session().sendEditionMessage( new S5ServerMsgHistDataSetEdition( id(), edition ) );
  }

  @Override
  public void onHistDataValuesChanged( IReadHistDataSet aHistDataSet, IIntList aIndexes,
      IList<IHistDataSequence> aSequences ) {
    boolean needNotify = false;
    // The lock is taken before the try block, so the finally block releases it on every exit path,
    // including the early return below.
    S5Lockable.tryLockWrite( lock() );
    // The result lists are sized for the case where every changed parent index belongs to this
    // set.
    int parentChangedCount = aIndexes.size();
    IIntListEdit eventIndexes = new IntArrayList( parentChangedCount );
    IListEdit<IHistDataSequence> eventSequences = new ElemArrayList<>( parentChangedCount );
    try {
      IListEdit<IHistDataSequenceEdit> sequences = unsynchronizedSequences();
      if( sequences.size() == 0 ) {
        // With no sequences in this set there is nothing to match, and needNotify stays false, so
        // nothing is sent.
        return;
      }
      IIntIntIndex binaryParentIndex = binaryParentIndex();

      for( int index = 0; index < parentChangedCount; index++ ) {
        int parentCodIndex = aIndexes.getItem( index );
        int binIndex = binaryParentIndex.findIndex( parentCodIndex );
        if( binIndex < 0 ) {
          continue;
        }
        // The search result is accepted only when its key equals the parent index exactly; parent
        // codes that are not in this set are skipped.
        if( binaryParentIndex.intKey( binIndex ) != parentCodIndex ) {
          continue;
        }
        // The mapped value is the position of the code in this set's sequence list.
        int codIndex = binaryParentIndex.intValue( binIndex );
        IHistDataSequence sequence = aSequences.get( index );
        IHistDataSequenceEdit target = sequences.get( codIndex );
        if( target.editable( sequence ) ) {
          eventIndexes.add( codIndex );
          eventSequences.add( sequence );
          needNotify = true;
        }
      }
    }
    finally {
      S5Lockable.unlockWrite( lock() );
    }
    // Sending happens after the lock is released, so the pauses between batches do not hold the
    // lock.
    if( needNotify ) {
      sendValues( eventIndexes, eventSequences );
    }
  }

  @Override
  public void onHistDataSetIntervalChanged( IHistDataSetBase aHistDataSet ) {
    // nop
  }

  /* IWriteRtDataSetListener */

  @Override
  public void onBeforeClose( IRtDataSet<?> aRtDataSet ) {
    // nop
  }

  /* S5Closeable */

  @Override
  public void close() {
    super.close();
    removeReadHistDataSetListener( this );
  }

  /* private */

  private void sendValues( IIntList aIndexes, IList<IHistDataSequence> aSequences ) {
    TsNullArgumentRtException.checkNulls( aIndexes, aSequences );
    TsIllegalArgumentRtException.checkFalse( aIndexes.size() == aSequences.size() );
    IOptionSet options = session().getServiceConfig().fields();
    int sendSequenceMax = IHistDataServiceOptions.SEND_SEQUENCES_MAX.getValue( options ).asInt();
    int sendValuesMax = IHistDataServiceOptions.SEND_VALUES_MAX.getValue( options ).asInt();
    int sendTimeout = IHistDataServiceOptions.SEND_TIMEOUT.getValue( options ).asInt();
    // A non-positive limit in either option turns off sending altogether.
    if( sendSequenceMax <= 0 || sendValuesMax <= 0 ) {
      return;
    }

    String id = id();
    IIntListEdit indexes = new IntArrayList( sendSequenceMax );
    IListEdit<IHistDataSequence> sequences = new ElemArrayList<>( sendSequenceMax );
    int msgSequencesCount = 0;
    int msgValuesCount = 0;
    int n = aIndexes.size();
    for( int index = 0; index < n; index++ ) {
      IHistDataSequence sequence = aSequences.get( index );
      indexes.add( aIndexes.getItem( index ) );
      sequences.add( sequence );
      msgSequencesCount++;
      msgValuesCount += S5SequenceUtils.getValuesCount( sequence );
      // The sequence that reaches a limit stays in the current batch. For example, with
      // SEND_VALUES_MAX 100 and sequences of 60 and 50 values, the batch holds 110 values when it
      // is sent.
      if( msgSequencesCount >= sendSequenceMax || msgValuesCount >= sendValuesMax ) {
        session().sendSequencesMessage( new S5ServerMsgHistDataSequences( id, indexes, sequences ) );
        msgSequencesCount = 0;
        msgValuesCount = 0;
        // New lists are created rather than cleared, so the lists already passed to the sent
        // message are not reused.
        indexes = new IntArrayList( sendSequenceMax );
        sequences = new ElemArrayList<>( sendSequenceMax );
        try {
          Thread.sleep( sendTimeout );
        }
        catch( InterruptedException e ) {
          // After an interrupt the flag is restored and the remaining sequences are not sent.
          logger().error( e );
          Thread.currentThread().interrupt();
          return;
        }
      }
    }
    // Sends the last partial batch, which stayed below both limits.
    if( indexes.size() > 0 ) {
      session().sendSequencesMessage( new S5ServerMsgHistDataSequences( id, indexes, sequences ) );
    }
  }

}
