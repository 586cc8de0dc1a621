package ru.miverex.tslib.datavalue.temporal;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.utils.time.ITemporalValue;

/**
 * A time stamped atomic value.
 */
public interface ITemporalAtomicValue
    extends ITemporalValue<IAtomicValue> {

  /**
   * {@link NullObject} design pattern.
   */
  public static final ITemporalAtomicValue NULL = new InternalNullTemporalAtomicValue();

  /**
   * Never null for TemporalAtomicValue, whose constructor rejects a null value.
   */
  @Override
  public IAtomicValue value();

}
