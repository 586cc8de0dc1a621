package ru.miverex.s5.common.services.refbooks;

import ru.miverex.s5.common.services.objs.S5ServerMsgObjectOperation;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Сообщение о генерации событий об операциях со справочниками.
 */
public class S5ServerMsgRefbookOperation
    extends S5ServerMsgObjectOperation {

  /**
   * The value is fixed per class. Changing it stops messages serialized with the old value from
   * being read.
   */
  private static final long serialVersionUID = 157157L;

  private final String refbookId;

  /**
   * Конструктор сообщения.
   *
   * @param aRefbookObjId long - ИД объекта справочника
   * @param aRefbookId String - ИД справочника
   * @param aOp {@link ECrudOperation} - операция, выполнявшаяся над справочником
   */
  public S5ServerMsgRefbookOperation( long aRefbookObjId, String aRefbookId, ECrudOperation aOp ) {
    // The numeric object id goes to the parent; the string refbook id is kept here beside it.
    super( aRefbookObjId, aOp );
    refbookId = aRefbookId;
  }

  /**
   * Возвращает значение поля {@link #refbookId}.
   *
   * @return String - ИД справочника
   */
  public String refbookId() {
    return refbookId;
  }

  // ------------------------------------------------------------------------------------
  // Переопределение методов Object
  //

  @Override
  public String toString() {
    // This extends the parent's text with the string refbook id.
    return super.toString() + ", refbookId = " + refbookId; //$NON-NLS-1$
  }

}
