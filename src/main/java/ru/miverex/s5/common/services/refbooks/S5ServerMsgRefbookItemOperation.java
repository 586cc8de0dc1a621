package ru.miverex.s5.common.services.refbooks;

import ru.miverex.s5.common.services.objs.S5ServerMsgObjectOperation;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Сообщение о генерации событий об операциях с элементами справочника.
 */
public class S5ServerMsgRefbookItemOperation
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
   * @param aRefbookObjId long - ИД объекта элемента
   * @param aRefbookId String - ИД справочника, к которому относится элемент
   * @param aOp {@link ECrudOperation} - операция, выполнявшаяся над элементом
   */
  public S5ServerMsgRefbookItemOperation( long aRefbookObjId, String aRefbookId, ECrudOperation aOp ) {
    super( aRefbookObjId, aOp );
    // The refbook id is stored as given, without a null check.
    refbookId = aRefbookId;
  }

  /**
   * Возвращает значение поля {@link #refbookId}.
   *
   * @return String - ИД справочника, к которому относится элемент
   */
  public String refbookId() {
    return refbookId;
  }

  // ------------------------------------------------------------------------------------
  // Переопределение методов Object
  //

  @Override
  public String toString() {
    // This extends the parent's text. A null refbook id is printed as "refbookId = null".
    return super.toString() + ", refbookId = " + refbookId; //$NON-NLS-1$
  }

}
