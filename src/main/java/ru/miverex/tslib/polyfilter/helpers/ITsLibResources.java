/*
 * Holds the Russian short names and longer descriptions of five text match modes: contains, exact,
 * starts with, ends with and regular expression. Each mode has a name constant followed by its
 * description constant.
 */
package ru.miverex.tslib.polyfilter.helpers;

/**
 * Локализуемые строки ресурса.
 */
interface ITsLibResources {

  String E_N_TMM_CONTAINS = "Содержит";  //$NON-NLS-1$
  String E_D_TMM_CONTAINS = "Искомый текст содержит указанный текст";  //$NON-NLS-1$
  String E_N_TMM_EXACT    = "Точно";  //$NON-NLS-1$
  String E_D_TMM_EXACT    = "Точное совпадение искомого текст с указанным";  //$NON-NLS-1$
  String E_N_TMM_STARTS   = "Начинается";  //$NON-NLS-1$
  String E_D_TMM_STARTS   = "Искомый текст начинается с указанного текста";  //$NON-NLS-1$
  String E_N_TMM_ENDS     = "Заканчивается";  //$NON-NLS-1$
  String E_D_TMM_ENDS     = "Искомый текст заканчивается на указанный текст";  //$NON-NLS-1$
  String E_N_TMM_REGEXP   = "Выражение";  //$NON-NLS-1$
  /**
   * The hint lists regular-expression metacharacters, so this mode treats the text as a pattern.
   */
  String E_D_TMM_REGEXP   = "Регулярное выражение ('.'=любой символ, '?'=0/1, '*'=0+, '+'=1+ раз и т.п.)";  //$NON-NLS-1$

}
