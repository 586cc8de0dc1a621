/*
 * Server message that carries a current-data set id and the list of Cods to query for it. The id
 * must pass StridUtils id-path validation, and the Cods are held in a new ElemArrayList built from
 * the given list.
 */
package ru.miverex.s5.common.services.currdata.impl;

import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

public class S5ServerMsgCurrDataQuery
    extends S5ServerMessageBase {

  private static final long serialVersionUID = 157157L;

  private final String      id;

  private final IList<Cod>  cods;

  public S5ServerMsgCurrDataQuery( String aId, IList<Cod> aCods ) {
    // Nulls are rejected before the id is validated.
    TsNullArgumentRtException.checkNulls( aId, aCods );
    StridUtils.checkValidIdPath( aId );
    id = aId;
    cods = new ElemArrayList<Cod>( aCods );
  }

  public String id() {
    return id;
  }

  public IList<Cod> cods() {
    return cods;
  }

  @Override
  public String toString() {
    // Only the id and the Cod count are printed, so the text length does not grow with the list.
    return new StringBuilder( getClass().getSimpleName() ).append( " ( id: " ) //$NON-NLS-1$
        .append( id ).append( ", size: " ) //$NON-NLS-1$
        .append( cods.size() ).append( " )" ) //$NON-NLS-1$
        .toString();
  }
}
