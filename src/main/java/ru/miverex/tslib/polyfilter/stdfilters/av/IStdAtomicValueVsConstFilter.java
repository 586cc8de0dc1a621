package ru.miverex.tslib.polyfilter.stdfilters.av;

import static ru.miverex.tslib.polyfilter.stdfilters.IStdFiltersConstants.*;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.keepers.AtomicValueKeeper;
import ru.miverex.tslib.datavalue.math.AvCompareOpKeeper;
import ru.miverex.tslib.datavalue.math.EAvCompareOp;
import ru.miverex.tslib.patterns.opinfo.FimbedOptionInfo;
import ru.miverex.tslib.patterns.opinfo.IFimbedOptionInfo;
import ru.miverex.tslib.polyfilter.ISingleFilter;

/**
 * Filter of {@link IAtomicValue} object comparison with some constant {@link IAtomicValue}.
 */
public interface IStdAtomicValueVsConstFilter
    extends ISingleFilter {

  /**
   * Filter type ID.
   */
  String FILTER_ID = STD_FILTER_ID_PREFIX_IDPATH + ".AtomicValueVsConstFilter"; //$NON-NLS-1$

  /**
   * {@link #FILTER_ID} Filter parameter {@link #compareOp()}.
   */
  IFimbedOptionInfo<EAvCompareOp> COMPARE_OP = new FimbedOptionInfo<>( //
      "CompareOp", //$NON-NLS-1$
      "Оператор сравнения фильтруемого значения с константой", //$NON-NLS-1$
      "Оператор", //$NON-NLS-1$
      EAvCompareOp.class, AvCompareOpKeeper.KEEPER, EAvCompareOp.EQ, false );

  /**
   * {@link #FILTER_ID} Filter parameter {@link #avConst()}.
   */
  IFimbedOptionInfo<IAtomicValue> AV_CONST = new FimbedOptionInfo<>( //
      "AvConst", //$NON-NLS-1$
      "Константа", //$NON-NLS-1$
      "Константа", //$NON-NLS-1$
      IAtomicValue.class, AtomicValueKeeper.KEEPER, IAtomicValue.NULL, true );

  /**
   * Returns the operator of comparison.
   *
   * @return {@link EAvCompareOp} - the operator of comparison
   */
  EAvCompareOp compareOp();

  /**
   * Returns filter reference constant.
   *
   * @return {@link IAtomicValue} - filter reference constant
   */
  IAtomicValue avConst();

  /**
   * Determines whether the object ({@link IAtomicValue}) matches the filter.
   * <p>
   * Because only one filter parameter is set by the "reference" value for comparison, this method solely accepts
   * objects of type {@link IAtomicValue}. Attempting to provide objects of any other kind will result in an
   * {@link TsIllegalArgumentRtException} being thrown.
   *
   * @param aElement Object - filtered object
   * @return <code> true</code> - object matches this filter <code> false</code> - object does not match this filter
   * @throws TsNullArgumentRtException argument = <code> null</code>
   * @throws TsIllegalArgumentRtException argument is not {@link IAtomicValue} instance
   */
  @Override
  boolean accept( Object aElement );

}
