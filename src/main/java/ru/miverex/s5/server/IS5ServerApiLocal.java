package ru.miverex.s5.server;

import javax.ejb.Local;

import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.server.services.IS5ServiceLocal;
import ru.miverex.tslib.patterns.ICloseable;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * S5 server API for local clients (EJB local). <p>
 *
 * @see IS5ServerApiRemote
 */
public interface IS5ServerApiLocal extends IServerApi, ICloseable {

  /**
   * Вызывает исключение в случае, если в данный момент api не открыт.
   */
  void checkAlive();

  /**
   * Возвращает локальные сервисы.
   *
   * @return {@link IStringMap}&lt;{@link IS5ServiceLocal}&gt; карта "название сервиса" - "локальный сервис"
   */
  IStringMap<IS5ServiceLocal> servicesLocal();

  /**
   * Ассинхронное удаление сессии. Сервер при удлении сессии вызывает {@link IRemoveListener#onClosed(long)}
   *
   * @param aListener {@link IRemoveListener} - слушатель удаления сессии
   */
  void asyncRemove( IRemoveListener aListener );

  /**
   * Callback for close events.
   */
  @Local
  public interface IRemoveListener {

    /**
     * Remove the session.
     *
     * @param aSessionId long - session id to remove
     */
    void onClosed( long aSessionId );
  }
}
