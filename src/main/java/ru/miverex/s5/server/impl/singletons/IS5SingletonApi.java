package ru.miverex.s5.server.impl.singletons;

import javax.ejb.Local;

import ru.miverex.s5.common.info.IServerInfo;
import ru.miverex.s5.common.info.IServerState;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Интерфейс к синглтону API сервера.
 * <p>
 * Представляет собой набор синглтонов служб: {@link IS5ServiceSingleton}.
 *
 */
@Local
public interface IS5SingletonApi {

  /**
   * Получить {@link IServerInfo}
   *
   * @return {@link IServerInfo}
   */
  IServerInfo getServerInfo();

  /**
   * Получить {@link IServerState}
   *
   * @return {@link IServerState}
   */
  IServerState getServerState();

  /**
   * Получить карту синглтонов служб
   *
   * @return {@link IStringMap} синглтонов служб {@link IS5ServiceSingleton}
   */
  IStringMap<IS5ServiceSingleton> singletons();

}
