package ru.miverex.s5.client;

import ru.miverex.s5.client.connection.IS5Connection;
import ru.miverex.s5.common.api.IServerApi;
import ru.miverex.tslib.patterns.ICloseable;

/**
 * Client side server API.
 */
public interface IServerClientApi
    extends IServerApi, ICloseable {

  /**
   * Returns the connection this API belongs to.
   *
   * @return {@link IS5Connection} - the connection
   */
  IS5Connection connection();

  /**
   * Stops the API and closes all its services.
   */
  @Override
  void close();

  /**
   * Returns the listener caller the application must call itself.
   *
   * @return {@link IExternalListenerCaller} - the caller
   * @throws ru.miverex.tslib.error.TsIllegalStateRtException the session is not in the external caller mode
   */
  IExternalListenerCaller getExternalListenerCaller();

}
