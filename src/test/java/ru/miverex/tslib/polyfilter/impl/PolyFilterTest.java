/*
 * Covers the text match modes of StdTextFilter and TextMatcher, and combining two strid filters
 * through FilterFactoriesRegistry with AND, OR and XOR, plus inversion. The combined filters are
 * built from SingleFilterParams whose options are set through the IStdStridFilter option
 * constants.
 */
package ru.miverex.tslib.polyfilter.impl;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.tslib.datavalue.impl.DvUtils.*;

import org.junit.jupiter.api.Test;

import ru.miverex.tslib.datavalue.math.EAvCompareOp;
import ru.miverex.tslib.polyfilter.EFilterOperation;
import ru.miverex.tslib.polyfilter.IPolyFilter;
import ru.miverex.tslib.polyfilter.helpers.ETextMatchMode;
import ru.miverex.tslib.polyfilter.helpers.TextMatcher;
import ru.miverex.tslib.polyfilter.stdfilters.strid.EStridFilterKind;
import ru.miverex.tslib.polyfilter.stdfilters.strid.IStdStridFilter;
import ru.miverex.tslib.polyfilter.stdfilters.text.StdTextFilter;

class PolyFilterTest {

  @Test
  void textMatchModes() {
    // EXACT ignores case here: "Abc" matches "abc".
    assertTrue( new StdTextFilter( ETextMatchMode.EXACT, "Abc" ).accept( "abc" ) );
    assertFalse( new StdTextFilter( ETextMatchMode.EXACT, "ab" ).accept( "abc" ) );
    assertTrue( new StdTextFilter( ETextMatchMode.STARTS, "ab" ).accept( "abc" ) );
    assertFalse( new StdTextFilter( ETextMatchMode.STARTS, "bc" ).accept( "abc" ) );
    assertTrue( new StdTextFilter( ETextMatchMode.ENDS, "bc" ).accept( "abc" ) );
    assertFalse( new StdTextFilter( ETextMatchMode.ENDS, "ab" ).accept( "abc" ) );
    assertTrue( new StdTextFilter( ETextMatchMode.CONTAINS, "b" ).accept( "abc" ) );
    assertFalse( new StdTextFilter( ETextMatchMode.CONTAINS, "x" ).accept( "abc" ) );
    // REGEXP finds the pattern anywhere, so "b+c$" matches "abbc" without anchoring the start,
    // while "^b" fails because the text starts with "a".
    assertTrue( new StdTextFilter( ETextMatchMode.REGEXP, "b+c$" ).accept( "abbc" ) );
    assertFalse( new StdTextFilter( ETextMatchMode.REGEXP, "^b" ).accept( "abc" ) );
    // With the third argument true, an uppercase "B" is not found in "abc", in both CONTAINS and
    // REGEXP modes.
    assertFalse( new TextMatcher( ETextMatchMode.CONTAINS, "B", true ).match( "abc" ) );
    assertFalse( new TextMatcher( ETextMatchMode.REGEXP, "B", true ).match( "abc" ) );
  }

  @Test
  void combinedFilterAppliesOperationAndInversion() {
    // many accepts ids that have more than two dot-separated names.
    SingleFilterParams many = new SingleFilterParams( IStdStridFilter.FILTER_ID );
    IStdStridFilter.FILTER_KIND.setValue( many.params(), EStridFilterKind.COMPS_COUNT );
    IStdStridFilter.COUNT_COMPARE_OP.setValue( many.params(), EAvCompareOp.GT );
    IStdStridFilter.INT_CONST.setValue( many.params(), avInt( 2 ) );
    // digit uses index -1 and accepts text containing "1"; the cases below show it accepts "a1.b",
    // where only the first name holds the digit.
    SingleFilterParams digit = new SingleFilterParams( IStdStridFilter.FILTER_ID );
    IStdStridFilter.FILTER_KIND.setValue( digit.params(), EStridFilterKind.COMP_STR );
    IStdStridFilter.INT_CONST.setValue( digit.params(), avInt( -1 ) );
    IStdStridFilter.TEXT_MATCH_MODE.setValue( digit.params(), ETextMatchMode.CONTAINS );
    IStdStridFilter.STRING_CONST.setValue( digit.params(), avStr( "1" ) );
    FilterFactoriesRegistry reg = new FilterFactoriesRegistry();

    IPolyFilter and = reg.createPolyFilter( PolyFilterParams.createPoly( many, EFilterOperation.AND, digit ) );
    // Three names and a "1": both conditions hold.
    assertTrue( and.accept( "a_b_c.de.hack_I12" ) );
    // Five names but no "1", so AND fails.
    assertFalse( and.accept( "abc.def.gd.def.gh" ) );
    // Only two names, so AND fails even though "1" is present.
    assertFalse( and.accept( "a1.b" ) );

    // The resulting filter is the negated OR: "a1.b" passes digit, so it is refused, and "a.b"
    // passes neither condition, so it is accepted.
    IPolyFilter notOr = reg.createPolyFilter( PolyFilterParams.createPoly( many, EFilterOperation.OR, digit, true ), true );
    assertFalse( notOr.accept( "a1.b" ) );
    assertTrue( notOr.accept( "a.b" ) );
    IPolyFilter xor = reg.createPolyFilter( PolyFilterParams.createPoly( many, EFilterOperation.XOR, digit ) );
    // Both conditions are true, so XOR rejects; for "a1.b" only digit holds.
    assertFalse( xor.accept( "a_b_c.de.hack_I12" ) );
    assertTrue( xor.accept( "a1.b" ) );
  }

}
