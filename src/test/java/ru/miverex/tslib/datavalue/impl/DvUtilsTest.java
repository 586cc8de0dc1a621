/*
 * Pins down rules of the DvUtils value factories and conversions. It covers which casts between
 * atomic types throw DvTypeCastRtException and which narrowing conversions throw
 * DvDataLossRtException. It also covers equality and hashing across integer value classes of
 * different widths, the converter chosen for long and Long, and MIME values built from hex text.
 */
package ru.miverex.tslib.datavalue.impl;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.tslib.datavalue.impl.DvUtils.*;

import org.junit.jupiter.api.Test;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IDataValue;
import ru.miverex.tslib.datavalue.av2obj.AvObjConvertInfo;
import ru.miverex.tslib.datavalue.errors.DvDataLossRtException;
import ru.miverex.tslib.datavalue.errors.DvTypeCastRtException;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSet;

class DvUtilsTest {

  @Test
  void typeCastsThatMustFail() {
    // No implicit cast from an integer to a boolean, from a fractional float to a long, or from
    // the string "1" to an integer.
    assertThrows( DvTypeCastRtException.class, () -> avInt( 1 ).asBool() );
    assertThrows( DvTypeCastRtException.class, () -> avFloat( 1.5 ).asLong() );
    assertThrows( DvTypeCastRtException.class, () -> dv( avStr( "1" ), DT_INTEGER ) );
    assertThrows( DvTypeCastRtException.class,
        () -> DvTypeCastRtException.checkCanAssign( EAtomicType.INTEGER, EAtomicType.STRING ) );
    // NONE is "any type" as target and "no value" as source
    DvTypeCastRtException.checkCanAssign( EAtomicType.NONE, EAtomicType.STRING );
    DvTypeCastRtException.checkCanAssign( EAtomicType.INTEGER, EAtomicType.NONE );
    IOptionSetEdit ops = new OptionSet();
    ops.setStr( "s", "x" );
    // The option set keeps the type of a stored value, so reading or overwriting a string option
    // as an int throws.
    assertThrows( DvTypeCastRtException.class, () -> ops.getInt( "s" ) );
    assertThrows( DvTypeCastRtException.class, () -> ops.setInt( "s", 1 ) );
  }

  @Test
  void lossyConversionsThrowAndIntegersKeepTheirValue() {
    // Values just past the 16-bit and 32-bit limits plus Long.MIN_VALUE, so each storage-width
    // boundary is crossed and no bits may be lost.
    for( long v : new long[] { 32767, 32768, -32769, 2147483648L, Long.MIN_VALUE } ) {
      assertEquals( v, avInt( v ).asLong() );
      assertEquals( avInt( v ), dv( avInt( v ), DT_INTEGER ) );
    }
    // Integer.MIN_VALUE still fits an int, but 2147483648 does not, and 1e300 is beyond the float
    // range, so the last two throw.
    assertEquals( Integer.MIN_VALUE, avInt( Integer.MIN_VALUE ).asInt() );
    assertThrows( DvDataLossRtException.class, () -> avInt( 2147483648L ).asInt() );
    assertThrows( DvDataLossRtException.class, () -> avFloat( 1e300 ).asFloat() );
  }

  @Test
  void equalNegativeIntegersOfEveryWidthHashAlike() {
    // The same value -1 held as long, int and short must be equal and hash alike, so any of them
    // can be used as a map key to find the others.
    IDataValue l = new DataValueIntegerLongImpl( -1L, DT_INTEGER );
    IDataValue i = new DataValueIntegerIntImpl( -1L, DT_INTEGER );
    IDataValue s = new DataValueIntegerShortImpl( -1L, DT_INTEGER );
    assertEquals( l, i );
    assertEquals( l, s );
    assertEquals( l.hashCode(), i.hashCode() );
    assertEquals( l.hashCode(), s.hashCode() );
  }

  @Test
  void longClassesConvertAsInteger() {
    for( Class<?> c : new Class<?>[] { long.class, Long.class } ) {
      AvObjConvertInfo info = AvObjConvertInfo.get( c );
      assertEquals( EAtomicType.INTEGER, info.avType() );
      // The object-to-atomic converter must produce the atomic type that the info reports.
      assertEquals( info.avType(), info.o2a().convert( Long.valueOf( 5 ) ).atomicType() );
    }
  }

  @Test
  void mimeValuesFromHexKeepTheirBytes() {
    // Values that differ in the last byte are unequal, and four hex digits give two bytes.
    assertNotEquals( dvMime( "0A0B" ), dvMime( "0A0C" ) );
    assertEquals( 2, dvMime( "0A0B" ).asBuffer().remaining() );
  }

}
