/*
 * Represents the empty plexy value: its type is NONE, its single value is IAtomicValue.NULL and it
 * has no option set, while the list and reference getters throw TsNullObjectErrorRtException.
 */
package ru.miverex.tslib.datavalue.plexy;

import java.io.ObjectStreamException;
import java.io.Serializable;

import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.error.TsNullObjectErrorRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Implementation of {@link IPlexyValue#NULL}: single value {@link IAtomicValue#NULL} of type {@link IPlexyType#NONE}.
 */
class InternalNullPlexyValue
    implements IPlexyValue, Serializable {

  private static final long serialVersionUID = 157157L;

  /**
   * Deserialization returns the IPlexyValue.NULL constant instead of a new object, so identity
   * checks against it still hold after a round trip.
   */
  private Object readResolve()
      throws ObjectStreamException {
    return IPlexyValue.NULL;
  }

  @Override
  public IPlexyType type() {
    return IPlexyType.NONE;
  }

  @Override
  public IAtomicValue singleValue() {
    return IAtomicValue.NULL;
  }

  @Override
  public IList<IAtomicValue> valueList() {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public IOptionSet getOpset() {
    // Returns null rather than throwing, unlike the list and reference getters.
    return null;
  }

  @Override
  public Object singleRef() {
    throw new TsNullObjectErrorRtException();
  }

  @Override
  public IList<Object> refList() {
    throw new TsNullObjectErrorRtException();
  }

}
