package ru.miverex.tslib.datavalue.impl;

import java.io.Serializable;
import java.nio.ByteBuffer;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.IDataValue;
import ru.miverex.tslib.datavalue.errors.DvDataLossRtException;
import ru.miverex.tslib.datavalue.errors.DvTypeCastRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Implementation of {@link IDataValue} with possible underlying {@link EAtomicType#INTEGER} and 64 bits signed value.
 *
 * All input values stored as is. Output as 32 bits value throws exception if the value does not fit.
 *
 * @see EAtomicType#INTEGER
 * @see IDataValue
 */
@SuppressWarnings ( "nls" )
class DataValueIntegerLongImpl
    implements IDataValue, Serializable {

  private static final long serialVersionUID = 157157L;

  private final IDataType dataType;
  private final long      value;

  /**
   * Constructor.
   *
   * @param aValue long - stored value
   */
  DataValueIntegerLongImpl( long aValue ) {
    // Without an explicit data type the value gets the shared default INTEGER type from DvUtils.
    dataType = DvUtils.DT_INTEGER;
    value = aValue;
  }

  /**
   * Constructor.
   *
   * @param aValue int - stored value
   */
  DataValueIntegerLongImpl( int aValue ) {
    dataType = DvUtils.DT_INTEGER;
    // The int is widened with its sign, so -1 is stored as -1L.
    value = aValue;
  }

  /**
   * Constructor.
   *
   * @param aValue int - stored value
   * @param aDataType {@link IDataType} - contained actual data type, not possible informally create
   */
  DataValueIntegerLongImpl( int aValue, IDataType aDataType ) {
    TsNullArgumentRtException.checkNull( aDataType );
    // check iff no data type unsuitable
    TsInternalErrorRtException.checkTrue( aDataType.atomicType() != EAtomicType.INTEGER );
    dataType = aDataType;
    value = aValue;
  }

  /**
   * Constructor.
   *
   * @param aValue long - stored value
   * @param aDataType {@link IDataType} - contained actual data type, not possible informally create
   */
  DataValueIntegerLongImpl( long aValue, IDataType aDataType ) {
    TsNullArgumentRtException.checkNull( aDataType );
    // check iff no data type unsuitable
    TsInternalErrorRtException.checkTrue( aDataType.atomicType() != EAtomicType.INTEGER );
    dataType = aDataType;
    value = aValue;
  }

  // ------------------------------------------------------------------------------------
  // Implementation of IDataValue
  //
  @Override
  public EAtomicType atomicType() {
    return EAtomicType.INTEGER;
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
    // A double holds integers exactly only up to 2^53 in magnitude, so larger values come back
    // rounded.
    return value;
  }

  @Override
  public float asFloat() {
    // A float holds integers exactly only up to 2^24; for example 16777217 comes back as
    // 16777216.0.
    return value;
  }

  @Override
  public int asInt() {
    // The range check must come before the cast, because (int) keeps only the low 32 bits and
    // would turn 4294967301 (2^32 + 5) into 5 without notice.
    if( (value > Integer.MAX_VALUE) || (value < Integer.MIN_VALUE) ) {
      throw new DvDataLossRtException();
    }
    return (int)value;
  }

  @Override
  public long asLong() {
    return value;
  }

  @Override
  public String asString() {
    return Long.toString( value );
  }

  @Override
  public String toString() {
    return asString();
  }

  // ------------------------------------------------------------------------------------
  // Object
  //
  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    // Any IDataValue with INTEGER atomic type is accepted and compared through asLong, so a
    // short-backed 7 equals a long-backed 7.
    if( aObj instanceof IDataValue ) {
      IDataValue that = (IDataValue)aObj;
      if( dataType.atomicType() == that.dataType().atomicType() ) {
        if( value == that.asLong() ) {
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
    // Folds the 64 bits into 32 the way Long.hashCode does: 5 gives 5, and 2^32 gives 1.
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
    // Values of different atomic types sort by EAtomicType declaration order; ordinals are small,
    // so the subtraction cannot overflow.
    if( atThis != aThat.atomicType() ) {
      return atThis.ordinal() - aThat.atomicType().ordinal();
    }
    // Explicit comparisons are used instead of subtraction, which could overflow for values far
    // apart.
    if( this.asLong() > aThat.asLong() ) {
      return 1;
    }
    if( this.asLong() < aThat.asLong() ) {
      return -1;
    }
    return 0;
  }

}
