package ru.miverex.s5.utils.threads;

import ru.miverex.tslib.patterns.ICloseable;

/**
 * Базовый интерфейс для исполнителей потоков. <br>
 * Поддерживаются следующие возможности:
 * <ul>
 * <li>Отмена работы потоков.</li>
 * </ul>
 *
 * @param <THREAD_TYPE> тип потока.
 */
public interface IS5ThreadExecutor<THREAD_TYPE extends IS5Thread>
    extends ICloseable {

  /**
   * Данные обработаны и готовы.
   *
   * @return boolean <b>true</b> данные собраны; <b>false</b> данные собираются.
   */
  public boolean completed();

  /**
   * Добавляет новый поток.
   *
   * @param aThread THREAD_TYPE поток.
   */
  public void add( THREAD_TYPE aThread );

  /**
   * Возвращает количество потоков, зарегистрированных у исполнителя.
   *
   * @return int количество потоков, зарегистрированных у исполнителя.
   */
  public int threadCount();

  /**
   * Возвращает количество завершенных (штатно/вынужденно) потоков.
   *
   * @return int количество завершенных (штатно/вынужденно) потоков.
   */
  public int threadCompletedCount();

  /**
   * Запуск потоков на выполнение.
   *
   * @param aWaitCompletion boolean <b>true</b> ждать окончания выполнения потоков; <b>false</b> не ждать окончания
   *          выполнения потоков.
   * @param aCancelOnError вызыващий запрашивает отмену всех потоков в пуле потоков, в случае ошибки в любом из
   *          потоков. <br>
   *          <b>true</b> запрашивать отмену всех потоков; <b>false</b> НЕ запрашивать отмену всех потоков.
   */
  public void run( boolean aWaitCompletion, boolean aCancelOnError );
}
