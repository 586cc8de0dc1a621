package ru.miverex.s5.server.services.histdata;

/**
 * Жесткие константы архивных данных.
 */
public interface IS5HistDataHardConstants {

  /**
   * Максимальный размер строкового значения по умолчанию
   */
  int HISTDATA_STRING_VALUE_SIZE_MAX_DEFAULT = 32;

  /**
   * Максимальный размер MIME-значения по умолчанию
   */
  int HISTDATA_MIME_VALUE_SIZE_MAX_DEFAULT = 1000;

  /**
   * Ожидаемое количество при асинхронном чтении по умолчанию
   */
  int HISTDATA_ASYNC_EXPECTED_COUNT_DEFAULT = 100;

  /**
   * Максимальное количество попыток чтения при запросе агрегированных данных
   */
  int HISTDATA_AGGREGATION_READ_TRY_COUNT_MAX = 10;
}
