package ru.miverex.tslib.datavalue.impl;

import java.nio.ByteBuffer;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.datavalue.IDataValue;
import ru.miverex.tslib.datavalue.errors.DvTypeCastRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;

/**
 * Factory of data types {@link IDataType} and values {@link IAtomicValue}, {@link IDataValue}.
 * <p>
 * Integer values are stored in the smallest of short, int and long implementations that holds the value.
 */
public class DvUtils {

  // Data types go first: the value constants below are created with them.

  public static final IDataType DT_NONE      = new DataType( EAtomicType.NONE );
  public static final IDataType DT_BOOLEAN   = new DataType( EAtomicType.BOOLEAN );
  public static final IDataType DT_INTEGER   = new DataType( EAtomicType.INTEGER );
  public static final IDataType DT_FLOATING  = new DataType( EAtomicType.FLOATING );
  public static final IDataType DT_STRING    = new DataType( EAtomicType.STRING );
  public static final IDataType DT_TIMESTAMP = new DataType( EAtomicType.TIMESTAMP );
  public static final IDataType DT_MIME      = new DataType( EAtomicType.MIME );

  /**
   * Digits of the hexadecimal binary strings {@link IAtomicValue#asBinaryString()}.
   */
  public static final char[] hexChars = "0123456789ABCDEF".toCharArray(); //$NON-NLS-1$

  /**
   * Empty MIME buffer.
   */
  public static final ByteBuffer BB_NULL = ByteBuffer.allocate( 0 );

  public static final IDataValue DV_NONE       = new DataValueNoneImpl();
  public static final IDataValue DV_TRUE       = new DataValueBooleanImpl( true );
  public static final IDataValue DV_FALSE      = new DataValueBooleanImpl( false );
  public static final IDataValue DV_1          = dvInt( 1 );
  public static final IDataValue DV_NAN        = new DataValueFloatingImpl( Double.NaN );
  public static final IDataValue DV_POS_INF    = new DataValueFloatingImpl( Double.POSITIVE_INFINITY );
  public static final IDataValue DV_NEG_INF    = new DataValueFloatingImpl( Double.NEGATIVE_INFINITY );
  public static final IDataValue DV_STR_EMPTY  = new DataValueStringImpl( "" ); //$NON-NLS-1$
  public static final IDataValue DV_TIME_START = new DataValueTimestampImpl( 0L );

  private DvUtils() {
    // no instances
  }

  // ------------------------------------------------------------------------------------
  // Data types
  //

  /**
   * Creates the data type.
   *
   * @param aAtomicType {@link EAtomicType} - the atomic type
   * @param aConstraints {@link IOptionSet} - the type constraints, they are copied
   * @return {@link IDataType} - created data type
   * @throws TsNullArgumentRtException any argument = null
   */
  public static IDataType dt( EAtomicType aAtomicType, IOptionSet aConstraints ) {
    return new DataType( aAtomicType, aConstraints );
  }

  private static IDataType defDt( EAtomicType aAtomicType ) {
    return switch( aAtomicType ) {
      case NONE -> DT_NONE;
      case BOOLEAN -> DT_BOOLEAN;
      case INTEGER -> DT_INTEGER;
      case FLOATING -> DT_FLOATING;
      case STRING -> DT_STRING;
      case TIMESTAMP -> DT_TIMESTAMP;
      case MIME -> DT_MIME;
    };
  }

  // ------------------------------------------------------------------------------------
  // Data values
  //

  /**
   * Returns the value as {@link IDataValue}, a value without data type gets the data type of its atomic type.
   *
   * @param aValue {@link IAtomicValue} - the value
   * @return {@link IDataValue} - the value itself if it is an {@link IDataValue}, else its copy
   * @throws TsNullArgumentRtException argument = null
   */
  public static IDataValue dv( IAtomicValue aValue ) {
    TsNullArgumentRtException.checkNull( aValue );
    if( aValue instanceof IDataValue dv ) {
      return dv;
    }
    return dv( aValue, defDt( aValue.atomicType() ) );
  }

