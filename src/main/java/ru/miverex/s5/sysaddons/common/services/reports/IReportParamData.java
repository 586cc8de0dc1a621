package ru.miverex.s5.sysaddons.common.services.reports;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.temporal.ITemporalAtomicValue;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Данные параметра отчета
 * 
 */
public interface IReportParamData {

  /**
   * Names the accessor that carries the data: SINGLE_VALUE goes with singleValue() and
   * TIMED_LIST_VALUE with timedValues().
   */
  public enum EDataKind {
    SINGLE_VALUE, TIMED_LIST_VALUE
  };

  /**
   * 
   * @return тип значений : одиночное или список времени значение
   */
  EDataKind dataKind();

  /**
   * Возвращает список времени значение
   */
  IList<ITemporalAtomicValue> timedValues();

  /**
   * Возвращает одиночное значение
   */
  IAtomicValue singleValue();

}
