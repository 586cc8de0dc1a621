/*
 * Extends the session write set with a listener that pushes each change of the set's data
 * identifiers to the client. The message carries the set's id and its current edition. The
 * listener is attached in the constructor and detached at the start of close, before the base
 * close runs.
 */
package ru.miverex.s5.server.services.currdata;

import ru.miverex.s5.common.services.currdata.ICurrDataSetEdition;
import ru.miverex.s5.common.services.currdata.IRtDataSet;
import ru.miverex.s5.common.services.currdata.IRtDataSetListener;
import ru.miverex.s5.common.services.currdata.impl.S5CurrDataSetBase;
import ru.miverex.s5.common.services.currdata.impl.S5ReadCurrDataSet;
import ru.miverex.s5.common.services.currdata.impl.S5ServerMsgCurrDataSetEdition;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * {@link S5SessionWriteCurrDataSet} с предоставлением сигналов об изменении наборов текущих данных баз стороны серверной
 * сессии
 *
 */
public class S5SessionWriteCurrDataSetRemote
    extends S5SessionWriteCurrDataSet {

  private final InternalRemoteEventSender remoteEventSender;

  /**
   * Every instance uses the fixed ID constant rather than a caller-supplied id.
   */
  public S5SessionWriteCurrDataSetRemote(S5ReadCurrDataSet aRootCurrDataSet, S5CurrDataServiceSessionImpl aSession, ILogger aLogger) {
    super( ID, aRootCurrDataSet, aSession, aLogger );
    TsNullArgumentRtException.checkNulls( aSession, aLogger );

    remoteEventSender = new InternalRemoteEventSender( aSession );
    addRtDataSetListener( remoteEventSender );
  }

  @Override
  public void close() {
    // Detaches the sender before closing, so the base close and the session notification run
    // without it.
    removeRtDataSetListener( remoteEventSender );
    super.close();
  }

  /**
   * Слушатель {@link IRtDataSetListener}, транслирующий клиенту {@link S5ServerMsgCurrDataSetEdition}
   */
  private final class InternalRemoteEventSender
      implements IRtDataSetListener {

    private final S5CurrDataServiceSessionImpl session;

    InternalRemoteEventSender (S5CurrDataServiceSessionImpl aSession) {
      TsNullArgumentRtException.checkNull( aSession );
      session = aSession;
    }

    /**
     * Closing the set sends nothing to the client.
     */
    @Override
    public void onBeforeClose (IRtDataSet<?> aRtDataSet) {
      // nop
    }

    @Override
    public void onDataSetCodsChanged (IRtDataSet<?> aCurrDataSet) {
      // Expects the changed set to be an S5CurrDataSetBase whose edition is an
      // ICurrDataSetEdition; any other type makes these casts throw ClassCastException.
      S5CurrDataSetBase<?> impl = (S5CurrDataSetBase<?>)aCurrDataSet;
      ICurrDataSetEdition edition = (ICurrDataSetEdition)impl.edition();
      S5ServerMsgCurrDataSetEdition message = new S5ServerMsgCurrDataSetEdition( impl.id(), edition );
      // The message is sent first and the change is logged afterwards, using the enclosing set's
      // logger.
      session.sendEditionMessage( message );
      logger().debug( "Изменение набора текущих данных сессии %s. id = %s. edition = %s", //$NON-NLS-1$
          session.info(), impl.id(), edition );
    }

  }

}
