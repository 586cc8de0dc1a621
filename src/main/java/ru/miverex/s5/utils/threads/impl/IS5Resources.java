package ru.miverex.s5.utils.threads.impl;

/**
 * Ресурсы.
 *
 */
interface IS5Resources {

  /**
   * Формат идентификатора потока.
   *
   * %s - имя класса потока.<br>
   * %d - id потока.
   */
  String THREAD_ID_FORMAT = "%s-%d";

  /**
   * Takes two integers: the number of running threads, then the number of completed ones.
   */
  String MSG_THREADS_STATE = "threads state: runThreadCount=%d, completed=%d";

  /**
   * Arguments are the thread number (integer), the state, then the elapsed time. The time goes to
   * %s, so any object's text works.
   */
  String MSG_THREAD_FINISH = "Завершение выполнения потока: %d. state = %s. время = %s (мсек)"; //$NON-NLS-1$

  String MSG_THREAD_MANAGER_FINISH = "Менеджер потоков завершил работу"; //$NON-NLS-1$

  /**
   * Each of the three error formats takes one argument, the cause as text.
   */
  String MSG_ERR_THREAD_RUN = "Ошибка выполнения потока. Причина: %s";

  String MSG_ERR_THREAD_CLOSE = "Ошибка завершения выполнения потока. Причина: %s";

  String MSG_ERR_THREAD_CANCEL = "Ошибка отмены выполнения потока. Причина: %s";

  /**
   * These messages have no arguments; no formatting is needed.
   */
  String MSG_ERR_THREADS_RUNNING = "Потоки еще не завершены";

  String MSG_ERR_THREADS_CANCELED = "Выполнение потоков было отменено";

  /**
   * Строка, описывающая поток.
   * <p>
   * Формат:<br>
   * %d: %s. (где %d - номер потока, %s - информация о потоке.)<br>
   */
  String ERR_MSG_LOCK = "  %d: \n" + "%s.\n";

  /**
   * Строка стека вызовов.
   * <p>
   * Формат:<br>
   * %s (где %s - элемент стека вызовов.)<br>
   * Разделитель - перевод строки ("\n").
   */
  String ERR_MSG_LOCK_LINE = "  %s\n";

  /**
   * Сообщение об ошибке
   * <p>
   * Формат:<br>
   * %d - время ожидания до генерации исключения в ms;<br>
   * %s - код, который инициировал ожидание блокировки (строки стека вызовов в формате {@link #ERR_MSG_LOCK_LINE})
   */
  String ERR_MSG_LOCK_FAIL = "Ошибка получения блокировки (timeout = %d ms). Запрашивающий код: \n%s\n";

  /**
   * Сообщение об ошибке
   * <p>
   * Ошибка ThreadInterrupted.
   */
  String ERR_MSG_LOCK_INTERRUPT = "Ожидание блокировки прервано вызовом Thread.interrupt()";

}
