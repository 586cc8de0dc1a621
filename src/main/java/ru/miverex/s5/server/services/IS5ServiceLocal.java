package ru.miverex.s5.server.services;

import ru.miverex.s5.common.services.IS5Service;
import ru.miverex.s5.server.IS5ServerApiLocal;
import ru.miverex.s5.server.IS5ServerApiRemote;
import ru.miverex.s5.server.impl.session.IS5SessionInfoEdit;
import ru.miverex.tslib.patterns.ICloseable;

/**
 * Server side service definition
 *
 */
public interface IS5ServiceLocal
    extends IS5Service, ICloseable {

  /**
   * Checks if a service is alive.
   * <p>
   * Throws an exception if the service is not alive.
   */
  void checkAlive();

  /**
   * Sets server side APIs.
   *
   * @param aServerApiLocal {@link IS5ServerApiLocal} - server API to local services
   * @param aServerApiRemote {@link IS5ServerApiRemote} - server API to remote services
   */
  void setServerApi( IS5ServerApiLocal aServerApiLocal, IS5ServerApiRemote aServerApiRemote );

  /**
   * Initializes the service.
   *
   * @param aSessionInfoEdit {@link IS5SessionInfoEdit} - current session information
   */
  void init( IS5SessionInfoEdit aSessionInfoEdit );

  /**
   * Closes the service
   */
  @Override
  void close();

  /**
   * Gets remote interface of the service
   *
   * @return {@link IS5ServiceRemote} - interface of the service
   */
  IS5ServiceRemote getRemoteInterface();

}
