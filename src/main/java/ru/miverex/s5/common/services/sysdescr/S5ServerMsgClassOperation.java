package ru.miverex.s5.common.services.sysdescr;

import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Сообщение о редактировании классов.
 * <p>
 *
 */
public class S5ServerMsgClassOperation
    extends S5ServerMessageBase {

  /**
   * Версия сериализации.
   */
  private static final long serialVersionUID = 157157L;

  /**
   * Список идентификаторов изменяемых классов, только для <code>aOp</code>:
   * <ul>
   * <li>{@link ECrudOperation#CREATE} - список идентификаторов созданных классов;</li>
   * <li>{@link ECrudOperation#EDIT} - список идентификаторов отредактированных классов;</li>
   * <li>{@link ECrudOperation#REMOVE} - список идентификаторов удаленных классов.</li>
   * </ul>
   */
  private final IStringList classIds;

  /**
   * Тип операции, по которой рассылается сообщение:
   * <ul>
   * <li>{@link ECrudOperation#CLOSE} - происходит закрытие системного описания.</li>
   * <li>{@link ECrudOperation#COMMIT} - произошло сохранение системного описания.</li>
   * <li>{@link ECrudOperation#CREATE} - произошло создание класса системного описания.</li>
   * <li>{@link ECrudOperation#EDIT} - произошло изменение класса системного описания.</li>
   * <li>{@link ECrudOperation#LIST} - произошла загрузка системного описания извне.</li>
   * <li>{@link ECrudOperation#REMOVE} - произошло удаление класса системного описания.</li>
   * </ul>
   */
  private final ECrudOperation op;

  /**
   * Конструктор.
   * <p>
   *
   * @param aClassIds IStringList - непустой список идентификаторов классов.
   * @param aOp ECrudOperation - код операции.
   */
  public S5ServerMsgClassOperation( IStringList aClassIds, ECrudOperation aOp ) {
    // Both arguments must be non-null, and an empty id list is rejected, so classIds() is never
    // empty for messages built here.
    TsNullArgumentRtException.checkNulls( aClassIds, aOp );
    TsIllegalArgumentRtException.checkTrue( aClassIds.isEmpty() );
    // The message keeps its own StringArrayList built from aClassIds rather than holding the
    // caller's reference.
    classIds = new StringArrayList( aClassIds );
    op = aOp;
  }

  /**
   * Конструктор.
   *
   * @param aClassId String - идентификатор класса.
   * @param aOp ECrudOperation - код операции.
   */
  public S5ServerMsgClassOperation( String aClassId, ECrudOperation aOp ) {
    // The single-id form wraps aClassId in a list of its own, giving the same classIds() shape as
    // the list constructor.
    classIds = new StringArrayList( aClassId );
    op = TsNullArgumentRtException.checkNull( aOp );
  }

  /**
   * Возвращает тип операции.
   * <p>
   *
   * @return ECrudOperation код операции.
   */
  public ECrudOperation op() {
    return op;
  }

  /**
   * Возвращает список идентификаторов изменяемых классов, только для <code>aOp</code>:
   * <ul>
   * <li>{@link ECrudOperation#CREATE} - список идентификаторов созданных классов;</li>
   * <li>{@link ECrudOperation#EDIT} - список идентификаторов отредактированных классов;</li>
   * <li>{@link ECrudOperation#REMOVE} - список идентификаторов удаленных классов.</li>
   * </ul>
   *
   * @return IStringList список идентификаторов.
   */
  public IStringList classIds() {
    return classIds;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    int n = classIds.size();
    // The ids are joined with commas and no trailing separator. For ids "a" and "b" this gives
    // "a,b", and the full text is "S5ServerMsgClassOperation ( <op id>, a,b )".
    for( int i = 0; i < n; i++ ) {
      sb.append( classIds.get( i ) );
      if( i < n - 1 ) {
        sb.append( "," );
      }
    }
    return new StringBuilder().append( getClass().getSimpleName() ).append( " ( " ).append( op.id() )//
        .append( ", " ).append( sb.toString() ).append( " )" ).toString();
  }
}
