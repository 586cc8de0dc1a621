package ru.miverex.s5.utils.threads.impl;

import ru.miverex.s5.utils.threads.IS5ReadThread;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Поток чтения данных.<br>
 *
 * @param <THREAD_RESULT> тип возвращаемого значения - результата работы потока.
 */
public abstract class S5AbstractReadThread<THREAD_RESULT>
    extends S5AbstractThread<IS5ReadThread<THREAD_RESULT>>
    implements IS5ReadThread<THREAD_RESULT> {

  /**
   * Конструктор класса. <br>
   */
  protected S5AbstractReadThread() {
    // Adds no state of its own; the logger, if any, is left to S5AbstractThread.
    super();
  }

  /**
   * Конструктор класса. <br>
   *
   * @param aLogger ILogger логгер потока.
   */
  protected S5AbstractReadThread( ILogger aLogger ) {
    // aLogger is passed on unchecked.
    super( aLogger );
  }

}
