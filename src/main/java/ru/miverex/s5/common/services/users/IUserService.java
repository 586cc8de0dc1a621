package ru.miverex.s5.common.services.users;

import ru.miverex.s5.common.services.IS5Service;
import ru.miverex.tslib.utils.collections.IList;

/**
 * S5-сервис пользователей и их ролей.
 */
public interface IUserService
    extends IS5Service {

  /**
   * Идентификатор {@link IS5Service}я
   */
  String SERVICE_ID = "s5.service.UserService"; //$NON-NLS-1$

  /**
   * Возвращает список ролей пользователей, существующих в системе.
   *
   * @return {@link IList} <{@link IUserRole}> - список ролей.
   */
  IList<IUserRole> getUserRoles();

  /**
   * Возвращает роль по ее идентификатору.
   *
   * @param aId String - идентификатор роли.
   * @return {@link IUserRole} - найденная роль.
   */
  IUserRole getUserRole( String aId );

  /**
   * Возвращает роль по ее идентификатору.
   *
   * @param aId String - идентификатор роли.
   * @return {@link IUserRole} - найденная роль или <code>null</code>.
   */
  IUserRole findUserRole( String aId );

  /**
   * Возвращает список существующих пользователей.
   *
   * @param aIncludeInactive признак того, что в список следует включить неактивных пользователей.
   * @return IList<IUser> - список пользователей.
   */
  IList<IUser> list( boolean aIncludeInactive );

  /**
   * Возвращает пользователя по его логину.
   *
   * @param aLogin String - логин пользователя.
   * @return IUser - найденный пользователь или <code>null</code>.
   */
  IUser find( String aLogin );

  /**
   * Создает нового пользователя с указанным логином.
   *
   * @param aLogin String - логин пользователя.
   * @return IUserEditor - редактор созданного пользователя.
   */
  IUserEditor createUser( String aLogin );

  /**
   * Возвращает редактор пользователя по его логину.
   * <p>
   *
   * @param aLogin String - логин пользователя.
   * @return IUserEditor - редактор пользователя или <code>null</code> если пользователь не найден.
   */
  IUserEditor editUser( String aLogin );

  /**
   * Удаляет указанного пользователя.
   * <p>
   *
   * @param aLogin String - логин пользователя.
   */
  void deleteUser( String aLogin );

  /**
   * Проверяет активность сессии.
   *
   * @param aSessionId long ид сессии
   */
  void checkAliveSession( long aSessionId );

  /**
   * Закрывает сессию.
   *
   * @param aSessionId long ид сессии
   */
  void closeSession( long aSessionId );

}
