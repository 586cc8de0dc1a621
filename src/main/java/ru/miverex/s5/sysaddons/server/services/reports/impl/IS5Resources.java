/*
 * Holds the message templates used by the report aggregator and the report exception; the %s and
 * %d slots are filled by the throwing code, so argument order and types must match each template.
 */
package ru.miverex.s5.sysaddons.server.services.reports.impl;

/**
 * Интерфейс констант сообщений
 */
@SuppressWarnings("javadoc")
interface IS5Resources {

  String MSG_EXEC_QUERY_INFO =
      "Подготовлен отчет %s (%s. params = %d, infoes = %d values = %d) за %d (мсек). Время чтения %d (мсек). Время обработки %d (мсек)";
  String MSG_ERR_NOT_CONNECTION          = "Нет связи с сервером";
  String MSG_ERR_WRONG_TYPE              = "Для выбранной агрегации значений недопустимый тип значения %s";
  String MSG_ERR_DATA_NOT_FOUND          = "В системе нет данного ugwi = %s";
  /**
   * Filled in order with the ugwi, the interval, the step in seconds and the answer-size limit.
   */
  String MSG_ERR_OUTPUT_SIZE_LIMIT       =
      "При формировании отчета по параметру %s, в интервале %s, с шагом %d (сек), было сформировано более %d значений. Повторите запрос с меньшим интервалом времени или с большим шагом агрегации";
  String MSG_ERR_REPORT                  = "Ошибка отчета";
}
