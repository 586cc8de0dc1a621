/*
 * Package-private name (E_N_) and description (E_D_) text pairs for event-sequence parameters;
 * identical text appears as literals in the EEventSequenceExtraInfo constants.
 */
package ru.miverex.s5.common.services.events.sequences;

/**
 * Внутреннее использование sequences.
 */
interface IS5Resources {

  String E_N_BLOCK_SIZE_MAX = "Максимальный размер блока";
  String E_D_BLOCK_SIZE_MAX = "Максимальное количество событий которые могут хранится в блоке для одного объекта.";

  String E_N_VALUE_SIZE_MAX = "Максимальный размер события";
  String E_D_VALUE_SIZE_MAX = "Максимальный размер(байты) одного события в блоке.";

  /**
   * One pair serves both union-interval items, since UNION_INTERVAL_COUNT and
   * UNION_INTERVAL_PREFIX carry identical texts.
   */
  String E_N_UNION         = "Интервал объединения";
  String E_D_UNION         = "Интервал(часы) объединения блоков событий в базе данных сервера. <= 0: не используется";
  String E_N_EXPECTED_COUNT = "Сут.количество событий";
  String E_D_EXPECTED_COUNT = "Ожидаемое(предполагаемое) количество событий за сутки от одного объекта.";

}
