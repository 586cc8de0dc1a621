/*
 * Tests StridReader over string input. Errors carry a message and a position formatted with
 * FMT_ERR_AT_POSITION, comments and line breaks are skipped between tokens but kept inside values,
 * and StridRwUtils.readInterbaceContent returns a brace block verbatim. The helpers sr and
 * assertError build a reader and check the exact error text.
 */
package ru.miverex.tslib.strids.rw;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.tslib.strids.rw.ITsLibResources.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class StridReaderTest {

  private static StridReader sr( String aText ) {
    return new StridReader( new CharInputStreamString( aText ) );
  }

  private static void assertError( String aMessage, int aPos, Executable aCall ) {
    StridRwRtException ex = assertThrows( StridRwRtException.class, aCall );
    // The position is checked through the exact formatted message, so both the text and the number
    // must match.
    assertEquals( String.format( FMT_ERR_AT_POSITION, aMessage, Integer.valueOf( aPos ) ), ex.getMessage() );
  }

  @Test
  void malformedTextRaisesErrorWithPosition() {
    // After 1 is read a separator is expected; the error is reported at position 3, once ';' has
    // been read.
    assertError( String.format( MSG_ERR_CHAR_EXPECTED, ';', ',' ), 3, () -> {
      StridReader r = sr( " 1;2" );
      r.readInt();
      r.ensureSeparatorChar();
    } );
    // The closing quote is missing, so the input ends after all 5 characters.
    assertError( MSG_ERR_UNEXPECTED_EOF, 5, () -> sr( "\"abcd" ).readQuotedString() );
    // 2147483648 is one above Integer.MAX_VALUE; the error comes after all 10 digits.
    assertError( MSG_ERR_TOO_BIG_INT, 10, () -> sr( "2147483648" ).readInt() );
    // This is one below Long.MIN_VALUE: 20 characters counting the sign.
    assertError( MSG_ERR_TOO_BIG_LONG, 20, () -> sr( "-9223372036854775809" ).readLong() );
    assertError( MSG_ERR_INV_TIMESTAMP, 9, () -> sr( "2020-01-1_00:00" ).readTimestamp() );
    assertError( String.format( MSG_ERR_INV_BOOL_NAME, "maybe" ), 5, () -> sr( "maybe" ).readBoolean() );
    // With no comma between the elements, readArrayNext fails at the second element, position 4.
    assertError( MSG_ERR_INV_ARRAY_NEXT, 4, () -> {
      StridReader r = sr( "[1 2]" );
      r.readArrayBegin();
      r.readInt();
      r.readArrayNext();
    } );
    assertError( String.format( FMT_ERR_LEFT_BRACKET_EXPECTED, 'x' ), 2, () -> StridRwUtils.readInterbaceContent( sr( " x" ) ) );
  }

  @Test
  void skipsCommentsAndLineBreaksButNotInsideValues() {
    // The first comment ends at the line break, so its brace is ignored; the "#" inside the quotes
    // is text; the comment after the comma runs to the next line.
    StridReader r = sr( "# c1 {\n  [ \"a # b\" , # c2\n -12 ] rest" );
    assertTrue( r.readArrayBegin() );
    assertEquals( "a # b", r.readQuotedString() );
    r.readArraySeparator();
    assertEquals( -12, r.readInt() );
    r.readArrayEnd();
    assertEquals( "rest", r.readIdPath() );
    assertEquals( '\uffff', r.nextChar() );
    StridReader r2 = sr( " 5" );
    // With SKIP_NONE the leading space is not skipped, so reading an int fails.
    r2.setSkipMode( IStridReader.ESkipMode.SKIP_NONE );
    assertThrows( StridRwRtException.class, r2::readInt );
  }

  @Test
  void interbraceContentKeepsNestedBracketsStringsAndComments() {
    // Inside the block, "}" and "]" in a quoted string with an escaped quote, an empty nested
    // brace pair and a "]" in a comment must not end it early.
    String content = "{ a = [ \"}]\\\"\" , { } ] # ]\n }";
    StridReader r = sr( " " + content + " tail" );
    // The surrounding spaces are not part of the content, and reading continues right after the
    // closing brace.
    assertEquals( content, StridRwUtils.readInterbaceContent( r ) );
    assertEquals( "tail", r.readIdName() );
  }

}
