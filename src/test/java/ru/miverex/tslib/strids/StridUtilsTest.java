/*
 * Covers StridUtils: which strings are valid id paths and names, building and trimming paths, and
 * matching whole dot-separated names inside paths.
 */
package ru.miverex.tslib.strids;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

class StridUtilsTest {

  @Test
  void idPathValidation() {
    // Together the accepted and rejected samples show that a name may start with a letter or
    // underscore but not a digit, that no name may be empty, and that spaces, hyphens and Cyrillic
    // letters are refused.
    for( String s : new String[] { "a", "_x1", "ru.miverex.some.CamelCase.with123digits", "a_b_c.de.hack_I12" } ) {
      assertTrue( StridUtils.isValidIdPath( s ), s );
    }
    for( String s : new String[] { "", "-non-id-path-", "1a", "a..b", ".a", "a.", "a.1b", "a b", "\u0438\u0434" } ) {
      assertFalse( StridUtils.isValidIdPath( s ), s );
    }
    // The check variant returns its argument and throws an illegal-argument error for invalid text
    // and a null-argument error for null.
    assertEquals( "a.b", StridUtils.checkValidIdPath( "a.b" ) );
    assertThrows( TsIllegalArgumentRtException.class, () -> StridUtils.checkValidIdPath( "a." ) );
    assertThrows( TsNullArgumentRtException.class, () -> StridUtils.checkValidIdPath( null ) );
    assertEquals( "ab1", StridUtils.checkValidIdName( "ab1" ) );
    // A name is a single component, so a dotted path is refused as a name.
    assertThrows( TsIllegalArgumentRtException.class, () -> StridUtils.checkValidIdName( "a.b" ) );
  }

  @Test
  void pathComposition() {
    // A trailing dot on the prefix is not doubled; without one, a dot is inserted.
    assertEquals( "ts.mu.Meter", StridUtils.createIdPath( "ts.mu.", "Meter" ) );
    assertEquals( "s5.class.RefbookItem.cars", StridUtils.createIdPath( "s5.class.RefbookItem", "cars" ) );
    // The appended part must itself be a valid name, and "1" is not.
    assertThrows( TsIllegalArgumentRtException.class, () -> StridUtils.createIdPath( "a", "1" ) );
    assertEquals( "c.d", StridUtils.removeStartingIdPath( "a.b.c.d", "a.b" ) );
    // Removing the whole path leaves an empty string.
    assertEquals( "", StridUtils.removeStartingIdPath( "a.b", "a.b" ) );
    // The prefix must end on a name boundary: "a.b" is not a start of "a.bc", so nothing is
    // removed.
    assertEquals( "a.bc", StridUtils.removeStartingIdPath( "a.bc", "a.b" ) );
    assertEquals( 3, StridUtils.idPathNamesCount( "abc.def.gd" ) );
    assertEquals( "gd", StridUtils.extractIdNames( "abc.def.gd" ).get( 2 ) );
    // An empty path has no names and is refused.
    assertThrows( TsIllegalArgumentRtException.class, () -> StridUtils.extractIdNames( "" ) );
  }

  @Test
  void matchingWholeNames() {
    assertTrue( StridUtils.startsWithIdPath( "a.bc.d", "a.bc" ) );
    // Matching goes by whole names: "a.b" is not a prefix of "a.bc.d" even though the characters
    // match.
    assertFalse( StridUtils.startsWithIdPath( "a.bc.d", "a.b" ) );
    assertTrue( StridUtils.endsWithIdPath( "a.bc.d", "bc.d" ) );
    assertFalse( StridUtils.endsWithIdPath( "a.bc.d", "c.d" ) );
    assertTrue( StridUtils.containsIdPath( "abc.def.gd.def.gh", "def.gh" ) );
    // "ef" lies inside "def" but is not a whole name.
    assertFalse( StridUtils.containsIdPath( "abc.def.gd", "ef" ) );
    // The searched path must be a valid id path, otherwise an exception is thrown.
    assertThrows( TsIllegalArgumentRtException.class, () -> StridUtils.containsIdPath( "-x-", "x" ) );
  }

}
