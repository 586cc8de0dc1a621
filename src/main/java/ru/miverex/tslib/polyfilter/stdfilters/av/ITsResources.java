/*
 * Holds the Russian display strings for the atomic-value comparison filter and its error-message
 * format, kept package-private for the filter classes here.
 */
package ru.miverex.tslib.polyfilter.stdfilters.av;

import ru.miverex.tslib.datavalue.IAtomicValue;

/**
 * Локализация.
 */
interface ITsResources {

  String STR_N_AVC_COMPARE_OP  = "Оператор";
  String STR_D_AVC_COMPARE_OP  = "Оператор сравнения фильтруемого значения с константой";
  String STR_N_AVC_AV_CONST    = "Константа";
  String STR_D_AVC_AV_CONST    = "Заданное атомарное значение (константа), с которым сравнивается фильтруемое значение";
  String STR_N_AV_VS_CONST_FILTER = "Сравнение с константой";
  /**
   * %s in this format receives the filter type ID when accept gets an element that is not an
   * IAtomicValue.
   */
  String STR_D_AV_VS_CONST_FILTER = "Фильтр сравнения атомарного значения с константой";
  //
  String FMT_ERR_AVC_INV_OBJ_TYPE = "Фильтр %s: допускается проверка только объектов типа " + IAtomicValue.class.getSimpleName();
}
