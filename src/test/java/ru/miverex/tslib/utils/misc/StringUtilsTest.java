/*
 * Tests how StringUtils escapes special characters when quoting, and its non-empty check with two
 * exception types.
 */
package ru.miverex.tslib.utils.misc;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

class StringUtilsTest {

  @Test
  void quotedLineEscapesSpecialChars() {
    // Quote, backslash, newline, carriage return and tab each become a backslash escape.
    assertEquals( "a\\\"b\\\\c\\nd\\re\\tf", StringUtils.toQuotedLine( "a\"b\\c\nd\re\tf" ) );
    // Dots, hyphens, spaces and single quotes pass unchanged.
    assertEquals( "ru.x-y 'z'", StringUtils.toQuotedLine( "ru.x-y 'z'" ) );
  }

  @Test
  void checkNonEmpty() {
    assertEquals( "x", StringUtils.checkNonEmpty( "x" ) );
    assertThrows( TsIllegalArgumentRtException.class, () -> StringUtils.checkNonEmpty( "" ) );
    // null fails with a null-argument exception and empty text with an illegal-argument one.
    assertThrows( TsNullArgumentRtException.class, () -> StringUtils.checkNonEmpty( null ) );
  }

}
