package ru.miverex.s5.client.connection;

/**
 * Connection events adapter. Each of the event listeners does nothing.
 *
 */
public class S5ConnectionListenerAdapter
    implements IS5ConnectionListener {

  /**
   * Every handler is empty, so a subclass overrides only the events it needs and leaves the rest
   * as no-ops.
   */
  @Override
  public void onBeforeActivate( IS5Connection aSource ) {
    // does nothing
  }

  @Override
  public void onAfterActivate( IS5Connection aSource ) {
    // does nothing
  }

  @Override
  public void onBeforeDeactivate( IS5Connection aSource ) {
    // does nothing
  }

  @Override
  public void onAfterDeactivate( IS5Connection aSource ) {
    // does nothing
  }

  @Override
  public void onAfterConnect( IS5Connection aSource ) {
    // does nothing
  }

  @Override
  public void onBeforeDisconnect( IS5Connection aSource ) {
    // does nothing
  }

  @Override
  public void onAfterDisconnect( IS5Connection aSource ) {
    // does nothing
  }

}
