package ru.miverex.s5.common.services.histdata.impl;

import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.strids.StridUtils;

/**
 * Серверное сообщение о готовности исторических данных для объекта подписки.
 *
 */
public class S5ServerMsgHistDataReady
    extends S5ServerMessageBase {

  private static final long serialVersionUID = 157157L;

  private final String id;

  /**
   * Конструктор сообщения.
   *
   * @param aId {@link String} - идентификатор объекта подписки, для которого готовы данные
   * @throws TsIllegalArgumentRtException идентификатор не прошел валидацию
   */
  public S5ServerMsgHistDataReady( String aId ) {
    // aId is checked only by StridUtils.checkValidIdPath; there is no separate null check here.
    StridUtils.checkValidIdPath( aId );
    id = aId;
  }

  /**
   * Возвращает идентификатор объекта подписки.
   *
   * @return String - идентификатор объекта подписки
   */
  public String id() {
    return id;
  }

  // ------------------------------------------------------------------------------------
  // Метод объекта Object
  //
  @Override
  public String toString() {
    // Shows the class name and subscription id only.
    return getClass().getSimpleName() +
        " ( " +
        id +
        " )";
  }

}
