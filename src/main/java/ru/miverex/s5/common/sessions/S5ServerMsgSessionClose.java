package ru.miverex.s5.common.sessions;

import ru.miverex.tslib.utils.collections.ILongList;

/**
 * Сообщение контроллера данных о закрытии сессии.
 * <p>
 *
 */
public class S5ServerMsgSessionClose
    extends S5ServerMessageSessionBase {

  private static final long serialVersionUID = 157157L;

  /**
   * Конструктор.
   *
   * @param aSessionInfo {@link ISessionInfo} - информация о сессии
   * @param aRolesIds {@link ILongList} - список идентификаторов ролей
   * @param aDelegatesIds {@link ILongList} - список идентификаторов отлегированных пользователей
   */
  public S5ServerMsgSessionClose( ISessionInfo aSessionInfo, ILongList aRolesIds, ILongList aDelegatesIds ) {
    // Adds nothing to the base message. Receivers tell a closed session from an opened one by this
    // class.
    super( aSessionInfo, aRolesIds, aDelegatesIds );
  }

}
