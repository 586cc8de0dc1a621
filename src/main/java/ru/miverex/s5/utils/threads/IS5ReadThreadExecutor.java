package ru.miverex.s5.utils.threads;

import ru.miverex.tslib.utils.collections.IList;

/**
 * Исполнитель потоков чтения, результаты работы потоков которых собираются и хранятся.<br>
 *
 * @param <THREAD_RESULT> тип возвращаемого значения - результата работы потока.
 */
public interface IS5ReadThreadExecutor<THREAD_RESULT>
    extends IS5ThreadExecutor<IS5ReadThread<THREAD_RESULT>> {

  /**
   * Возвращает результаты работы потоков чтения данных.<br>
   *
   * @return IList результаты работы потоков чтения данных. Элементы расположены в порядке добавления потоков.
   */
  public IList<THREAD_RESULT> results();
}
