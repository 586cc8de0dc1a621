/*
 * Wraps a non-null Java string as a value of atomic type STRING, together with the IDataType it
 * was created with. The string itself is returned by asString, its UTF-16 code units in hex form
 * the binary string, and every numeric, boolean or buffer getter throws DvTypeCastRtException.
 * Equality and hashing use the atomic type and the string content, while ordering first separates
 * atomic types by enum ordinal and then uses the natural order of String.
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
 * Implementation of {@link IDataValue} with {@link EAtomicType#STRING}.
 *
 * @see EAtomicType#STRING
 * @see IDataValue
 */
@SuppressWarnings ( "nls" )
public class DataValueStringImpl
    implements IDataValue, Serializable {

  private static final long serialVersionUID = 157157L;

  private final IDataType dataType;
  private final String    value;

  /**
   * Constructor.
   *
   * @param aValue - String - underlying string value
   * @throws TsNullArgumentRtException - illegal null pointer for string
   */
  DataValueStringImpl( String aValue ) {
    // Null is rejected up front, so later methods can call String methods on the value without
    // their own null check.
    TsNullArgumentRtException.checkNull( aValue );
    dataType = DvUtils.DT_STRING;
    value = aValue;
  }

  /**
   * Constructor.
   *
   * @param aValue - String - underlying string value
   * @param aDataType {@link IDataType} - contained actual data type, not possible informally create
   * @throws TsNullArgumentRtException - illegal null pointer for string or data type
   */
  DataValueStringImpl( String aValue, IDataType aDataType ) {
    // Both arguments are checked for null before atomicType() is called on the data type; the
    // check after the comment then fails for a type whose atomic type is not STRING.
    TsNullArgumentRtException.checkNull( aValue );
    TsNullArgumentRtException.checkNull( aDataType );
    // check iff no data type unsuitable
    TsInternalErrorRtException.checkTrue( aDataType.atomicType() != EAtomicType.STRING );
    dataType = aDataType;
    value = aValue;
  }

  // ------------------------------------------------------------------------------------
  // Implementation of IDataValue
  //
  @Override
  public EAtomicType atomicType() {
    return EAtomicType.STRING;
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
    char c;
    StringBuffer strBuf = new StringBuffer();
    // Each char becomes four digits, highest nibble first, each looked up in DvUtils.hexChars by a
    // 4-bit index; for the char 0x0041 the indices are 0, 0, 4 and 1. The result is four times the
    // string length, and an empty string yields an empty result.
    for( int i = 0; i < value.length(); i++ ) {
      c = value.charAt( i );
      strBuf.append( DvUtils.hexChars[(c >> 12) & 0xf] );
      strBuf.append( DvUtils.hexChars[(c >> 8) & 0xf] );
      strBuf.append( DvUtils.hexChars[(c >> 4) & 0xf] );
      strBuf.append( DvUtils.hexChars[c & 0xf] );
    }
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
    throw new DvTypeCastRtException();
  }

  @Override
  public String asString() {
    // Returns the stored reference itself; String is immutable, so handing it out cannot change
    // this value.
    return value;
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
    // Only another DataValueStringImpl can be equal, so a different IDataValue implementation
    // holding the same text is not; the data type objects are not compared, only their atomic
    // types.
    if( aThat instanceof DataValueStringImpl ) {
      DataValueStringImpl that = (DataValueStringImpl)aThat;
      if( dataType.atomicType() == that.dataType.atomicType() ) {
        return value.equals( that.value );
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + dataType.atomicType().hashCode();
    // Combining the atomic type hash with String.hashCode keeps equal values, which share both,
    // hashing alike.
    result = prime * result + value.hashCode();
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
    // For two STRING values this is lexicographic order by UTF-16 code unit, so "abc" against
    // "abd" is negative and ASCII uppercase letters sort before lowercase ones.
    return value.compareTo( aThat.asString() );
  }
}
