package ru.miverex.s5.common.sessions;

/**
 * Provides information about client session.
 *
 *
 */
public interface ISessionInfo {

  /**
   * Returns session identifier
   *
   * @return long - session identifier
   */
  long sessionId();

  /**
   * Returns session open time
   *
   * @return long - session open time in milliseconds since Jan 1, 1970 GMT
   */
  long openTime();

  /**
   * Returns session close time
   *
   * @return long - session close time in milliseconds since Jan 1, 1970 GMT
   */
  long closeTime();

  /**
   * Returns session user identifier passed on session open
   *
   * @return long - user identifier
   */
  long userId();

  /**
   * Returns session user login passed on session open
   *
   * @return String - user login
   */
  String login();

  /**
   * Returns the information about the session client
   *
   * @return {@link IClientInfo} - the client info
   */
  IClientInfo client();

  /**
   * Returns session in-queue name
   *
   * {@link ru.miverex.tslib.utils.misc.StringUtils#EMPTY_STRING} means undefined
   *
   * @return String - queue name
   */
  String inQueueName();

  /**
   * Returns session out-queue name
   *
   * {@link ru.miverex.tslib.utils.misc.StringUtils#EMPTY_STRING} means undefined
   *
   * @return String - queue name
   */
  String outQueueName();

  /**
   * Returns session remote IP
   *
   * {@link ru.miverex.tslib.utils.misc.StringUtils#EMPTY_STRING} means undefined
   *
   * @return String - IP in format "*.*.*.*"
   */
  String remoteIp();

  /**
   * Returns session remote port
   *
   * @return int - port number
   */
  int remotePort();

  /**
   * Returns the session statistics
   *
   * @return {@link ISessionStatistic} - the statistics
   */
  ISessionStatistic statistics();

  /**
   * {@link ISessionInfo} null implementation
   */
  ISessionInfo NULL = new NullSessionInfo();

}
