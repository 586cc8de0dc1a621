package ru.miverex.tslib.polyfilter.helpers;

import java.util.Locale;
import java.util.regex.Pattern;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Matches texts against a sample string by the {@link ETextMatchMode} rule.
 */
public class TextMatcher {

  private final ETextMatchMode mode;
  private final boolean        caseSensitive;
  private final String         sample;
  private final Pattern        pattern;

  /**
   * Creates a case-insensitive matcher.
   *
   * @param aMode {@link ETextMatchMode} - the match rule
   * @param aSample String - the sample (a regular expression for {@link ETextMatchMode#REGEXP})
   * @throws TsNullArgumentRtException any argument = null
   */
  public TextMatcher( ETextMatchMode aMode, String aSample ) {
    this( aMode, aSample, false );
  }

  /**
   * Constructor.
   *
   * @param aMode {@link ETextMatchMode} - the match rule
   * @param aSample String - the sample (a regular expression for {@link ETextMatchMode#REGEXP})
   * @param aCaseSensitive boolean - <code>true</code> letter case matters
   * @throws TsNullArgumentRtException any argument = null
   * @throws java.util.regex.PatternSyntaxException invalid regular expression
   */
  public TextMatcher( ETextMatchMode aMode, String aSample, boolean aCaseSensitive ) {
    TsNullArgumentRtException.checkNulls( aMode, aSample );
    mode = aMode;
    caseSensitive = aCaseSensitive;
    sample = aCaseSensitive ? aSample : aSample.toLowerCase( Locale.ROOT );
    pattern = aMode != ETextMatchMode.REGEXP ? null
        : Pattern.compile( aSample, aCaseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE );
  }

  /**
   * Determines if the text matches the sample.
   *
   * @param aText String - the text
   * @return boolean - <code>true</code> the text matches
   * @throws TsNullArgumentRtException argument = null
   */
  public boolean match( String aText ) {
    TsNullArgumentRtException.checkNull( aText );
    String s = caseSensitive ? aText : aText.toLowerCase( Locale.ROOT );
    return switch( mode ) {
      case EXACT -> s.equals( sample );
      case STARTS -> s.startsWith( sample );
      case ENDS -> s.endsWith( sample );
      case CONTAINS -> s.contains( sample );
      case REGEXP -> pattern.matcher( aText ).find();
    };
  }

}
