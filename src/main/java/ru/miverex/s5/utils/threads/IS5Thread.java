package ru.miverex.s5.utils.threads;

import ru.miverex.s5.common.error.S5RuntimeException;
import ru.miverex.tslib.patterns.ICloseable;

/**
 * Интерфейс потока.<br>
 *
 */
public interface IS5Thread
    extends Runnable, ICloseable {

  /**
   * Время запуска потока.
   *
   * @return long время запуска потока.
   */
  public long startTime();

  /**
   * Время завершения потока.
   *
   * @return long время завершения потока. -1 не завершен.
   */
  public long endTime();

  /**
   * Состояние потока.
   *
   * @return EState состояние потока.
   */
  public EState state();

  /**
   * Отменяет работу потока.
   */
  public void cancel();

  /**
   * Ошибка работы потока.<br>
   *
   * @return S5RuntimeException ошибка работы потока. null ошибка не возникала.
   */
  public S5RuntimeException error();

  /**
   * Состояние потока.
   */
  public static enum EState {

    /**
     * Ожидание выполнения.
     */
    WAIT,

    /**
     * Поток завершился штатно.
     */
    COMPLETED,

    /**
     * Ошибка работы потока.
     */
    ERROR,

    /**
     * Выполняется
     */
    RUNNING,

    /**
     * Поток был отменен.
     */
    CANCELED
  }

}
