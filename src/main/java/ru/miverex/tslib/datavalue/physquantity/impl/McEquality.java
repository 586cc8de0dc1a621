package ru.miverex.tslib.datavalue.physquantity.impl;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.physquantity.IMeasureConvertor;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * The measure unit convert implementation - standard measure unit<->standard measure unit.
 * <p>
 * This implementation may be used when two measure units is the same.
 *
 */
class McEquality
    implements IMeasureConvertor {

  /**
   * The class has no state, so one shared instance serves every unit that is itself the standard
   * unit.
   */
  public static final IMeasureConvertor INSTANCE = new McEquality();

  private McEquality() {
  }

  @Override
  public IAtomicValue toStd( IAtomicValue aValue ) {
    if( aValue == null ) {
      throw new TsNullArgumentRtException();
    }
    // The same instance is returned unchanged in both directions, so toStd and fromStd are exact
    // inverses.
    return aValue;
  }

  @Override
  public IAtomicValue fromStd( IAtomicValue aValue ) {
    if( aValue == null ) {
      throw new TsNullArgumentRtException();
    }
    return aValue;
  }

}
