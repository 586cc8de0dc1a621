package ru.miverex.s5.server.services.users;

import javax.ejb.Local;

import ru.miverex.s5.common.info.ISessionState;
import ru.miverex.s5.common.services.users.IUser;
import ru.miverex.s5.common.services.users.IUserRole;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.IS5ServerApiLocal;
import ru.miverex.s5.server.impl.singletons.IS5ServiceSingleton;
import ru.miverex.s5.utils.jobs.IS5ServerJob;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringList;

/**
 * Singleton-интерфейс сервиса пользователей
 */
@Local
public interface IS5UserServiceSingleton
    extends IS5ServiceSingleton, IS5UserEditsLock {

  /**
   * Возвращает класс роли пользователя.
   *
   * @return {@link IClassInfo} класс роли пользователя
   */
  IClassInfo getUserRoleClass();

  /**
   * Возвращает список существующих ролей пользователя.
   *
   * @return {@link IList}<{@link IUserRole}> список существующих ролей пользователя
   */
  IList<IUserRole> getUserRoles();

  /**
   * Возвращает роль пользователя по наименованию роли.
   *
   * @param aRole {@link String} наименование роли
   * @return {@link IUserRole} роль пользователя
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException роль не существует
   */
  IUserRole getUserRole( String aRole );

  /**
   * Возвращает роль пользователя по наименованию роли.
   *
   * @param aRole {@link String} наименование роли
   * @return {@link IUserRole} роль пользователя или <b>null</b> если роль не найдена
   * @throws TsNullArgumentRtException аргумент = null
   */
  IUserRole findUserRole( String aRole );

  /**
   * Добавляет роль пользователя.
   *
   * @param aRole {@link String} наименование роли
   * @param aIsPowerUser boolean признак привилегированной роли
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException роль уже существует
   */
  void addUserRole( String aRole, boolean aIsPowerUser );

  /**
   * Удаляет роль пользователя.
   *
   * @param aRole {@link String} наименование роли
   * @param aIsForce boolean признак удаления только при отсутсвии пользователей имеющих данную роль.
   * @return long количество пользователей с удаленной ролью (0 - роль не использовалась пользователями)
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException роль не существует
   * @throws TsIllegalArgumentRtException роль используется пользователями
   * @throws TsIllegalStateRtException для пользователей невозможно удалить роль указанную как основную
   */
  long removeUserRole( String aRole, boolean aIsForce );

  /**
   * Возвращает класс пользователя.
   *
   * @return {@link IClassInfo} класс пользователя
   */
  IClassInfo getUserClass();

  /**
   * Возвращает существующих пользователей.
   *
   * @param aIsActive boolean признак активного пользователя
   * @return {@link IList}<{@link IUser}> список существующих пользователей
   */
  IList<IUser> list( boolean aIsActive );

  /**
   * Возвращает пользователя по логину.
   *
   * @param aLogin {@link String} логин (user class id + ':' + user short name)
   * @return {@link IUser} пользователь или null если пользователь не существует
   * @throws TsNullArgumentRtException аргумент = null
   */
  IUser find( String aLogin );

  /**
   * Добавляет пользователя.
   *
   * @param aLogin {@link String} логин (user class id + ':' + user short name)
   * @param aPassword {@link String} пароль пользователя
   * @param aDescription {@link String} описание пользователя
   * @param aRoleNames {@link IStringList} список ролей (ссылок на IUserRole) пользователя или null
   * @param aIsActive boolean признак активности пользователя
   * @param aIsSave boolean признак необходимости сохранения данных на носителе
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsNullArgumentRtException aPassword = null
   * @throws TsIllegalArgumentRtException пользователь уже существует
   */
  void addUser( String aLogin, String aPassword, String aDescription, IStringList aRoleNames, boolean aIsActive,
      boolean aIsSave );

  /**
   * Добавляет пользователя.
   *
   * @param aUser {@link IUser} пользователь
   * @param aIsSave boolean признак необходимости сохранения данных на носителе
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException пользователь уже существует
   */
  void addUser( IUser aUser, boolean aIsSave );

  /**
   * Обновляет данные пользователя.
   *
   * @param aUser {@link IUser} пользователь
   * @param aIsSave boolean признак необходимости сохранения данных на носителе
   * @throws TsNullArgumentRtException аргумент = null
   * @throws TsIllegalArgumentRtException пользователь не существует
   */
  void editUser( IUser aUser, boolean aIsSave );

  /**
   * Удаляет пользователя.
   *
   * @param aLogin {@link String} логин (user class id + ':' + user short name)
   * @param aIsForce boolean признак удаления только при неактивном состоянии пользователя
   * @throws TsNullArgumentRtException аргумент = null или пустая строка
   */
  void delete( String aLogin, boolean aIsForce );

  /**
   * Очищает кэш данных безопасности
   */
  void flushSecurityDomainCache();

  /**
   * Возвращает информацию о существующих сессиях и движении сессий которые уже завершены
   *
   * @return {@link ISessionState} информация о сессиях
   */
  ISessionState getSessionState();

  /**
   * Проверяет, что указанная сессия активная
   *
   * @param aSessionId long идентификатор сессии
   * @throws TsIllegalArgumentRtException сессия не активна
   */
  void checkAliveSession( long aSessionId );

  /**
   * Регистрирует сессию сервера
   *
   * @param aSession {@link IS5ServerApiLocal} сессия API.
   * @throws TsNullArgumentRtException значение аргумента = null
   */
  void registerSession( IS5ServerApiLocal aSession );

  /**
   * На основе идентификатора сессии, удаляет сессию из списка активных. Если сессия отсутствует, то метод не выполняет
   * никаких действий.
   *
   * @param aSessionId long идентификатор сессии.
   */
  void closeSession( long aSessionId );

  /**
   * Добавляет задание, которое выполняется на сессии в которой была вызвана регистрация задания.
   *
   * @param aJob {@link IS5ServerJob} задание
   */
  void addUserJob( IS5ServerJob aJob );
}