  /**
   * Creates the value of the specified data type.
   * <p>
   * An unassigned value gives {@link IAtomicValue#NULL} (a NONE value for the NONE data type). The NONE data type
   * means "any type", the value then keeps its own type.
   *
   * @param aValue {@link IAtomicValue} - the value
   * @param aDataType {@link IDataType} - the data type
   * @return {@link IDataValue} - created value
   * @throws TsNullArgumentRtException any argument = null
   * @throws DvTypeCastRtException the value is not of the data type
   */
  public static IDataValue dv( IAtomicValue aValue, IDataType aDataType ) {
    TsNullArgumentRtException.checkNulls( aValue, aDataType );
    EAtomicType at = aDataType.atomicType();
    if( !aValue.isAssigned() ) {
      return at == EAtomicType.NONE ? new DataValueNoneImpl( aDataType ) : IAtomicValue.NULL;
    }
    if( at == EAtomicType.NONE ) {
      return dv( aValue );
    }
    DvTypeCastRtException.checkCanAssign( at, aValue.atomicType() );
    return switch( at ) {
      case BOOLEAN -> dvBool( aValue.asBool(), aDataType );
      case INTEGER -> dvInt( aValue.asLong(), aDataType );
      case FLOATING -> dvFloat( aValue.asDouble(), aDataType );
      case STRING -> dvStr( aValue.asString(), aDataType );
      case TIMESTAMP -> dvTimestamp( aValue.asLong(), aDataType );
      case MIME -> dvMime( aValue.asBuffer(), aDataType );
      default -> throw new TsNotAllEnumsUsedRtException();
    };
  }

  public static IDataValue dvBool( boolean aValue ) {
    return aValue ? DV_TRUE : DV_FALSE;
  }

  public static IDataValue dvBool( boolean aValue, IDataType aDataType ) {
    return new DataValueBooleanImpl( aValue, aDataType );
  }

  public static IDataValue dvInt( long aValue ) {
    return dvInt( aValue, DT_INTEGER );
  }

  public static IDataValue dvInt( long aValue, IDataType aDataType ) {
    if( aValue >= Short.MIN_VALUE && aValue <= Short.MAX_VALUE ) {
      return new DataValueIntegerShortImpl( aValue, aDataType );
    }
    if( aValue >= Integer.MIN_VALUE && aValue <= Integer.MAX_VALUE ) {
      return new DataValueIntegerIntImpl( aValue, aDataType );
    }
    return new DataValueIntegerLongImpl( aValue, aDataType );
  }

  public static IDataValue dvFloat( double aValue ) {
    return new DataValueFloatingImpl( aValue );
  }

  public static IDataValue dvFloat( double aValue, IDataType aDataType ) {
    return new DataValueFloatingImpl( aValue, aDataType );
  }

  public static IDataValue dvStr( String aValue ) {
    return new DataValueStringImpl( aValue );
  }

  public static IDataValue dvStr( String aValue, IDataType aDataType ) {
    return new DataValueStringImpl( aValue, aDataType );
  }

  public static IDataValue dvTimestamp( long aValue ) {
    return new DataValueTimestampImpl( aValue );
  }

  public static IDataValue dvTimestamp( long aValue, IDataType aDataType ) {
    return new DataValueTimestampImpl( aValue, aDataType );
  }

  public static IDataValue dvMime( ByteBuffer aValue ) {
    return new DataValueMimeImpl( aValue );
  }

  public static IDataValue dvMime( ByteBuffer aValue, IDataType aDataType ) {
    return new DataValueMimeImpl( aValue, aDataType );
  }

  /**
   * Creates the MIME value from the hexadecimal binary string.
   *
   * @param aBinStr String - the binary string, two hexadecimal digits per byte
   * @return {@link IDataValue} - created value
   */
  public static IDataValue dvMime( String aBinStr ) {
    return new DataValueMimeImpl( aBinStr );
  }

  // ------------------------------------------------------------------------------------
  // Atomic values
  //

  public static IAtomicValue avNone() {
    return DV_NONE;
  }

