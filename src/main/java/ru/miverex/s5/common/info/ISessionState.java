package ru.miverex.s5.common.info;

import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Информация об открытых/закрытых сессиях.
 *
 */
public interface ISessionState {

  /**
   * Возвращает информацию об открытых сессиях.
   *
   * @return {@link IList}&lt{@link ISessionInfo}&gt список информация об открытых сессиях.
   */
  IList<ISessionInfo> openSessionInfoes();

  /**
   * Возвращает информацию об закрытых сессиях.
   *
   * @return {@link IList}&lt{@link ISessionInfo}&gt список информация о закрытых сессиях.
   */
  IList<ISessionInfo> closeSessionInfoes();

}
