/*
 * Holds format strings for the server's log messages about singleton lifecycle, background jobs,
 * the job timer, data overload mode and garbage collection. Placeholders follow String.format
 * syntax, with %s for text and %d for whole numbers.
 */
package ru.miverex.s5.server.impl.singletons;

/**
 * Список строковых констант для интернализации
 *
 */
interface IS5Resources {

  /**
   * Takes two %s arguments; the second goes inside the brackets after the first.
   */
  String MSG_SERVICE_STRING_FORMAT   = "%s[синглетон службы %s]"; //$NON-NLS-1$

  String MSG_CREATE_API_SINGLETON    = "Создание синглтона API сервера (s5 platform version: %s)";
  String MSG_INIT_API_SINGLETON      = "Инициализация работы синглтона API сервера";
  String MSG_CLOSE_API_SINGLETON     = "Завершение работы синглтона API сервера";

  String MSG_CREATE_SERVICE_SINGLETON = "Создание синглтона службы %s";
  String MSG_INIT_SERVICE_SINGLETON   = "Инициализация работы синглтона службы %s";
  String MSG_CLOSE_SERVICE_SINGLETON  = "Завершение работы синглтона службы %s";

  /**
   * Both session messages take the service first and then the user.
   */
  String MSG_INIT_SESSION_SERVICE     = "Инициализация сессии службы %s пользователя %s.";
  String MSG_CLOSE_SESSION_SERVICE    = "Завершение сессии службы %s пользователя %s.";

  /**
   * The %d timeout is in milliseconds, as are the durations in the overload and garbage collection
   * messages below.
   */
  String MSG_CREATE_JOB_TIMER         = "Запущен таймер выполнения фоновых задач службы. timeout = %d (мсек)";
  String MSG_STOP_SERVER_JOB_TIMER    = "Остановлен таймер выполнения задач. ";

  String MSG_ADD_SERVER_JOB           = "На выполнение добавлена фоновая задача службы: %s";
  String MSG_REMOVE_SERVER_JOB        = "Выполнение фоновой задачи службы завершено: %s";

  String MSG_START_OVERLOAD           = "Сервер переходит в режим перегрузки данными. Действие режима %d(мсек)";
  String MSG_END_OVERLOAD             = "Сервер выходит из режима перегрузки данными";

  String MSG_GC_SCHEDULED             = "Запланирован запуск сборки мусора (Garbage Collector) через %d (мсек)";
  String MSG_GC                       = "Фоновая сборка мусора";
  String MSG_GC_START                 = "Запуск сборки мусора";
  String MSG_GC_FINISH                = "Завершение сборки мусора. Время System.gc() = %d (мсек)";
  /**
   * Takes the job first and the error cause second.
   */
  String MSG_ERR_SERVER_JOB           = "Выполнение задачи завершено по ошибке: %s. Причина: %s";
  String MSG_ERR_SERVER_JOB_ALREADY_EXIST = "Задача уже выполняется: %s";
}
