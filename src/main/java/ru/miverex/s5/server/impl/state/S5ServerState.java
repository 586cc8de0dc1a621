package ru.miverex.s5.server.impl.state;

/**
 * Состояние работы сервера: признак того, что сервер запущен и обслуживает клиентов.
 * <p>
 * Признак устанавливает синглтон API сервера после инициализации служб и сбрасывает при их завершении.
 */
public final class S5ServerState {

  private static volatile boolean running;

  private S5ServerState() {
    // nop
  }

  /**
   * Возвращает признак работы сервера.
   *
   * @return boolean <b>true</b> сервер запущен; <b>false</b> сервер запускается или завершает работу
   */
  public static boolean isRunning() {
    return running;
  }

  /**
   * Устанавливает признак работы сервера.
   *
   * @param aRunning boolean <b>true</b> сервер запущен; <b>false</b> сервер не работает
   */
  public static void setRunning( boolean aRunning ) {
    running = aRunning;
  }
}
