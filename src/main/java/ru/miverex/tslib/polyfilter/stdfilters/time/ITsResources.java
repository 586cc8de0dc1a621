/*
 * Holds the package's user-visible strings: names and descriptions for the timestamp filter and
 * its options, plus error-message formats.
 */
package ru.miverex.tslib.polyfilter.stdfilters.time;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.utils.time.ITimestampable;

/**
 * Ресурсы пакета.
 */
interface ITsResources {

  String STR_N_TIMESTAMP_FILTER = "Фильтр времени";
  String STR_D_TIMESTAMP_FILTER = "Проверка момента времени на соовтетствие условиям";

  String STR_N_TSF_COMPARE_OP = "Оператор";
  String STR_D_TSF_COMPARE_OP = "Оператор сравнения времни фильтруемой сущности с константой";

  String STR_N_TSF_TIMESTAMP_CONST = "Время";
  String STR_D_TSF_TIMESTAMP_CONST = "Константа метки времени, с которым сравнивается фильтруемое время";

  /**
   * The single %s receives the filter ID when accept gets an atomic value whose type is not
   * TIMESTAMP.
   */
  String FMT_ERR_TSF_INV_ATOMIC_TYPE =
      "Фильтр %s: Проверяемой атомарное значение должен иметь тип " + EAtomicType.TIMESTAMP.id();
  /**
   * Used by accept for any object that is not a Long, ITimestampable, IAtomicValue or Date; %s is
   * the filter ID.
   */
  String FMT_ERR_TSF_INV_OBJ_TYPE = "Фильтр %s: допускается проверка только типов Long, "
      + ITimestampable.class.getSimpleName() + ", java.util.Date и " + IAtomicValue.class.getSimpleName();

}