  public static IAtomicValue avBool( boolean aValue ) {
    return dvBool( aValue );
  }

  public static IAtomicValue avInt( long aValue ) {
    return dvInt( aValue );
  }

  public static IAtomicValue avFloat( double aValue ) {
    return dvFloat( aValue );
  }

  public static IAtomicValue avStr( String aValue ) {
    return dvStr( aValue );
  }

  public static IAtomicValue avTimestamp( long aValue ) {
    return dvTimestamp( aValue );
  }

  public static IAtomicValue avMime( ByteBuffer aValue ) {
    return dvMime( aValue );
  }

  /**
   * Returns the default value of the atomic type: false, 0, 0.0, empty string, time 0, empty buffer.
   *
   * @param aAtomicType {@link EAtomicType} - the atomic type
   * @return {@link IAtomicValue} - the default value, {@link IAtomicValue#NULL} for {@link EAtomicType#NONE}
   * @throws TsNullArgumentRtException argument = null
   */
  public static IAtomicValue defVal( EAtomicType aAtomicType ) {
    TsNullArgumentRtException.checkNull( aAtomicType );
    return switch( aAtomicType ) {
      case NONE -> IAtomicValue.NULL;
      case BOOLEAN -> DV_FALSE;
      case INTEGER -> dvInt( 0 );
      case FLOATING -> dvFloat( 0.0 );
      case STRING -> DV_STR_EMPTY;
      case TIMESTAMP -> DV_TIME_START;
      case MIME -> dvMime( BB_NULL );
    };
  }

  /**
   * Converts the object to the atomic value.
   * <p>
   * Accepted: {@link IAtomicValue}, Boolean, Byte, Short, Integer, Long, Float, Double, String, {@link ByteBuffer}.
   *
   * @param aObj Object - the object
   * @return {@link IAtomicValue} - the value or <code>null</code> if the object can not be converted
   */
  public static IAtomicValue avFromObj( Object aObj ) {
    if( aObj instanceof IAtomicValue av ) {
      return av;
    }
    if( aObj instanceof Boolean b ) {
      return avBool( b.booleanValue() );
    }
    if( aObj instanceof Byte || aObj instanceof Short || aObj instanceof Integer || aObj instanceof Long ) {
      return avInt( ((Number)aObj).longValue() );
    }
    if( aObj instanceof Float || aObj instanceof Double ) {
      return avFloat( ((Number)aObj).doubleValue() );
    }
    if( aObj instanceof String s ) {
      return avStr( s );
    }
    if( aObj instanceof ByteBuffer bb ) {
      return avMime( bb );
    }
    return null;
  }

  // ------------------------------------------------------------------------------------
  // Formatting
  //

  /**
   * Appends the 16 hexadecimal digits of the value, most significant first.
   *
   * @param aBuf {@link StringBuffer} - the buffer to append to
   * @param aValue long - the value
   */
  public static void appendLongBinStr( StringBuffer aBuf, long aValue ) {
    for( int shift = 60; shift >= 0; shift -= 4 ) {
      aBuf.append( hexChars[(int)(aValue >>> shift) & 0xf] );
    }
  }

  /**
   * Formats the value as {@link String#format(String, Object...)} does, an unassigned value gives
   * {@link IAtomicValue#asString()}.
   * <p>
   * The format argument is Boolean, Long (integers and timestamps), Double or the string form of other values.
   *
   * @param aFormatString String - the format string
   * @param aValue {@link IAtomicValue} - the value
   * @return String - the formatted value
   */
  public static String printDv( String aFormatString, IAtomicValue aValue ) {
    if( !aValue.isAssigned() ) {
      return aValue.asString();
    }
    Object arg = switch( aValue.atomicType() ) {
      case BOOLEAN -> Boolean.valueOf( aValue.asBool() );
      case INTEGER, TIMESTAMP -> Long.valueOf( aValue.asLong() );
      case FLOATING -> Double.valueOf( aValue.asDouble() );
      default -> aValue.asString();
    };
    return String.format( aFormatString, arg );
  }

}
