/*
 * Checks each comparison operation of EAvCompareOp against a truth table of x compared with 2, for
 * x from 1 to 3, through int, long and atomic-value comparison. It also checks lookup by id, the
 * MATCH operation and a comparison between mismatched types.
 */
package ru.miverex.tslib.datavalue.math;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.tslib.datavalue.impl.DvUtils.*;

import org.junit.jupiter.api.Test;

import ru.miverex.tslib.datavalue.errors.DvTypeCastRtException;
import ru.miverex.tslib.error.TsUnsupportedFeatureRtException;

class EAvCompareOpTest {

  @Test
  void operationsCompareNumbersAndValues() {
    // results of "x OP 2" for x = 1, 2, 3
    String[] expected = { "FTF", "TFT", "FFT", "FTT", "TFF", "TTF" };
    // The order of ops matches the rows of expected.
    EAvCompareOp[] ops = { EAvCompareOp.EQ, EAvCompareOp.NE, EAvCompareOp.GT, EAvCompareOp.GE, EAvCompareOp.LT,
        EAvCompareOp.LE };
    IAvComparator cmp = DvMathUtils.getAvComparator();
    for( int i = 0; i < ops.length; i++ ) {
      assertSame( ops[i], EAvCompareOp.findById( ops[i].id() ) );
      for( int x = 1; x <= 3; x++ ) {
        // For example, the GT row "FFT" means 1 > 2 false, 2 > 2 false and 3 > 2 true.
        boolean exp = expected[i].charAt( x - 1 ) == 'T';
        assertEquals( exp, ops[i].compareInt( x, 2 ), ops[i] + " " + x );
        // Both sides shifted by Integer.MAX_VALUE keep the same order but need long arithmetic.
        assertEquals( exp, ops[i].compareLong( x + (long)Integer.MAX_VALUE, 2L + Integer.MAX_VALUE ) );
        // x * 40000 against 80000 repeats the same comparison with values beyond the 16-bit range.
        assertEquals( exp, cmp.avCompare( avInt( x * 40000 ), ops[i], avInt( 80000 ) ) );
      }
    }
    // MATCH is not supported on plain ints and throws, while for strings the value comparator must
    // report that "abc" matches "a.c".
    assertThrows( TsUnsupportedFeatureRtException.class, () -> EAvCompareOp.MATCH.compareInt( 1, 1 ) );
    assertTrue( cmp.avCompare( avStr( "abc" ), EAvCompareOp.MATCH, avStr( "a.c" ) ) );
    // An integer and a string are not compared as equal; the type mismatch throws.
    assertThrows( DvTypeCastRtException.class, () -> cmp.avCompare( avInt( 1 ), EAvCompareOp.EQ, avStr( "1" ) ) );
  }

}
