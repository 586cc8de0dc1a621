/*
 * Keeps three sets of characters, spaces, bypassed and delimiters, each as a string that starts at
 * its default and can be replaced, though never with null. The `is...Char` tests check whether a
 * char appears in the matching string.
 */
package ru.miverex.tslib.strids.rw;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Наборы символов {@link IStridRwBase}, общие для {@link StridReader} и {@link StridWriter}.
 */
abstract class StridRwBase
    implements IStridRwBase {

  private String spaceChars     = DEFAULT_SPACE_CHARS;
  private String bypassedChars  = DEFAULT_BYPASSED_CHARS;
  private String delimiterChars = DEFAULT_DELIMITER_CHARS;

  @Override
  public String getSpaceChars() {
    return spaceChars;
  }

  @Override
  public String setSpaceChars( String aSpaceChars ) {
    // The old value is kept so the setter can return it, letting a caller restore it later; a null
    // argument throws before the field is touched.
    String s = spaceChars;
    spaceChars = TsNullArgumentRtException.checkNull( aSpaceChars );
    return s;
  }

  @Override
  public String getBypassedChars() {
    return bypassedChars;
  }

  @Override
  public String setBypassedChars( String aBypassedChars ) {
    String s = bypassedChars;
    bypassedChars = TsNullArgumentRtException.checkNull( aBypassedChars );
    return s;
  }

  @Override
  public String getDelimiterChars() {
    return delimiterChars;
  }

  @Override
  public String setDelimiterChars( String aDelimiterChars ) {
    String s = delimiterChars;
    delimiterChars = TsNullArgumentRtException.checkNull( aDelimiterChars );
    return s;
  }

  @Override
  public boolean isSpaceChar( char aCh ) {
    // The set is scanned linearly, so with an empty string every char tests false, for example
    // `isSpaceChar(' ')`.
    return spaceChars.indexOf( aCh ) >= 0;
  }

  @Override
  public boolean isBypassedChar( char aCh ) {
    return bypassedChars.indexOf( aCh ) >= 0;
  }

  @Override
  public boolean isDelimiterChar( char aCh ) {
    return delimiterChars.indexOf( aCh ) >= 0;
  }

}
