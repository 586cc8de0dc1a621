/*
 * Holds Russian-language description strings for six equality and ordering comparisons and for one
 * regular-expression string match.
 */
package ru.miverex.tslib.datavalue.math;

/**
 * Fields here are implicitly static final, and the interface has no modifier, so only this package
 * can use them.
 */
interface ITsLibResources {

  String E_AVCOMP_EQ    = "Сравнение на равенство";
  String E_AVCOMP_NE    = "Сравнение на неравенство";
  String E_AVCOMP_GT    = "Сравнение на больше";
  String E_AVCOMP_GE    = "Сравнение на больше или равно";
  String E_AVCOMP_LT    = "Сравнение на меньше";
  String E_AVCOMP_LE    = "Сравнение на меньше или равно";
  String E_AVCOMP_MATCH = "Проверка строки на совпадение с регулярным выражением";

}
