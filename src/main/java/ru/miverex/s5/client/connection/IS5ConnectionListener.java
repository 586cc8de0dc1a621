package ru.miverex.s5.client.connection;

/**
 * Connection events listener.
 */
public interface IS5ConnectionListener {

  /**
   * The listener that does nothing.
   */
  IS5ConnectionListener NULL = new S5ConnectionListenerAdapter();

  /**
   * Called before a session is opened.
   *
   * @param aSource {@link IS5Connection} - the connection
   */
  void onBeforeActivate( IS5Connection aSource );

  /**
   * Called after a session is opened, connected or not.
   *
   * @param aSource {@link IS5Connection} - the connection
   */
  void onAfterActivate( IS5Connection aSource );

  /**
   * Called before a session is closed.
   *
   * @param aSource {@link IS5Connection} - the connection
   */
  void onBeforeDeactivate( IS5Connection aSource );

  /**
   * Called after a session is closed.
   *
   * @param aSource {@link IS5Connection} - the connection
   */
  void onAfterDeactivate( IS5Connection aSource );

  /**
   * Called after the server is connected, also on a reconnect.
   *
   * @param aSource {@link IS5Connection} - the connection
   */
  void onAfterConnect( IS5Connection aSource );

  /**
   * Called before an orderly disconnect, while the server is still connected.
   *
   * @param aSource {@link IS5Connection} - the connection
   */
  void onBeforeDisconnect( IS5Connection aSource );

  /**
   * Called after the server is disconnected, orderly or after a link failure.
   *
   * @param aSource {@link IS5Connection} - the connection
   */
  void onAfterDisconnect( IS5Connection aSource );

}
