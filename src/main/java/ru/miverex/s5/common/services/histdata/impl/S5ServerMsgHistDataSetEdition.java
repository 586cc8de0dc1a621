package ru.miverex.s5.common.services.histdata.impl;

import ru.miverex.s5.common.services.histdata.IHistDataSetEdition;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;

/**
 * Серверное сообщение с исполнением набора исторических данных для объекта подписки.
 *
 */
public class S5ServerMsgHistDataSetEdition
    extends S5ServerMessageBase {

  private static final long serialVersionUID = 157157L;

  private final String               id;
  private final IHistDataSetEdition edition;

  /**
   * Конструктор сообщения.
   *
   * @param aId {@link String} - идентификатор объекта подписки
   * @param aEdition {@link IHistDataSetEdition} - исполнение набора
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException идентификатор не прошел валидацию
   */
  public S5ServerMsgHistDataSetEdition( String aId, IHistDataSetEdition aEdition ) {
    // aId has no null check of its own. It is checked only by StridUtils.checkValidIdPath.
    TsNullArgumentRtException.checkNull( aEdition );
    StridUtils.checkValidIdPath( aId );
    id = aId;
    // The edition object is stored as given.
    edition = aEdition;
  }

  /**
   * Возвращает идентификатор объекта подписки.
   *
   * @return String - идентификатор объекта подписки
   */
  public String id() {
    return id;
  }

  /**
   * Возвращает исполнение набора.
   *
   * @return {@link IHistDataSetEdition} - исполнение набора
   */
  public IHistDataSetEdition edition() {
    return edition;
  }

  // ------------------------------------------------------------------------------------
  // Метод объекта Object
  //
  @Override
  public String toString() {
    // Only the edition is printed; the subscription id is not part of the text.
    return getClass().getSimpleName() +
        " ( " +
        edition.toString() +
        " )";
  }

}
