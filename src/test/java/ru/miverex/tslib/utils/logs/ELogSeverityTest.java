/*
 * Checks with isLevelHigherOrEq and isLevelHigher that ELogSeverity ranks DEBUG below WARNING and
 * ERROR above DEBUG.
 */
package ru.miverex.tslib.utils.logs;

import static org.junit.jupiter.api.Assertions.*;
import static ru.miverex.tslib.utils.logs.ELogSeverity.*;

import org.junit.jupiter.api.Test;

class ELogSeverityTest {

  @Test
  void debugRanksBelowWarningAndError() {
    assertFalse( DEBUG.isLevelHigherOrEq( WARNING ) );
    assertTrue( ERROR.isLevelHigher( DEBUG ) );
  }

}
