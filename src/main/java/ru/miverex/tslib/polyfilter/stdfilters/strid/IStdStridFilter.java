package ru.miverex.tslib.polyfilter.stdfilters.strid;

import static ru.miverex.tslib.polyfilter.stdfilters.IStdFiltersConstants.*;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.math.AvCompareOpKeeper;
import ru.miverex.tslib.datavalue.math.EAvCompareOp;
import ru.miverex.tslib.patterns.opinfo.AtomicOptionInfo;
import ru.miverex.tslib.patterns.opinfo.FimbedOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IAtomicOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IFimbedOptionInfo;
import ru.miverex.tslib.polyfilter.ISingleFilter;
import ru.miverex.tslib.polyfilter.helpers.ETextMatchMode;
import ru.miverex.tslib.polyfilter.helpers.TextMatchModeKeeper;

/**
 * Standard filter on the filtered objects by their ИД-paths.
 */
public interface IStdStridFilter
    extends ISingleFilter {

  /**
   * Filter type ID.
   */
  String FILTER_ID = STD_FILTER_ID_PREFIX_IDPATH + ".StridFilter"; //$NON-NLS-1$

  /**
   * {@link #FILTER_ID} option {@link StdStridFilter#filterKind()}.
   */
  IFimbedOptionInfo<EStridFilterKind> FILTER_KIND = new FimbedOptionInfo<>( //
      "FilterKind", //$NON-NLS-1$
      "Вид фильтра", //$NON-NLS-1$
      "Вид", //$NON-NLS-1$
      EStridFilterKind.class, StridFilterKindKeeper.KEEPER, EStridFilterKind.IS_ID_PATH, true );

  /**
   * {@link #FILTER_ID} option {@link StdStridFilter#textMatchMode()}.
   */
  IFimbedOptionInfo<ETextMatchMode> TEXT_MATCH_MODE = new FimbedOptionInfo<>( //
      "TextMatchMode", //$NON-NLS-1$
      "Режим проверки текста строкой-образцом", //$NON-NLS-1$
      "Режим текста", //$NON-NLS-1$
      ETextMatchMode.class, TextMatchModeKeeper.KEEPER, ETextMatchMode.CONTAINS, false );

  /**
   * {@link #FILTER_ID} option {@link StdStridFilter#stringConst()}.
   */
  IAtomicOptionInfo STRING_CONST = new AtomicOptionInfo( //
      "StringConst", //$NON-NLS-1$
      "Строка, образец, которой проверяется текст", //$NON-NLS-1$
      "Образец", //$NON-NLS-1$
      EAtomicType.STRING, IAtomicValue.NULL, false );

  /**
   * {@link #FILTER_ID} option {@link StdStridFilter#countCompareOp()}.
   */
  IFimbedOptionInfo<EAvCompareOp> COUNT_COMPARE_OP = new FimbedOptionInfo<>( //
      "CountCompareOp", //$NON-NLS-1$
      "Оператор сравнения количества компонент ИД-пути с целой константой", //$NON-NLS-1$
      "Оператор кол-ва", //$NON-NLS-1$
      EAvCompareOp.class, AvCompareOpKeeper.KEEPER, EAvCompareOp.EQ, false );

  /**
   * {@link #FILTER_ID} option {@link StdStridFilter#intConst()}.
   */
  IAtomicOptionInfo INT_CONST = new AtomicOptionInfo( //
      "IntConst", //$NON-NLS-1$
      "Число, используемый как индекс компоненты или количество компонент", //$NON-NLS-1$
      "Число", //$NON-NLS-1$
      EAtomicType.INTEGER, DvUtils.DV_1, false );

  /**
   * Returns the kind of this filter.
   *
   * @return {@link EStridFilterKind} - the kind
   */
  EStridFilterKind filterKind();

  /**
   * Returns the text matching mode.
   *
   * @return {@link ETextMatchMode} - the text matching mode
   */
  ETextMatchMode textMatchMode();

  /**
   * The string образец to compare filtered text to.
   *
   * @return String - the string образец
   */
  String stringConst();

  /**
   * Operator of comparison of filtered number and {@link #intConst()}.
   *
   * @return {@link EAvCompareOp} - the operator
   */
  EAvCompareOp countCompareOp();

  /**
   * The numeric constant to be compared to filtered value {@link #countCompareOp()}.
   *
   * @return int - the numeric constant
   */
  int intConst();

  /**
   * Determines whether the object ({@link String}) matches the filter.
   *
   * @param aElement Object - filtered object
   * @return <code> true</code> - object matches this filter <code> false</code> - object does not match this filter
   */
  @Override
  boolean accept( Object aElement );

}
