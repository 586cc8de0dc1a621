package ru.miverex.s5.common.services.histdata.impl;

import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;

/**
 * Серверное сообщение об ошибке получения исторических данных
 *
 */
public class S5ServerMsgHistDataError
    extends S5ServerMessageBase {

  private static final long serialVersionUID = 157157L;

  private final String    id;
  private final Throwable error;

  /**
   * Конструктор сообщения.
   *
   * @param aId {@link String} - идентификатор объекта подписки, для которого произошла ошибка
   * @param aError {@link Throwable} - ошибка
   * @throws TsNullArgumentRtException любой аргумент = null
   * @throws TsIllegalArgumentRtException идентификатор не прошел валидацию
   */
  public S5ServerMsgHistDataError( String aId, Throwable aError ) {
    // Both arguments are required.
    TsNullArgumentRtException.checkNulls( aId, aError );
    // The id must also pass id-path validation; otherwise the constructor throws.
    StridUtils.checkValidIdPath( aId );
    id = aId;
    error = aError;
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
   * Возвращает ошибку.
   *
   * @return {@link Throwable} - ошибка
   */
  public Throwable error() {
    return error;
  }

  // ------------------------------------------------------------------------------------
  // Метод объекта Object
  //
  @Override
  public String toString() {
    // The error is printed through its own toString, with no stack trace.
    return getClass().getSimpleName() +
        " ( " +
        id + ", " +
        error +
        " )";
  }

}
