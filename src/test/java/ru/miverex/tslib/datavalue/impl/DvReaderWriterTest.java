/*
 * Round-trips an option set through OptionSetKeeper text, and a data type through DvWriter and
 * DvReader over a StringBuilder, expecting equal results each time. It also reads integer literals
 * at the edges of the long range. The option values cover hard cases: a negative int, a long next
 * to the minimum, a negative double, a string with quotes and a comma, and a millisecond
 * timestamp.
 */
package ru.miverex.tslib.datavalue.impl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.tslib.datavalue.EAtomicType;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.datavalue.IDataType;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.patterns.opset.IOptionSetEdit;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.patterns.opset.OptionSetKeeper;
import ru.miverex.tslib.strids.rw.CharInputStreamString;
import ru.miverex.tslib.strids.rw.CharOutputStreamAppendable;
import ru.miverex.tslib.strids.rw.StridReader;
import ru.miverex.tslib.strids.rw.StridRwRtException;
import ru.miverex.tslib.strids.rw.StridWriter;

class DvReaderWriterTest {

  @Test
  void optionSetAndDataTypeAreWrittenAndReadBack() {
    IOptionSetEdit ops = new OptionSet();
    ops.setBool( "b", true );
    ops.setInt( "neg", -7 );
    ops.setLong( "big", Long.MIN_VALUE + 1 );
    ops.setDouble( "d", -1.5 );
    ops.setStr( "s", "a \"q\", b" );
    ops.setTime( "t", 1_700_000_000_123L );
    // Every name must come back with an equal value; the name is the failure message.
    IOptionSet back = OptionSetKeeper.KEEPER.fromStr( OptionSetKeeper.KEEPER.toStr( ops ) );
    assertEquals( ops.listNames().size(), back.listNames().size() );
    for( String name : ops.listNames() ) {
      assertEquals( ops.getValue( name ), back.getValue( name ), name );
    }
    // The same option set becomes the options of an INTEGER data type for the writer round trip.
    IDataType dt = DvUtils.dt( EAtomicType.INTEGER, ops );
    StringBuilder sb = new StringBuilder();
    new DvWriter( new StridWriter( new CharOutputStreamAppendable( sb ) ) ).writeDataType( dt );
    IDataType dtBack = new DvReader( new StridReader( new CharInputStreamString( sb.toString() ) ) ).readDataType();
    // The written text is the failure message, to show what the reader was given.
    assertEquals( dt, dtBack, sb.toString() );
  }

  @Test
  void integerBoundsAreReadAndOverflowIsRefused() {
    assertEquals( Long.MAX_VALUE, read( "9223372036854775807" ).asLong() );
    assertEquals( Long.MIN_VALUE, read( "-9223372036854775808" ).asLong() );
    // One above Long.MAX_VALUE must be refused rather than read as some other value.
    assertThrows( StridRwRtException.class, () -> read( "9223372036854775808" ) );
  }

  /**
   * Reads a single atomic value from the given text.
   */
  private static IAtomicValue read( String aText ) {
    return new DvReader( new StridReader( new CharInputStreamString( aText ) ) ).readAtomicValue();
  }

}
