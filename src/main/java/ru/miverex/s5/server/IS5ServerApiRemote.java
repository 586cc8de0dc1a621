package ru.miverex.s5.server;

import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.s5.common.sessions.IClientInfo;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.tslib.patterns.ICloseable;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * S5 server API для удаленных клиентов (EJB remote). <p>
 *
 * @see IS5ServerApiLocal
 */
public interface IS5ServerApiRemote
    extends IServerApi, ICloseable {

  /**
   * Инициализация сессии коммуникации.
   *
   * @param aClientInfo {@link IClientInfo} - информация о potential клиенте
   * @return {@link ISessionInfo} - информация инициализированной сессии
   */
  ISessionInfo init( IClientInfo aClientInfo );

  /**
   * Закрытие сессии коммуникации.
   */
  @Override
  void close();

  /**
   * Возвращает удаленные сервисы.
   *
   * @return {@link IStringMap}&lt;{@link IS5ServiceRemote}&gt; карта "название сервиса" - "удаленный сервис"
   */
  IStringMap<IS5ServiceRemote> servicesRemote();

  /**
   * Проверочный метод.
   *
   * @return int - результат проверочного вызова
   */
  int debugCall();

}
