package ru.miverex.s5.client.connection;

/**
 * Where and how to connect to the S5 server.
 */
public interface IS5ConnectionInfo {

  /**
   * Returns the deployment module name ("app/module" for an EAR).
   *
   * @return String - module name
   */
  String moduleName();

  /**
   * Returns the full name of the remote API interface, an {@link ru.miverex.s5.server.IS5ServerApiRemote}.
   *
   * @return String - interface name
   */
  String apiInterfaceName();

  /**
   * Returns the API session bean name (the simple name after the last '.' is used).
   *
   * @return String - bean name
   */
  String apiBeanName();

  /**
   * Returns the server host.
   *
   * @return String - host name or address
   */
  String hostName();

  /**
   * Returns the server remoting (HTTP) port.
   *
   * @return int - port
   */
  int portNo();

  /**
   * Returns the server JMS port.
   *
   * @return int - port
   */
  int jmsPortNo();

  /**
   * Returns the maximum JMS client thread pool size.
   *
   * @return int - pool size
   */
  int jmsThreadPoolMaxSize();

  /**
   * Returns the connect timeout, also the reconnect interval.
   *
   * @return long - timeout (msec)
   */
  long connectTimeout();

  /**
   * Returns the time after which a silent link is considered broken.
   *
   * @return long - timeout (msec)
   */
  long failureTimeout();

  /**
   * Returns the current data timeout.
   *
   * @return long - timeout (msec)
   */
  long currDataTimeout();

}
