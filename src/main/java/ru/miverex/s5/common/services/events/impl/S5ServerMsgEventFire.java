package ru.miverex.s5.common.services.events.impl;

import ru.miverex.s5.common.services.events.IEvent;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Сообщение сервера о возникших событиях.
 * <p>
 * Неизменяемый класс, все поля устанавливаются в конструкторе без копирования.
 */
public class S5ServerMsgEventFire
    extends S5ServerMessageBase {

  private static final long serialVersionUID = 157157L;

  private final IList<IEvent> events;

  /**
   * Конструктор с указанием событий
   *
   * @param aEvents {@link IList} - список событий
   */
  public S5ServerMsgEventFire( IList<IEvent> aEvents ) {
    TsNullArgumentRtException.checkNull( aEvents );
    // The list is stored without copying; the caller must not change it after creating the
    // message.
    this.events = aEvents;
  }

  /**
   * @return {@link IList} - список событий
   */
  public IList<IEvent> events() {
    return this.events;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // The whole list is rendered, so the string grows with the number of events.
    sb.append( getClass().getSimpleName() ).append( " ( " ).append( events.toString() ).append( " )" );
    return sb.toString();
  }

}
