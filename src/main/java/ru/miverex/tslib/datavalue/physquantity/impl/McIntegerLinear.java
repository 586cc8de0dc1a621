package ru.miverex.tslib.datavalue.physquantity.impl;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.impl.DvUtils;
import ru.miverex.tslib.datavalue.physquantity.IMeasureConvertor;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * The measure unit convert implementation - non-standard measure unit<->standard measure unit conversion ( y = kx + b ).
 * <p>
 * Implementation is parametrized by the coefficient values k and b. This implementation may be used only when source is
 * {@link EAtomicType#INTEGER}
 *
 */
class McIntegerLinear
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
  public McIntegerLinear( double aK, double aB ) {
    k = aK;
    b = aB;

    // inverse of y = kx + b is x = y/k - b/k
    k_rev = 1.0 / k;
    b_rev = -b / k;
  }

  @Override
  public IAtomicValue toStd( IAtomicValue aValue ) {
    if( aValue == null ) {
      throw new TsNullArgumentRtException();
    }

    double val = k * aValue.asDouble() + b;
    // The cast truncates toward zero. For example, with k = 0.001 and b = 0, 1500 gives 1.5 and is
    // stored as 1. NaN becomes 0, and results outside long range saturate.
    return DvUtils.avInt( (long)val );
  }

  @Override
  public IAtomicValue fromStd( IAtomicValue aValue ) {
    if( aValue == null ) {
      throw new TsNullArgumentRtException();
    }

    double val = k_rev * aValue.asDouble() + b_rev;
    // fromStd truncates the same way, so a round trip can lose data: with k = 0.001, 1500 goes to
    // 1 and then back to 1000.
    return DvUtils.avInt( (long)val );
  }

}
