package ru.miverex.tslib.utils.misc;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Helper methods to work with strings.
 */
public class StringUtils {

  /**
   * Empty string.
   */
  public static final String EMPTY_STRING = ""; //$NON-NLS-1$

  /**
   * Checks that the string is neither <code>null</code> nor empty.
   *
   * @param aString String - string to check
   * @return String - the argument
   * @throws TsNullArgumentRtException argument = <code>null</code>
   * @throws TsIllegalArgumentRtException argument is an empty string
   */
  public static String checkNonEmpty( String aString ) {
    TsNullArgumentRtException.checkNull( aString );
    TsIllegalArgumentRtException.checkTrue( aString.isEmpty() );
    return aString;
  }

  /**
   * Makes the text to be placed between double quotes on one line.
   * <p>
   * Backslash, double quote, line feed, carriage return and tab are replaced by escape sequences
   * <code>\\ \" \n \r \t</code>, other chars are left as is. Quotes are not added.
   *
   * @param aString String - source string
   * @return String - escaped string
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  @SuppressWarnings( "nls" )
  public static String toQuotedLine( String aString ) {
    TsNullArgumentRtException.checkNull( aString );
    StringBuilder sb = new StringBuilder( aString.length() + 8 );
    for( int i = 0, n = aString.length(); i < n; i++ ) {
      char ch = aString.charAt( i );
      switch( ch ) {
        case '\\':
          sb.append( "\\\\" );
          break;
        case '"':
          sb.append( "\\\"" );
          break;
        case '\n':
          sb.append( "\\n" );
          break;
        case '\r':
          sb.append( "\\r" );
          break;
        case '\t':
          sb.append( "\\t" );
          break;
        default:
          sb.append( ch );
      }
    }
    return sb.toString();
  }

  /**
   * No subclasses.
   */
  private StringUtils() {
    // nop
  }

}
