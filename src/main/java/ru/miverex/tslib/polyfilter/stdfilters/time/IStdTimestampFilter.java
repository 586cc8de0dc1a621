package ru.miverex.tslib.polyfilter.stdfilters.time;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.math.AvCompareOpKeeper;
import ru.miverex.tslib.datavalue.math.EAvCompareOp;
import ru.miverex.tslib.patterns.opinfo.AtomicOptionInfo;
import ru.miverex.tslib.patterns.opinfo.FimbedOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IAtomicOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IFimbedOptionInfo;
import ru.miverex.tslib.polyfilter.ISingleFilter;

/**
 * Фильтр проверки временной метки.
 */
public interface IStdTimestampFilter
    extends ISingleFilter {

  /**
   * Идентификатор фильтра
   */
  String FILTER_ID = "ru.miverex.tslib.stdfilter.TimestampFilter";

  /**
   * Опция: Оператор сравнения
   */
  IFimbedOptionInfo<EAvCompareOp> COMPARE_OP = new FimbedOptionInfo<>( //
      "CompareOp", //$NON-NLS-1$
      "Оператор сравнения времни фильтруемой сущности с константой", //$NON-NLS-1$
      "Оператор", EAvCompareOp.class, AvCompareOpKeeper.KEEPER, EAvCompareOp.EQ, false //
  );

  /**
   * Опция: Константа с которой сравнивается значение
   */
  IAtomicOptionInfo TIMESTAMP_CONST = new AtomicOptionInfo( //
      "TimestampConst", //$NON-NLS-1$
      "Время", //$NON-NLS-1$
      "Время", //$NON-NLS-1$
      EAtomicType.TIMESTAMP, //
      DvUtils.DV_TIME_START, //
      true //
  );

  /**
   * Возвращает метод сравнения.
   *
   * @return {@link EAvCompareOp} метод сравнения
   */
  EAvCompareOp compareOp();

  /**
   * Возвращает константу для временной метки
   *
   * @return long константа (метка времени в мсек-ах)
   */
  long timestampConst();

  /**
   * {@inheritDoc}
   * <p>
   * Предназначен для проверки объектов, содержащих временные метки (не только
   * {@link IAtomicValue} атомарные значения с типом {@link EAtomicType#TIMESTAMP timestamp},
   * но и {@link ITimestampable} временые метки в любой другой форме).
   */
  @Override
  boolean accept( Object aElement );

  /**
   * Временная метка это long
   *
   * @param aTimestamp long время проверяемого объекта (UTC mills)
   * @return <b>true</b> {@link #compareOp()} фильтруемое значение и {@link #timestampConst()} удовлетворяют условиям
   *         ({@link #compareOp()}) фильтра;
   *         <p>
   *         <b>false</b> {@link #compareOp()} фильтруемое значение и ({@link #timestampConst()} НЕ удовлетворяют условиям
   *         ({@link #compareOp()}) фильтра.
   */
  boolean accept( long aTimestamp );

}
