package ru.miverex.s5.utils.threads;

/**
 * Поток чтения данных. Хранит результат работы потока.<br>
 *
 * @param <THREAD_RESULT> тип возвращаемого значения - результата работы потока.
 */
public interface IS5ReadThread<THREAD_RESULT>
    extends IS5Thread {

  /**
   * Возвращает результат работы потока.
   *
   * @return THREAD_RESULT результат работы потока.
   */
  public THREAD_RESULT result();
}
