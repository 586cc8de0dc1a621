/*
 * Holds name and description string pairs for the ID-path filter, its options and its filter
 * kinds. StdStridFilter's FACTORY takes STR_N_STRID_FILTER and STR_D_STRID_FILTER as its name and
 * description.
 */
package ru.miverex.tslib.polyfilter.stdfilters.strid;

/**
 * ID path module <code>'stdfilters'</code> GUI strings.
 *
 */
interface ITsResources {

  /**
   * Each option or kind has a pair: the STR_N_ constant is the short label and the STR_D_ constant
   * the longer description.
   */
  String STR_N_SF_FILTER_KIND   = "Вид";
  String STR_D_SF_FILTER_KIND   = "Вид фильтра";
  String STR_N_SF_TEXT_MATCH_MODE   = "Режим текста";
  String STR_D_SF_TEXT_MATCH_MODE   = "Режим проверки текста строкой-образцом";
  String STR_N_SF_STRING_CONST   = "Образец";
  String STR_D_SF_STRING_CONST   = "Строка, образец, которой проверяется текст";
  String STR_N_SF_COUNT_COMPARE_OP   = "Оператор кол-ва";
  String STR_D_SF_COUNT_COMPARE_OP   = "Оператор сравнения количества компонент ИД-пути с целой константой";
  String STR_N_SF_INT_CONST   = "Число";
  String STR_D_SF_INT_CONST   = "Число, используемый как индекс компоненты или количество компонент";
  String STR_N_SMM_IS_ID_PATH   = "ИД-путь?";
  String STR_D_SMM_IS_ID_PATH   = "Просто проверка, что аргумент действительно ИД-путь";
  String STR_N_SMM_COMPS_COUNT   = "Кол-во";
  String STR_D_SMM_COMPS_COUNT   = "Сравнение количества компонент ИД-пути с константой";
  String STR_N_SMM_COMP_STR   = "Компонента";
  String STR_D_SMM_COMP_STR   = "Сравнение текста конкретной или любой компоненты с заданным ИД-именем";
  String STR_N_SMM_WHOLE_STR   = "Вся строка";
  String STR_D_SMM_WHOLE_STR   = "Сравнение всей строки ИД-пути с заданным ИД-путем";
  /**
   * Name and description handed to the factory of StdStridFilter.
   */
  String STR_N_STRID_FILTER   = "Фильтр ИД-пути";
  String STR_D_STRID_FILTER   = "Проверка ИД-пути на соответствие специфичнф условиям";

}
