/*
 * Server message reporting that a CRUD operation was applied to one or more objects, identified by
 * long ids. It can be built from a list of ids or from a single id. Both the ids and the operation
 * are held in final fields that the getters return, and toString lists them.
 */
package ru.miverex.s5.common.services.objs;

import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Сообщение сервера об изменении объектов.
 *
 */
public class S5ServerMsgObjectOperation
    extends S5ServerMessageBase {

  private static final long serialVersionUID = 157157L;

  private final ILongList   objIds;
  private final ECrudOperation op;

  /**
   * Конструктор.
   *
   * @param aObjIds - список объектов, над которыми совершена операция
   * @param aOp - операция над объектами
   */
  public S5ServerMsgObjectOperation( ILongList aObjIds, ECrudOperation aOp ) {
    // Both arguments must be non-null, and the list's emptiness is also checked. The single-id
    // constructor below needs no such check because its list always holds exactly one id.
    TsNullArgumentRtException.checkNulls( aObjIds, aOp );
    TsIllegalArgumentRtException.checkTrue( aObjIds.isEmpty() );
    objIds = new LongArrayList( aObjIds );
    op = aOp;
  }

  public S5ServerMsgObjectOperation( long aObjId, ECrudOperation aOp ) {
    objIds = new LongArrayList( new long[] { aObjId } );
    op = TsNullArgumentRtException.checkNull( aOp );
  }

  public ECrudOperation op() {
    return op;
  }

  public ILongList objIds() {
    return objIds;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    final int n = objIds.size();
    // Joins the ids with commas but puts none after the last one. For ids 5 and 7, n is 2, so 5
    // gets a comma (0 < 1) and 7 does not, giving "5,7".
    for( int index = 0; index < n; index++ ) {
      sb.append( objIds.get( index ) );
      if( index < n - 1 ) {
        sb.append( "," );
      }
    }
    return getClass().getSimpleName() + " ( " + op.id() + ", " + sb.toString() + " )"; //$NON-NLS-1$
  }

}
