package ru.miverex.s5.server.services.users;

/**
 * Функции блокировки редактируемых данных сервиса пользователей
 */
public interface IS5UserEditsLock {

  /**
   * Заблокировать данные пользователя погружаемые в редактор
   *
   * @param aLogin {@link String} логин (user class id + ':' + user short name) блокируемого пользователя или пустая
   *          строка (все пользователи)
   * @throws TsIllegalArgumentRtException aLogin не пуст и не зарегистрирован
   * @throws TsIllegalArgumentRtException текущая сессия уже заблокирована
   */
  void lockUserEdits( String aLogin );

  /**
   * Проверяет что текущая сессия является владельцем блокировки пользователя {@link #lockUserEdits(String)}
   *
   * @param aLogin {@link String} логин (user class id + ':' + user short name) запрашиваемого пользователя или пустая
   *          строка (все пользователи)
   * @throws TsIllegalArgumentRtException aLogin не пуст и не зарегистрирован
   * @return boolean признак блокировки текущей сессией
   */
  boolean isUserEditsLockOwner( String aLogin );

  /**
   * Освободить заблокированные данные пользователя и откатить изменения
   */
  void unlockUserEdits();

  /**
   * Освободить заблокированные данные пользователя с сохранением и применением изменений
   *
   * @param aLogin {@link String} логин (user class id + ':' + user short name) разблокируемого пользователя или пустая
   *          строка (все пользователи)
   * @throws TsIllegalArgumentRtException aLogin не пуст и не зарегистрирован
   * @throws TsIllegalArgumentRtException текущая сессия не имеет блокировки
   * @throws TsIllegalArgumentRtException текущая сессия не является блокирующей данные для aLogin
   */
  void unlockUserEdits( String aLogin );
}
