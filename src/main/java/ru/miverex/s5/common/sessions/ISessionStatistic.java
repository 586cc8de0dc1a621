package ru.miverex.s5.common.sessions;

/**
 * Session statistic on server side.
 */
public interface ISessionStatistic {

  /**
   * count of sended messages for specified statistic interval sended from server to client<br>
   *
   * @param aInterval {@link EStatisticInterval} - statistic interval
   *
   * @return integer - the count
   *
   */
  int sended( EStatisticInterval aInterval );

  /**
   * count of received messages for specified statistic interval received from client on server
   *
   * @param aInterval {@link EStatisticInterval} - statistic interval
   *
   * @return integer - the count
   */
  int received( EStatisticInterval aInterval );

  /**
   * count of query messages for specified statistic interval<br>
   *
   * @param aInterval {@link EStatisticInterval} - statistic interval
   *
   * @return integer - the count
   */
  int queries( EStatisticInterval aInterval );

  /**
   * count of error messages for specified statistic interval<br>
   *
   * @param aInterval {@link EStatisticInterval} - statistic interval
   *
   * @return integer - the count
   */
  int errors( EStatisticInterval aInterval );

  /**
   * time of last received message from client
   *
   * @return long - the time in milliseconds since Jan 1, 1970 GMT
   */
  long lastReceivedTime();

  /**
   * time of last sended message from server to client
   *
   * @return long - the time in milliseconds since Jan 1, 1970 GMT
   */
  long lastSendedTime();

  /**
   * time of last received queue message from client
   *
   * @return long - the time in milliseconds since Jan 1, 1970 GMT
   */
  long lastQueryTime();

  /**
   * time of last error in session message from client
   *
   * @return long - the time in milliseconds since Jan 1, 1970 GMT
   */
  long lastErrorTime();

  /**
   * {@link ISessionStatistic} null implementation
   */
  ISessionStatistic NULL = new S5NullSessionStatistic();

}
