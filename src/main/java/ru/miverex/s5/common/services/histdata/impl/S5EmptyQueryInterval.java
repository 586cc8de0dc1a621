/*
 * Represents one shared empty query interval with equal start and end, zero duration, CSCE type
 * and identity-only equality. When an instance is deserialized, readResolve swaps in
 * S5HistDataSetBase.EMPTY_INTERVAL, so equals keeps matching that single instance.
 */
package ru.miverex.s5.common.services.histdata.impl;

import java.io.ObjectStreamException;
import java.io.Serializable;

import ru.miverex.tslib.utils.time.EQueryIntervalType;
import ru.miverex.tslib.utils.time.IQueryInterval;
import ru.miverex.tslib.utils.time.ITimeInterval;

class S5EmptyQueryInterval
    implements IQueryInterval, Serializable {

  private static final long serialVersionUID = 157157L;

  @Override
  public long startTime() {
    // Start and end return the same constant, which is why duration() reports 0.
    return -9223372036854775807L;
  }

  @Override
  public long endTime() {
    return -9223372036854775807L;
  }

  @Override
  public long duration() {
    return 0;
  }

  @Override
  public int compareTo( ITimeInterval aOther ) {
    // Returns -1 for any argument, so this interval sorts before whatever it is compared with.
    return -1;
  }

  @Override
  public EQueryIntervalType type() {
    return EQueryIntervalType.CSCE;
  }

  @Override
  public int hashCode() {
    return 1;
  }

  @Override
  public boolean equals( Object obj ) {
    if( obj == this ) {
      return true;
    }
    return false;
  }

  @Override
  public String toString() {
    return S5HistDataSetBase.class.getSimpleName() + ".EMPTY_INTERVAL"; //$NON-NLS-1$
  }

  private Object readResolve()
      throws ObjectStreamException {
    return S5HistDataSetBase.EMPTY_INTERVAL;
  }

}
