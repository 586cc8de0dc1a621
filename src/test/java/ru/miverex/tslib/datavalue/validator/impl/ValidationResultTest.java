/*
 * Checks how ValidationResult instances combine, how their messages are formatted, and when
 * TsValidationFailedRtException.checkError throws. Each test builds results through the static
 * factories and asserts on identity, message text or the thrown exception.
 */
package ru.miverex.tslib.datavalue.validator.impl;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ru.miverex.tslib.error.TsValidationFailedRtException;

class ValidationResultTest {

  @Test
  void firstNonOkCombining() {
    ValidationResult info = ValidationResult.info( "i" );
    ValidationResult warn = ValidationResult.warn( "w" );
    ValidationResult err = ValidationResult.error( "e" );
    // firstNonOk hands back the very instance it was given, so assertSame is used; a warning
    // passed first wins over a later error.
    assertSame( err, ValidationResult.firstNonOk( ValidationResult.SUCCESS, err ) );
    assertSame( warn, ValidationResult.firstNonOk( warn, err ) );
    assertSame( info, ValidationResult.firstNonOk( ValidationResult.SUCCESS, info ) );
    // An info result still reports isOk, so whichever argument comes back here passes the check.
    assertTrue( ValidationResult.firstNonOk( info, ValidationResult.SUCCESS ).isOk() );
  }

  @Test
  void messageFormatting() {
    // Arguments are applied as a format pattern; the lone "100%" shows that a single string is
    // kept as is.
    assertEquals( "x = 5", ValidationResult.error( "%s = %d", "x", Integer.valueOf( 5 ) ).message() );
    assertEquals( "100%", ValidationResult.warn( "100%" ).message() );
    // For an exception with no message, the result message is the exception's class name.
    assertEquals( IllegalStateException.class.getName(), ValidationResult.error( new IllegalStateException() ).message() );
  }

  @Test
  void onlyErrorsFailValidation() {
    // Warnings alone, whether single or in a list, pass without throwing.
    TsValidationFailedRtException.checkError( ValidationResult.warn( "w" ) );
    ValResList vl = new ValResList();
    vl.addWarn( "w" );
    TsValidationFailedRtException.checkError( vl );
    vl.addError( "bad %s", "value" );
    TsValidationFailedRtException ex =
        assertThrows( TsValidationFailedRtException.class, () -> TsValidationFailedRtException.checkError( vl ) );
    // The exception message joins every list message, warnings included, with a newline.
    assertEquals( "w\nbad value", ex.getMessage() );
    assertThrows( TsValidationFailedRtException.class,
        () -> TsValidationFailedRtException.checkError( ValidationResult.error( "e" ) ) );
  }

}
