/*
 * Display names (E_N_) and descriptions (E_D_) for the command sequence extra-info fields, passed
 * into the ECommandSequenceExtraInfo constants.
 */
package ru.miverex.s5.common.services.commands.sequences;

/**
 * Package resources.
 */
interface IS5Resources {

  String E_N_BLOCK_SIZE_MAX = "Максимальный размер блока"; //$NON-NLS-1$
  String E_D_BLOCK_SIZE_MAX =
      "Максимальное количество команд которые могут хранится в блоке для одного объекта."; //$NON-NLS-1$

  String E_N_VALUE_SIZE_MAX = "Максимальный размер команды"; //$NON-NLS-1$
  String E_D_VALUE_SIZE_MAX = "Максимальный размер(байты) одной команды в блоке."; //$NON-NLS-1$

  String E_N_UNION = "Интервал объединения"; //$NON-NLS-1$
  /**
   * This single name and description pair serves both UNION_INTERVAL_COUNT and
   * UNION_INTERVAL_PREFIX, so only their ids tell those two fields apart.
   */
  String E_D_UNION = "Интервал(часы) объединения блоков команд в базе данных сервера. <= 0: не используется"; //$NON-NLS-1$

  String E_N_EXPECTED_COUNT = "Сут.количество команд"; //$NON-NLS-1$
  String E_D_EXPECTED_COUNT =
      "Ожидаемое(предполагаемое) количество команд за сутки от одного объекта."; //$NON-NLS-1$
}
