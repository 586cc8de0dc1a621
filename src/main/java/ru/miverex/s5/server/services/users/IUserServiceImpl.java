package ru.miverex.s5.server.services.users;

import ru.miverex.s5.common.services.users.IUserEditor;

/**
 * Функции имплементации сервиса пользователей
 */
public interface IUserServiceImpl {

  /**
   * Сохраняет изменения в редакторе пользователя с удалением редактора.
   *
   * @param aEditor {@link IUserEditor} редактор пользователя
   */
  void saveEditor( IUserEditor aEditor );

  /**
   * Отменяет изменения в редакторе пользователя с удалением редактора.
   *
   * @param aEditor {@link IUserEditor} редактор пользователя
   */
  void cancelEditor( IUserEditor aEditor );
}
