/*
 * String constants for the reports package, in description (D_) and name (N_) pairs, written in
 * Russian for display to users.
 */
package ru.miverex.s5.sysaddons.common.services.reports;

/**
 * Ресурсы пакета ru.miverex.s5.sysaddons.common.services.reports
 *
 */
interface IS5Resources {

  /**
   * Describes the limit on how many IAtomicValue items one answer may produce; a value of zero or
   * less means no limit, and the limit guards against requests whose wrong interval would take
   * very long to process.
   */
  String D_ANSWER_SIZE =
      "Максимальное количество формируемых значений IAtomicValue в ответе на запрос. <= 0: без ограничения. Параметр является защитой от запросов с ошибочным интервалом приводящим к длительной обработке или 'зависанию'";
  String N_ANSWER_SIZE = "Количество";

  /**
   * E_RF_ pairs describe the aggregation functions: none (raw stored data), minimum, maximum,
   * average, sum and count over each aggregation interval.
   */
  String E_RF_D_NONE =
      "Данные выдаются в том виде в котором они хранятся без агрегации";
  String E_RF_N_NONE = "Нет функции";

  String E_RF_D_MIN =
      "В последовательности значений, в интервале агрегации, определяется минимальное значение";
  String E_RF_N_MIN = "Минимум";

  String E_RF_D_MAX =
      "В последовательности значений, в интервале агрегации, определяется максимальное значение";
  String E_RF_N_MAX = "Максимум";

  String E_RF_D_AVERAGE =
      "В последовательности значений, в интервале агрегации, определяется среднее значение";
  String E_RF_N_AVERAGE = "Среднее";

  String E_RF_D_SUMMA =
      "В последовательности значений, в интервале агрегации, определяется сумма значений";
  String E_RF_N_SUMMA = "Сумма";

  String E_RF_D_COUNT =
      "В последовательности значений, в интервале агрегации, определяется количество значений";
  String E_RF_N_COUNT = "Количество";

  /**
   * E_RPD_ pairs describe report layout parameters: page orientation, column count, summary row
   * and the aggregation step in milliseconds.
   */
  String E_RPD_D_IS_LANDSCAPE = "Параметр ориентации отчёта (книжная-альбомная)";
  String E_RPD_N_IS_LANDSCAPE = "Ориентация страницы";

  String E_RPD_D_COLUMNS_COUNT = "Количество колонок отчёта (не путать со столбцами)";
  String E_RPD_N_COLUMNS_COUNT = "Количество колонок";

  String E_RPD_D_HAS_SUMMARY = "Наличие итоговой строки";
  String E_RPD_N_HAS_SUMMARY = "Итог";

  String E_RPD_D_AGGR_STEP = "Шаг агрегации(мсек) в интервале которого определяется значение";
  String E_RPD_N_AGGR_STEP = "Шаг";
}
