package ru.miverex.tslib.datavalue.physquantity.impl;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.physquantity.IMeasureConvertor;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * The measure unit convert implementation - non-standard measure unit<->standard measure unit conversion ( y = kx + b ).
 * <p>
 * Same as {@link McIntegerLinear} but the source is {@link EAtomicType#FLOAT}.
 *
 */
class McFloatLinear
    implements IMeasureConvertor {

  private final double k;
  private final double b;

  private final double k_rev;
  private final double b_rev;

  /**
   * Convertor constructor.
   *
   * @param aK double - k
   * @param aB double - b
   */
  public McFloatLinear( double aK, double aB ) {
    k = aK;
    b = aB;

    // inverse of y = kx + b is x = y/k - b/k
    k_rev = 1.0 / k;
    // For k = 1000 and b = 0, k_rev = 0.001 and b_rev = 0, so 2 maps to 2000 and back to 2. With k
    // = 0, k_rev becomes infinite and no exception is thrown.
    b_rev = -b / k;

  }

  @Override
  public IAtomicValue toStd( IAtomicValue aValue ) {
    if( aValue == null ) {
      throw new TsNullArgumentRtException();
    }

    // The result is always a FLOAT value, because the input is read through asDouble().
    double val = k * aValue.asDouble() + b;
    return DvUtils.avFloat( val );
  }

  @Override
  public IAtomicValue fromStd( IAtomicValue aValue ) {
    if( aValue == null ) {
      throw new TsNullArgumentRtException();
    }

    double val = k_rev * aValue.asDouble() + b_rev;
    return DvUtils.avFloat( val );
  }

}
