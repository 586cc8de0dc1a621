package ru.miverex.tslib.datavalue.physquantity;

import ru.miverex.tslib.datavalue.IAtomicValue;

/**
 * Interface implements conversion between some non-standard measure unit and standard measure unit.
 *
 */
public interface IMeasureConvertor {

  /**
   * Convert from non-standard measure unit to standard measure unit.
   *
   * @param aValue {@link IAtomicValue} - source non-standard athomic value
   * @return {@link IAtomicValue} - result value expressed in standard measure unit
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  IAtomicValue toStd( IAtomicValue aValue );

  /**
   * Convert from standard measure unit to non-standard measure unit.
   *
   * @param aValue {@link IAtomicValue} - source standard-unit atomic value
   * @return {@link IAtomicValue} - result value expressed in non-standard measure unit
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  IAtomicValue fromStd( IAtomicValue aValue );

}
