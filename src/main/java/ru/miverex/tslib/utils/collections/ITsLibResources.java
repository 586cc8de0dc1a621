/*
 * Defines package-private string constants with Russian descriptions of three list comparison
 * operations: equality, intersection and containment.
 */
package ru.miverex.tslib.utils.collections;

/**
 * Данные требуемые для локализации сообщений пакета tslib.
 */
@SuppressWarnings( "nls" )
interface ITsLibResources {

  String E_LCOP_EQUALS   = "Проверка равенства списков (одинковое количество одних и тех же элементов)";
  String E_LCOP_INTERSECTS = "Пересекаются ли списки (имеют ли хотя бы один общий элемент)";
  String E_LCOP_CONTAINS = "Содержит ли в себе один список воторой (все элементы второго списка являются элементами первого)";

}
