/*
 * Server message that carries a current-data set id together with an ICurrDataSetEdition for that
 * set.
 */
package ru.miverex.s5.common.services.currdata.impl;

import ru.miverex.s5.common.services.currdata.ICurrDataSetEdition;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;

public class S5ServerMsgCurrDataSetEdition
    extends S5ServerMessageBase {

  private static final long    serialVersionUID = 157157L;

  private final String         id;

  private final ICurrDataSetEdition edition;

  public S5ServerMsgCurrDataSetEdition( String aId, ICurrDataSetEdition aEdition ) {
    // The edition is null-checked first, then the id must pass StridUtils id-path validation.
    TsNullArgumentRtException.checkNull( aEdition );
    StridUtils.checkValidIdPath( aId );
    id = aId;
    edition = aEdition;
  }

  public String id() {
    return id;
  }

  public ICurrDataSetEdition edition() {
    return edition;
  }

  @Override
  public String toString() {
    // The text is built from the edition's own toString; the id is not included.
    return new StringBuilder( getClass().getSimpleName() ).append( " ( " ) //$NON-NLS-1$
        .append( edition.toString() ).append( " )" ) //$NON-NLS-1$
        .toString();
  }

}
