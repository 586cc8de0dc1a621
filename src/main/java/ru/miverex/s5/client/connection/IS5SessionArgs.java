package ru.miverex.s5.client.connection;

import ru.miverex.s5.common.sessions.EClientType;
import ru.miverex.s5.common.sessions.IBuildInfo;

/**
 * Arguments of a client session.
 *
 * @see S5SessionArgsEditor
 */
public interface IS5SessionArgs
    extends IS5ConnectionInfo {

  /**
   * Returns the client type.
   *
   * @return {@link EClientType} - client type
   */
  EClientType clientType();

  /**
   * Returns the client build information.
   *
   * @return {@link IBuildInfo} - build info
   */
  IBuildInfo buildInfo();

  /**
   * Returns the directory of the client cache and offline files.
   *
   * @return String - directory, an empty string: no files
   */
  String cacheDir();

  /**
   * Returns the flag to update the cache from the server automatically.
   *
   * @return boolean - <b>true</b> update automatically
   */
  boolean autoUpdateCache();

  /**
   * Returns the flag to keep the offline queues in files.
   *
   * @return boolean - <b>true</b> offline queues are saved to files
   */
  boolean offlinePersistent();

  /**
   * Returns the delay before the first doJob call.
   *
   * @return long - delay (msec)
   */
  long startDoJobTimeout();

  /**
   * Returns the interval between doJob calls.
   *
   * @return long - interval (msec)
   */
  long doJobTimeout();

  /**
   * Returns the class loader of the remote API classes.
   *
   * @return {@link ClassLoader} - class loader
   */
  ClassLoader classLoader();

  /**
   * Returns the creator of the application's own client services.
   *
   * @return {@link IS5ClientServicesInitializer} - initializer
   */
  IS5ClientServicesInitializer clientServicesInitializer();

  /**
   * Returns the flag that the application calls the listeners itself.
   *
   * @return boolean - <b>true</b> external listener caller, see
   *         {@link ru.miverex.s5.client.IServerClientApi#getExternalListenerCaller()}
   */
  boolean isExternalListenerCaller();

}
