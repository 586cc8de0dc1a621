/*
 * Holds the Russian display names (STR_N_*) and descriptions (STR_D_*) used by the text filter
 * factory and by the TEXT_MATCH_MODE and STRING_CONST option infos.
 */
package ru.miverex.tslib.polyfilter.stdfilters.text;

/**
 * Ресурсы
 *
 */
interface ITsResources {

  // ------------------------------------------------------------------------------------
  // nmen, desc

  String STR_N_TEXT_FILTER  = "Фильтр текста"; //$NON-NLS-1$
  String STR_D_TEXT_FILTER  = "Проверка текста на сооветствие условиям"; //$NON-NLS-1$

  /**
   * The option info constructors take these TF_ pairs with the description first and the name
   * second.
   */
  String STR_N_TF_TEXT_MATCH_MODE = "Режим";                                               //$NON-NLS-1$
  String STR_D_TF_TEXT_MATCH_MODE = "Режим проверки текста строкой-образцом"; //$NON-NLS-1$
  String STR_N_TF_STRING_CONST    = "Образец"; //$NON-NLS-1$
  String STR_D_TF_STRING_CONST    = "Строка, образец, которой проверяется текст"; //$NON-NLS-1$

}
