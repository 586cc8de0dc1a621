package ru.miverex.s5.client.connection;

import ru.miverex.s5.client.IServerClientApi;
import ru.miverex.s5.client.connection.jms.IS5JmsConnection;
import ru.miverex.tslib.utils.login.ILoginInfo;

/**
 * Connection to the S5 server.
 */
public interface IS5Connection {

  /**
   * Returns the arguments of the open session.
   *
   * @return {@link IS5SessionArgs} - session arguments, null: no session
   */
  IS5SessionArgs sessionArgs();

  /**
   * Returns the login of the open session.
   *
   * @return {@link ILoginInfo} - login, null: no session
   */
  ILoginInfo loginInfo();

  /**
   * Returns the flag that the server is connected.
   *
   * @return boolean - <b>true</b> connected
   */
  boolean isConnected();

  /**
   * Returns the client API of the open session.
   *
   * @return {@link IServerClientApi} - client API, null: no session
   */
  IServerClientApi serverApi();

  /**
   * Returns the JMS connection of the open session.
   *
   * @return {@link IS5JmsConnection} - JMS connection, null: no session
   */
  IS5JmsConnection jms();

  /**
   * Adds a connection listener.
   *
   * @param aListener {@link IS5ConnectionListener} - the listener
   */
  void addConnectionListener( IS5ConnectionListener aListener );

  /**
   * Removes a connection listener.
   *
   * @param aListener {@link IS5ConnectionListener} - the listener
   */
  void removeConnectionListener( IS5ConnectionListener aListener );

}
