package ru.miverex.s5.client;

/**
 * Delivers the queued listener events on the caller's thread.
 */
public interface IExternalListenerCaller {

  /**
   * Calls the listeners of the events queued since the previous call.
   */
  void doCallListeners();

}
