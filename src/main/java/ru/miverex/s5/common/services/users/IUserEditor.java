package ru.miverex.s5.common.services.users;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.tslib.patterns.entityeditor.IEntityEditor;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Интерфейс редактирования {@link IUser}.
 */
public interface IUserEditor
    extends IEntityEditor<IUser> {

  /**
   * Возвращает признак того, что атрибуты пользователя были изменены.
   *
   * @return boolean - признак изменения пользователя.
   */
  public boolean isUserChanged();

  /**
   * Возвращает редактируемого пользователя.
   *
   * @return {@link IUser} - редактируемый пользователь.
   */
  public IUser editedUser();

  /**
   * Возвращает текущий пароль для пользователя.
   *
   * @return String - новый пароль пользователя.
   */
  String password();

  /**
   * Задает пароль для пользователя.
   *
   * @param aPassword String - новый пароль пользователя или null.
   */
  void setPassword( String aPassword );

  /**
   * Возвращает текущее описание пользователя.
   *
   * @return String - текущее описание пользователя.
   */
  String description();

  /**
   * Задает значение описания пользователя.
   *
   * @param aDescription String - новое описание пользователя.
   */
  void setDescription( String aDescription );

  /**
   * Возвращает текущие значение признака активности пользователя.
   * <p>
   * Неактивные пользователи не включаются в значения, возвращаемые методом list при aIncludeInactive равном false.
   * <p>
   *
   * @return boolean - значение признака активности пользователя.
   */
  boolean active();

  /**
   * Задает значение признака активности пользователя.
   * <p>
   *
   * @param aActive boolean - значение признака активности пользователя.
   */
  void setActive( boolean aActive );

  /**
   * Возвращает признак того, что список ролей пользователя был изменен {@link #setRoles(IList)}.
   * <p>
   *
   * @return boolean
   */
  boolean isRolesChanged();

  /**
   * Возвращает текущий список ролей пользователя.
   * <p>
   *
   * @return IList<IUserRole> - список ролей пользователя.
   */
  IList<IUserRole> roles();

  /**
   * Задает роль пользователя.
   *
   * @param aRole {@link IUserRole} - роль пользователя.
   */
  void setRole( IUserRole aRole );

  /**
   * Задает список ролей пользователя.
   *
   * @param aRoles IList<IUserRole> - список ролей пользователя.
   */
  void setRoles( IList<IUserRole> aRoles );

  /**
   * Возвращает признак того, что список связанных ресурсов был изменен {@link #setDelegates(IList)}.
   * <p>
   *
   * @return boolean
   */
  boolean isDelegatesChanged();

  /**
   * Список объектов, к которым может получить доступ пользователь.
   * <p>
   *
   * @return IList<IBsObject> - список объектов пользователя.
   */
  IList<IBsObject> delegates();

  /**
   * Задает список объектов к которым может получить доступ пользователь.
   * <p>
   *
   * @param aDelegates IList<IBsObject> список объектов.
   */
  void setDelegates( IList<IBsObject> aDelegates );

}
