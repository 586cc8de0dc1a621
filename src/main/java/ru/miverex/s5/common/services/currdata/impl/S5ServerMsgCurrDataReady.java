/*
 * Server message telling that the current-data set with the given id path is ready, together with
 * that set's edition number.
 */
package ru.miverex.s5.common.services.currdata.impl;

import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.strids.StridUtils;

/**
 * Сообщение о готовности набора текущих данных.
 */
public class S5ServerMsgCurrDataReady
    extends S5ServerMessageBase {

  private static final long serialVersionUID = 157157L;

  /**
   * Идентификатор набора текущих данных.
   */
  private final String      id;

  /**
   * Номер редакции набора.
   */
  private final long        editionNumber;

  public S5ServerMsgCurrDataReady( String aId, long aEditionNumber ) {
    // Only the id is validated; any long is accepted as the edition number.
    StridUtils.checkValidIdPath( aId );
    id = aId;
    editionNumber = aEditionNumber;
  }

  public String id() {
    return id;
  }

  public long editionNumber() {
    return editionNumber;
  }

  @Override
  public String toString() {
    // The edition number is left out of the text; only the id is shown.
    return new StringBuilder( getClass().getSimpleName() ).append( " ( " ) //$NON-NLS-1$
        .append( id ).append( " )" ) //$NON-NLS-1$
        .toString();
  }
}
