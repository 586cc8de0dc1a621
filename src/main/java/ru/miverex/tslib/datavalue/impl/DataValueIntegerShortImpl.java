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
 * Implementation of {@link IDataValue} with possible underlying {@link EAtomicType#INTEGER} and 16 bits signed value.
 *
 * Input values out of the 16 bits signed range are rejected with exception.
 *
 * @see EAtomicType#INTEGER
 * @see IDataValue
 */
@SuppressWarnings ( "nls" )
class DataValueIntegerShortImpl
    implements IDataValue, Serializable {

  private static final long serialVersionUID = 157157L;

  private final IDataType dataType;
  // Always within Short.MIN_VALUE..Short.MAX_VALUE, because every constructor checks the range
  // before storing.
  private final short     value;

  /**
   * Constructor.
   *
   * @param aValue long - stored value from specified limit
   * @throws DvDataLossRtException - value out of {@link Short#MIN_VALUE} .. {@link Short#MAX_VALUE}
   */
  DataValueIntegerShortImpl( long aValue ) {
    dataType = DvUtils.DT_INTEGER;
    // The check must come before the cast, because (short) keeps only the low 16 bits and would
    // turn 40000 into -25536 instead of throwing.
    if( (aValue >= Short.MIN_VALUE) && (aValue <= Short.MAX_VALUE) ) {
      value = (short)aValue;
      return;
    }
    throw new DvDataLossRtException();
  }

  /**
   * Constructor.
   *
   * @param aValue int - stored value from specified limit
   * @throws DvDataLossRtException - value out of {@link Short#MIN_VALUE} .. {@link Short#MAX_VALUE}
   */
  DataValueIntegerShortImpl( int aValue ) {
    dataType = DvUtils.DT_INTEGER;
    // Same range rule for int input: -32768 and 32767 are accepted, and 32768 throws.
    if( (aValue >= Short.MIN_VALUE) && (aValue <= Short.MAX_VALUE) ) {
      value = (short)aValue;
      return;
    }
    throw new DvDataLossRtException();
  }

  /**
   * Constructor.
   *
   * @param aValue int - stored value from specified limit
   * @param aDataType {@link IDataType} - contained actual data type, not possible informally create
   * @throws DvDataLossRtException - value out of {@link Short#MIN_VALUE} .. {@link Short#MAX_VALUE}
   */
  DataValueIntegerShortImpl( int aValue, IDataType aDataType ) {
    TsNullArgumentRtException.checkNull( aDataType );
    // check iff no data type unsuitable
    TsInternalErrorRtException.checkTrue( aDataType.atomicType() != EAtomicType.INTEGER );
    dataType = aDataType;
    if( (aValue >= Short.MIN_VALUE) && (aValue <= Short.MAX_VALUE) ) {
      value = (short)aValue;
      return;
    }
    throw new DvDataLossRtException();
  }

  /**
   * Constructor.
   *
   * @param aValue long - stored value from specified limit
   * @param aDataType {@link IDataType} - contained actual data type, not possible informally create
   * @throws DvDataLossRtException - value out of {@link Short#MIN_VALUE} .. {@link Short#MAX_VALUE}
   */
  DataValueIntegerShortImpl( long aValue, IDataType aDataType ) {
    TsNullArgumentRtException.checkNull( aDataType );
    // check iff no data type unsuitable
    TsInternalErrorRtException.checkTrue( aDataType.atomicType() != EAtomicType.INTEGER );
    dataType = aDataType;
    // The data type checks above run first, so the range check only sees calls that passed them.
    if( (aValue >= Short.MIN_VALUE) && (aValue <= Short.MAX_VALUE) ) {
      value = (short)aValue;
      return;
    }
    throw new DvDataLossRtException();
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
    // Widening a short to double or float is always exact.
    return value;
  }

  @Override
  public float asFloat() {
    return value;
  }

  @Override
  public int asInt() {
    if( (value > Integer.MAX_VALUE) || (value < Integer.MIN_VALUE) ) {
      throw new DvDataLossRtException();
    }
    return value;
  }

  @Override
  public long asLong() {
    return value;
  }

  @Override
  public String asString() {
    // Decimal text of the number, the same as the long-backed class gives for an equal value.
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
    if( aObj instanceof IDataValue ) {
      IDataValue that = (IDataValue)aObj;
      // Any INTEGER-typed IDataValue is accepted and compared through asLong, so a long-backed
      // value holding the same number is equal.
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
    // The short is folded as a long, as DataValueIntegerLongImpl does, so equal values hash alike.
    result = prime * result + Long.hashCode( value );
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
    // Values of different atomic types sort by EAtomicType declaration order.
    if( atThis != aThat.atomicType() ) {
      return atThis.ordinal() - aThat.atomicType().ordinal();
    }
    // Both sides are compared as long, so a short-backed and a long-backed value order by number.
    if( this.asLong() > aThat.asLong() ) {
      return 1;
    }
    if( this.asLong() < aThat.asLong() ) {
      return -1;
    }
    return 0;
  }

}
