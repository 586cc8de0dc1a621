/*
 * Holds a long instant as a value of atomic type TIMESTAMP, together with the IDataType it was
 * created with. The long is exposed unchanged through asLong and the binary string, and shown as a
 * date and time by asString; the double, float, int, boolean and buffer getters throw
 * DvTypeCastRtException. Equality and hashing use the atomic type and the long, and ordering
 * separates atomic types by enum ordinal before comparing the longs numerically.
 */
package ru.miverex.tslib.datavalue.impl;

import java.io.Serializable;
import java.nio.ByteBuffer;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.IDataValue;
import ru.miverex.tslib.datavalue.errors.DvTypeCastRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Implementation of {@link IDataValue} with {@link EAtomicType#TIMESTAMP}.
 *
 * @see EAtomicType#TIMESTAMP
 * @see IDataValue
 */
@SuppressWarnings ( "nls" )
class DataValueTimestampImpl
    implements IDataValue, Serializable {

  private static final long serialVersionUID = 157157L;

  private final IDataType dataType;
  private final long      value;

  /**
   * Constructor.
   *
   * @param aValue long - stored value
   */
  DataValueTimestampImpl( long aValue ) {
    dataType = DvUtils.DT_TIMESTAMP;
    value = aValue;
  }

  /**
   * Constructor.
   *
   * @param aValue long - stored value
   * @param aDataType {@link IDataType} - contained actual data type, not possible informally create
   */
  DataValueTimestampImpl( long aValue, IDataType aDataType ) {
    // Null is rejected before atomicType() is called on the data type, and the next check fails
    // for a type whose atomic type is not TIMESTAMP.
    TsNullArgumentRtException.checkNull( aDataType );
    // check iff no data type unsuitable
    TsInternalErrorRtException.checkTrue( aDataType.atomicType() != EAtomicType.TIMESTAMP );
    dataType = aDataType;
    value = aValue;
  }

  // ------------------------------------------------------------------------------------
  // Implementation of IDataValue
  //
  @Override
  public EAtomicType atomicType() {
    return EAtomicType.TIMESTAMP;
  }

  @Override
  public IDataType dataType() {
    return dataType;
  }

  @Override
  public boolean isAssigned() {
    return true;
  }

  @Override
  public String asBinaryString() {
    StringBuffer strBuf = new StringBuffer();
    DvUtils.appendLongBinStr( strBuf, value );
    return strBuf.toString();
  }

  @Override
  public boolean asBool() {
    throw new DvTypeCastRtException();
  }

  @Override
  public ByteBuffer asBuffer() {
    throw new DvTypeCastRtException();
  }

  @Override
  public double asDouble() {
    throw new DvTypeCastRtException();
  }

  @Override
  public float asFloat() {
    throw new DvTypeCastRtException();
  }

  @Override
  public int asInt() {
    throw new DvTypeCastRtException();
  }

  @Override
  public long asLong() {
    return value;
  }

  @Override
  public String asString() {
    // Boxing to Long lets Formatter read the number as milliseconds since the epoch in the default
    // time zone; %tF gives the ISO date and %tT the 24-hour time, so milliseconds are dropped and
    // value 0 under a UTC default zone prints "1970-01-01 00:00:00". The same argument is passed
    // twice because each conversion consumes one argument.
    Long date = value;
    return String.format( "%tF %tT", date, date ); //$NON-NLS-1$
  }

  @Override
  public String toString() {
    return asString();
  }

  // ------------------------------------------------------------------------------------
  // Object
  //
  @Override
  public boolean equals( Object aThat ) {
    if( aThat == this ) {
      return true;
    }
    // Only another DataValueTimestampImpl can be equal, and the raw longs are compared directly,
    // so an INTEGER value holding the same number is not equal to a timestamp.
    if( aThat instanceof DataValueTimestampImpl ) {
      DataValueTimestampImpl that = (DataValueTimestampImpl)aThat;
      if( dataType.atomicType() == that.dataType.atomicType() ) {
        if( value == that.value ) {
          return true;
        }
        return false;
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + dataType.atomicType().hashCode();
    // XOR of the high and low 32-bit halves folds the long into an int; for value 1L << 32 the
    // halves are 1 and 0, giving 1.
    result = prime * result + (int)(value ^ (value >>> 32));
    return result;
  }

  // ------------------------------------------------------------------------------------
  // Comparable
  //
  @Override
  public int compareTo( IAtomicValue aThat ) {
    if( aThat == null ) {
      throw new NullPointerException();
    }
    EAtomicType atThis = dataType.atomicType();
    if( atThis != aThat.atomicType() ) {
      return atThis.ordinal() - aThat.atomicType().ordinal();
    }
    // Explicit comparisons rather than subtraction avoid long overflow in the result; for values
    // 10 and 20 the result is -1.
    if( this.asLong() > aThat.asLong() ) {
      return 1;
    }
    if( this.asLong() < aThat.asLong() ) {
      return -1;
    }
    return 0;
  }

}
