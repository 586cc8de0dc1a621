package ru.miverex.tslib.datavalue.impl;

import java.io.Serializable;
import java.nio.ByteBuffer;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.IDataValue;
import ru.miverex.tslib.datavalue.errors.DvTypeCastRtException;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.rw.StridRwUtils;

/**
 * Implementation of {@link IDataValue} with {@link EAtomicType#MIME} and byte buffer as value.
 *
 * @see EAtomicType#MIME
 * @see IDataValue
 */
@SuppressWarnings ( "nls" )
public class DataValueMimeImpl
    implements IDataValue, Serializable {

  private static final long serialVersionUID = 157157L;

  private final IDataType  dataType;
  // Held by reference as given, and asBuffer returns this same object, so changes through either
  // reference are shared.
  private final ByteBuffer valMimeByteBuffer;

  /**
   * Routine: construct interior value buffer from incoming hex string.
   *
   * @param aBinStrValue hex string, two characters per byte
   * @return ByteBuffer - underlying interior buffer
   * @throws TsNullArgumentRtException - illegal null pointer
   * @throws TsIllegalArgumentRtException - odd string length
   */
  private static ByteBuffer binStr2Bb( String aBinStrValue ) {
    // Null is rejected first; an empty string then maps to the shared DvUtils.BB_NULL rather than
    // a new zero-length buffer.
    TsNullArgumentRtException.checkNull( aBinStrValue );
    int b0;
    int b1;
    byte value;
    // input string length check
    int strLen = aBinStrValue.length();
    if( strLen == 0 ) {
      return DvUtils.BB_NULL;
    }
    // Odd length is rejected, which also keeps charAt(i + 1) below within the string.
    TsIllegalArgumentRtException.checkTrue( (strLen % 2) == 1 );
    // construct underlying byte buffer
    ByteBuffer bb = ByteBuffer.allocate( strLen / 2 );
    // iterate over pairs of hex characters
    for( int i = 0, n = strLen; i < n; i++ ) {
      // The first character of each pair is the high nibble: "3F" gives (3 << 4) + 15, byte 63.
      b1 = StridRwUtils.hexChar2Int( aBinStrValue.charAt( i ) );
      b0 = StridRwUtils.hexChar2Int( aBinStrValue.charAt( i + 1 ) );
      value = (byte)(b0 + (b1 << 4));
      // Relative put advances the position; the buffer is flipped before return, so its
      // position is zero and its limit covers the written bytes.
      bb.put( value );
      // Second increment, so each pass of the loop consumes one pair of characters.
      i++;
    }
    bb.flip();
    return bb;
  }

  /**
   * Constructor.
   *
   * @param aValue {@link ByteBuffer} - interior buffer.
   * @throws TsNullArgumentRtException - illegal null pointer.
   */
  DataValueMimeImpl( ByteBuffer aValue ) {
    TsNullArgumentRtException.checkNull( aValue );
    dataType = DvUtils.DT_MIME;
    valMimeByteBuffer = aValue;
  }

  /**
   * Constructor.
   *
   * @param aBinStrValue - make buffer from hex string
   * @throws TsNullArgumentRtException - illegal null pointer
   */
  DataValueMimeImpl( String aBinStrValue ) {
    dataType = DvUtils.DT_MIME;
    valMimeByteBuffer = binStr2Bb( aBinStrValue );
  }

  /**
   * Constructor.
   *
   * @param aValue {@link ByteBuffer} - interior buffer.
   * @param aDataType {@link IDataType} - contained actual data type, not possible informally create
   * @throws TsNullArgumentRtException - illegal null pointer
   */
  DataValueMimeImpl( ByteBuffer aValue, IDataType aDataType ) {
    TsNullArgumentRtException.checkNull( aValue );
    TsNullArgumentRtException.checkNull( aDataType );
    // check iff no data type unsuitable
    TsInternalErrorRtException.checkTrue( aDataType.atomicType() != EAtomicType.MIME );
    dataType = aDataType;
    valMimeByteBuffer = aValue;
  }

  /**
   * Constructor.
   *
   * @param aBinStrValue - make buffer from hex string
   * @param aDataType {@link IDataType} - contained actual data type, not possible informally create
   * @throws TsNullArgumentRtException - illegal null pointer
   */
  DataValueMimeImpl( String aBinStrValue, IDataType aDataType ) {
    TsNullArgumentRtException.checkNull( aDataType );
    // check iff no data type unsuitable
    TsInternalErrorRtException.checkTrue( aDataType.atomicType() != EAtomicType.MIME );
    dataType = aDataType;
    valMimeByteBuffer = binStr2Bb( aBinStrValue );
  }

  // ------------------------------------------------------------------------------------
  // Implementation of IDataValue
  //
  @Override
  public EAtomicType atomicType() {
    return EAtomicType.MIME;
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
    byte b;
    StringBuffer strBuf = new StringBuffer();
    // Identity comparison with the shared empty-input buffer, which yields an empty string.
    if( valMimeByteBuffer != DvUtils.BB_NULL ) {
      // Absolute get(i) up to limit() reads every byte regardless of position and leaves the
      // position unchanged.
      for( int i = 0; i < valMimeByteBuffer.limit(); i++ ) {
        b = valMimeByteBuffer.get( i );
        // Masking after the shift drops the sign extension of negative bytes, so byte -1 gives
        // index 15 twice.
        strBuf.append( DvUtils.hexChars[(b >> 4) & 0xf] );
        strBuf.append( DvUtils.hexChars[b & 0xf] );
      }
    }
    return strBuf.toString();
  }

  @Override
  public boolean asBool() {
    throw new DvTypeCastRtException();
  }

  @Override
  public ByteBuffer asBuffer() {
    return valMimeByteBuffer;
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
    // The text form is the MIME type id, not the content; the bytes are available as text only
    // through asBinaryString.
    return EAtomicType.MIME.id();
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
    // Only another DataValueMimeImpl can be equal; ByteBuffer.equals compares the remaining bytes
    // from each position to its limit.
    if( aObj instanceof DataValueMimeImpl ) {
      DataValueMimeImpl that = (DataValueMimeImpl)aObj;
      if( dataType.atomicType() == that.dataType().atomicType() ) {
        return valMimeByteBuffer.equals( that.valMimeByteBuffer );
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + dataType.atomicType().hashCode();
    result = prime * result + valMimeByteBuffer.hashCode();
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
    // ByteBuffer.compareTo also works on the remaining bytes; aThat of MIME atomic type is
    // expected to give a buffer from asBuffer.
    return valMimeByteBuffer.compareTo( aThat.asBuffer() );
  }

}
