package ru.miverex.s5.common.sessions;

/**
 * Provides information about client.
 *
 *
 */
public interface IClientInfo {

  /**
   * Returns the client type<br>
   * Implementation should never return <code>null</code>
   *
   * @return {@link EClientType} - the client type
   */
  EClientType type();

  /**
   * Returns the client build info<br>
   *
   * @return {@link IBuildInfo} - the client build info
   */
  IBuildInfo buildInfo();

  /**
   * Returns the client wait for data timeout<br>
   *
   * @return long - the timeout
   */
  long currDataTimeout();

  /**
   * {@link IClientInfo} null implementation
   */
  IClientInfo NULL = new S5NullClientInfo();

}
