/*
 * Supplies the NULL temporal value: IAtomicValue.NULL stamped with Long.MIN_VALUE, so it orders
 * before other temporal values. readResolve keeps it a single shared instance after
 * deserialization.
 */
package ru.miverex.tslib.datavalue.temporal;

import java.io.ObjectStreamException;
import java.io.Serializable;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.time.ITemporalValue;

/**
 * Implementation of {@link ITemporalAtomicValue#NULL}: value {@link IAtomicValue#NULL} at the earliest timestamp.
 */
class InternalNullTemporalAtomicValue
    implements ITemporalAtomicValue, Serializable {

  private static final long serialVersionUID = 157157L;

  private Object readResolve()
      throws ObjectStreamException {
    return ITemporalAtomicValue.NULL;
  }

  @Override
  public long timestamp() {
    return Long.MIN_VALUE;
  }

  @Override
  public IAtomicValue value() {
    return IAtomicValue.NULL;
  }

  @Override
  public int compareTo( ITemporalValue<IAtomicValue> aThat ) {
    TsNullArgumentRtException.checkNull( aThat );
    // Equal only to itself. Any other value compares greater, even one that also has timestamp
    // Long.MIN_VALUE, which still gives -1.
    return aThat == this ? 0 : -1;
  }

}
