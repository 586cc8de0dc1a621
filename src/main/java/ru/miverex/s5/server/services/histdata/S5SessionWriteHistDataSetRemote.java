package ru.miverex.s5.server.services.histdata;

import ru.miverex.s5.common.services.currdata.IRtDataSet;
import ru.miverex.s5.common.services.currdata.impl.S5RtDataSet;
import ru.miverex.s5.common.services.histdata.impl.S5HistDataSetEdition;
import ru.miverex.s5.common.services.histdata.impl.S5ReadHistDataSet;
import ru.miverex.s5.common.services.histdata.impl.S5ServerMsgHistDataSetEdition;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.time.IQueryInterval;

/**
 * A set of writeable conserved data.
 *
 */
class S5SessionWriteHistDataSetRemote
    extends S5SessionWriteHistDataSet {

  S5SessionWriteHistDataSetRemote( String aId, S5ReadHistDataSet aRootSet, IQueryInterval aInterval,
      S5HistDataServiceSessionImpl aSession ) {
    super( aId, aRootSet, aInterval, aSession );
    // Registers itself so code changes are pushed to the remote client as edition messages.
    addRtDataSetListener( this );
  }

  /* IWriteRtDataSetListener */

  @Override
  public void onDataSetCodsChanged( IRtDataSet<?> aRtDataSet ) {
    // A change of the parent set goes to the base handler, which gives this set a new edition; the
    // event of this set then sends that edition to the client.
    if( aRtDataSet != this ) {
      super.onDataSetCodsChanged( aRtDataSet );
      return;
    }
    // Both casts assume the source is an S5RtDataSet with an S5HistDataSetEdition; any other type
    // throws ClassCastException.
    S5HistDataSetEdition edition = (S5HistDataSetEdition)((S5RtDataSet)aRtDataSet).edition();
    session().sendEditionMessage( new S5ServerMsgHistDataSetEdition( id(), edition ) );
  }

  @Override
  public void onBeforeClose( IRtDataSet<?> aRtDataSet ) {
    // nop
  }

  /* IWriteHistDataSet */

  @Override
  protected boolean write( long aParentEditionNumber, IIntList aIndexes, IList<IHistDataSequence> aSequences,
      boolean aAsync ) {
    // Only delegates to the base write; the arguments and the result are unchanged.
    return super.write( aParentEditionNumber, aIndexes, aSequences, aAsync );
  }

  /* S5Closeable */

  @Override
  public void close() {
    super.close();
    // The listener is removed only after the base close, which has already closed the id in the
    // session.
    removeRtDataSetListener( this );
  }

}
