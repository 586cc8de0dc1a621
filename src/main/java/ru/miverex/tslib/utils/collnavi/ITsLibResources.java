/*
 * Supplies the description strings of the ETsMoveAmount and ETsMoveDirection constants, which
 * their findByDescription lookups match exactly.
 */
package ru.miverex.tslib.utils.collnavi;

/**
 * Ресурсы библиотеки
 *
 */
interface ITsLibResources {

  String STR_N_TMA_NONE       = "Остаться на месте";
  String STR_N_TMA_HOME       = "В начало";
  String STR_N_TMA_MIDDLE     = "В середину";
  String STR_N_TMA_END        = "В конец";
  String STR_N_TMA_STEP_BACK  = "Шаг назад";
  String STR_N_TMA_STEP_FWD   = "Шаг вперед";
  String STR_N_TMA_JUMP_BACK  = "Скачок (страница) назад";
  String STR_N_TMA_JUMP_FWD   = "Скачок (страница) вперед";

  /**
   * These texts repeat some move-amount texts above; lookups stay unambiguous because each enum
   * searches only its own values.
   */
  String STR_D_LMD_FIRST      = "В начало";
  String STR_D_LMD_PREV       = "Предыдущий";
  String STR_D_LMD_NEXT       = "Следующий";
  String STR_D_LMD_LAST       = "В конец";

}
