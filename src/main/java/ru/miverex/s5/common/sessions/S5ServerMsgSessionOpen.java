package ru.miverex.s5.common.sessions;

import ru.miverex.tslib.utils.collections.ILongList;

/**
 * Сообщение контроллера данных о открытии новой сессии.
 * <p>
 *
 */
public class S5ServerMsgSessionOpen
    extends S5ServerMessageSessionBase {

  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор.
   *
   * @param aSessionInfo {@link ISessionInfo} - информация о сессии
   * @param aRolesIds {@link ILongList} - список идентификаторов ролей
   * @param aDelegatesIds {@link ILongList} - список идентификаторов отлегированных пользователей
   */
  public S5ServerMsgSessionOpen( ISessionInfo aSessionInfo, ILongList aRolesIds, ILongList aDelegatesIds ) {
    // Carries the same content as the close message. The class itself is what marks the session as
    // opened.
    super( aSessionInfo, aRolesIds, aDelegatesIds );
  }

}
