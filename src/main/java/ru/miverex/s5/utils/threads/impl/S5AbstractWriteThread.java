package ru.miverex.s5.utils.threads.impl;

import ru.miverex.s5.utils.threads.IS5WriteThread;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Поток записи данных. <br>
 */
public abstract class S5AbstractWriteThread
    extends S5AbstractThread<IS5WriteThread>
    implements IS5WriteThread {

  /**
   * Конструктор класса. <br>
   */
  protected S5AbstractWriteThread() {
    // Only fixes the base type to IS5WriteThread; construction is delegated unchanged.
    super();
  }

  /**
   * Конструктор класса. <br>
   *
   * @param aLogger ILogger логгер потока.
   */
  protected S5AbstractWriteThread( ILogger aLogger ) {
    super( aLogger );
  }

}
