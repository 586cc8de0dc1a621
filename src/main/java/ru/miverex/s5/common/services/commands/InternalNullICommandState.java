/*
 * Null-object implementation of ITemporalCommandState, held as ITemporalCommandState.NULL. Its
 * state, results and timestamp accessors throw TsNullObjectErrorRtException. Equality and ordering
 * use identity only. Deserialization yields the shared constant again, so callers can test for the
 * undefined state with ==.
 */
package ru.miverex.s5.common.services.commands;

import java.io.ObjectStreamException;
import java.io.Serializable;

import ru.miverex.tslib.datavalue.validator.IValResList;
import ru.miverex.tslib.error.TsNullObjectErrorRtException;

/**
 * {@link ITemporalCommandState#NULL} implementation class.
 *
 */
class InternalNullICommandState
    implements ITemporalCommandState, Serializable {

  private static final long serialVersionUID = 157157;

  private Object readResolve()
      throws ObjectStreamException {
    // Swaps the deserialized instance for the ITemporalCommandState.NULL constant to keep identity
    // comparisons working.
    return ITemporalCommandState.NULL;
  }

  @Override
  public String toString() {
    return ITemporalCommandState.class.getSimpleName() + ".NULL"; //$NON-NLS-1$
  }

  @Override // hashCode()
  public int hashCode() {
    return super.hashCode();
  }

  @Override // equals()
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    if( aObj instanceof ITemporalCommandState ) {
      ITemporalCommandState that = (ITemporalCommandState)aObj;
      if( that == this ) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int compareTo( ITemporalCommandState aState ) {
    if( aState == null ) {
      throw new NullPointerException();
    }
    // Gives 0 only against itself and -1 for any other state; a null argument throws
    // NullPointerException first.
    return aState == this ? 0 : -1;
  }

  @Override
  public long timestamp() {
    throw new TsNullObjectErrorRtException( InternalNullICommandState.class );
  }

  @Override
  public ECommandState state() {
    // The undefined state carries no ECommandState value, so reading it throws.
    throw new TsNullObjectErrorRtException( InternalNullICommandState.class );
  }

  @Override
  public IValResList results() {
    throw new TsNullObjectErrorRtException( InternalNullICommandState.class );
  }

}
