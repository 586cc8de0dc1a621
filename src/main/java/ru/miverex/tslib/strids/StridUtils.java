package ru.miverex.tslib.strids;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.INameable;
import ru.miverex.tslib.strids.stridable.IStridable;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.misc.StringUtils;

/**
 * Helper methods to work with identifiers.
 * <p>
 * IDname is a non-empty string of ASCII letters, digits and underscores, which does not start with a digit, for
 * example "abc", "_x1", "CamelCase". IDpath is one or more IDnames joined by dots, for example "abc", "ru.miverex.a1".
 */
@SuppressWarnings( "nls" )
public class StridUtils {

  private static final char   SEPARATOR           = '.';
  private static final String FMT_ERR_NOT_ID_PATH = "'%s' is not a valid IDpath";
  private static final String FMT_ERR_NOT_ID_NAME = "'%s' is not a valid IDname";

  /**
   * Determines if the char may start an IDname (and IDpath).
   *
   * @param aCh char - the char
   * @return boolean - <code>true</code> for an ASCII letter or underscore
   */
  public static boolean isIdStart( char aCh ) {
    return (aCh >= 'a' && aCh <= 'z') || (aCh >= 'A' && aCh <= 'Z') || aCh == '_';
  }

  private static boolean isIdPart( char aCh ) {
    return isIdStart( aCh ) || (aCh >= '0' && aCh <= '9');
  }

  private static boolean isValidIdName( String aName ) {
    if( aName.isEmpty() || !isIdStart( aName.charAt( 0 ) ) ) {
      return false;
    }
    for( int i = 1, n = aName.length(); i < n; i++ ) {
      if( !isIdPart( aName.charAt( i ) ) ) {
        return false;
      }
    }
    return true;
  }

  /**
   * Determines if the string is a valid IDpath.
   *
   * @param aIdPath String - the string to check
   * @return boolean - <code>true</code> the string is an IDpath
   * @throws TsNullArgumentRtException argument = <code>null</code>
   */
  public static boolean isValidIdPath( String aIdPath ) {
    TsNullArgumentRtException.checkNull( aIdPath );
    for( String name : aIdPath.split( "\\.", -1 ) ) {
      if( !isValidIdName( name ) ) {
        return false;
      }
    }
    return true;
  }

  /**
   * Checks that the string is a valid IDpath.
   *
   * @param aIdPath String - the string to check
   * @return String - the argument
   * @throws TsNullArgumentRtException argument = <code>null</code>
   * @throws TsIllegalArgumentRtException the string is not an IDpath
   */
  public static String checkValidIdPath( String aIdPath ) {
    TsIllegalArgumentRtException.checkFalse( isValidIdPath( aIdPath ), FMT_ERR_NOT_ID_PATH, aIdPath );
    return aIdPath;
  }

  /**
   * Checks that the string is a valid IDname.
   *
   * @param aIdName String - the string to check
   * @return String - the argument
   * @throws TsNullArgumentRtException argument = <code>null</code>
   * @throws TsIllegalArgumentRtException the string is not an IDname
   */
  public static String checkValidIdName( String aIdName ) {
    TsNullArgumentRtException.checkNull( aIdName );
    TsIllegalArgumentRtException.checkFalse( isValidIdName( aIdName ), FMT_ERR_NOT_ID_NAME, aIdName );
    return aIdName;
  }

  /**
   * Joins two IDpathes into one, a prefix may end with a dot, for example ("ts.mu.", "Meter") gives "ts.mu.Meter".
   *
   * @param aIdPath1 String - the first (leading) part, an IDpath with or without ending dot
   * @param aIdPath2 String - the second part, an IDpath
   * @return String - the IDpath
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   * @throws TsIllegalArgumentRtException the result is not an IDpath
   */
  public static String createIdPath( String aIdPath1, String aIdPath2 ) {
    TsNullArgumentRtException.checkNulls( aIdPath1, aIdPath2 );
    if( aIdPath1.isEmpty() || aIdPath1.charAt( aIdPath1.length() - 1 ) == SEPARATOR ) {
      return checkValidIdPath( aIdPath1 + aIdPath2 );
    }
    return checkValidIdPath( aIdPath1 + SEPARATOR + aIdPath2 );
  }

  /**
   * Removes leading IDnames from the IDpath, for example ("a.b.c", "a.b") gives "c", ("a.b", "a.b") gives "".
   *
   * @param aIdPath String - the IDpath
   * @param aPrefix String - the leading IDpath to remove
   * @return String - the rest of IDpath, an empty string or aIdPath if it does not start with aPrefix
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   * @throws TsIllegalArgumentRtException any argument is not an IDpath
   */
  public static String removeStartingIdPath( String aIdPath, String aPrefix ) {
    if( !startsWithIdPath( aIdPath, aPrefix ) ) {
      return aIdPath;
    }
    return aIdPath.length() == aPrefix.length() ? StringUtils.EMPTY_STRING : aIdPath.substring( aPrefix.length() + 1 );
  }

  /**
   * Splits the IDpath into IDnames.
   *
   * @param aIdPath String - the IDpath
   * @return {@link IStringList} - the IDnames in order of appearance
   * @throws TsNullArgumentRtException argument = <code>null</code>
   * @throws TsIllegalArgumentRtException argument is not an IDpath
   */
  public static IStringList extractIdNames( String aIdPath ) {
    return new StringArrayList( checkValidIdPath( aIdPath ).split( "\\." ) );
  }

  /**
   * Returns the number of IDnames in the IDpath.
   *
   * @param aIdPath String - the IDpath
   * @return int - number of IDnames, at least 1
   * @throws TsNullArgumentRtException argument = <code>null</code>
   * @throws TsIllegalArgumentRtException argument is not an IDpath
   */
  public static int idPathNamesCount( String aIdPath ) {
    checkValidIdPath( aIdPath );
    int count = 1;
    for( int i = 0, n = aIdPath.length(); i < n; i++ ) {
      if( aIdPath.charAt( i ) == SEPARATOR ) {
        count++;
      }
    }
    return count;
  }

  /**
   * Determines if the IDpath starts with whole IDnames of another IDpath, so "a.bc" starts with "a" but not with "a.b".
   *
   * @param aIdPath String - the IDpath
   * @param aPrefix String - the leading IDpath
   * @return boolean - <code>true</code> aIdPath starts with aPrefix
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   * @throws TsIllegalArgumentRtException any argument is not an IDpath
   */
  public static boolean startsWithIdPath( String aIdPath, String aPrefix ) {
    return (checkValidIdPath( aIdPath ) + SEPARATOR).startsWith( checkValidIdPath( aPrefix ) + SEPARATOR );
  }

  /**
   * Determines if the IDpath ends with whole IDnames of another IDpath, so "ab.c" ends with "c" but not with "b.c".
   *
   * @param aIdPath String - the IDpath
   * @param aSuffix String - the ending IDpath
   * @return boolean - <code>true</code> aIdPath ends with aSuffix
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   * @throws TsIllegalArgumentRtException any argument is not an IDpath
   */
  public static boolean endsWithIdPath( String aIdPath, String aSuffix ) {
    return (SEPARATOR + checkValidIdPath( aIdPath )).endsWith( SEPARATOR + checkValidIdPath( aSuffix ) );
  }

  /**
   * Determines if the IDpath contains whole IDnames of another IDpath, so "a.bc.d" contains "bc" but not "b".
   *
   * @param aIdPath String - the IDpath
   * @param aSubPath String - the IDpath to search for
   * @return boolean - <code>true</code> aIdPath contains aSubPath
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   * @throws TsIllegalArgumentRtException any argument is not an IDpath
   */
  public static boolean containsIdPath( String aIdPath, String aSubPath ) {
    return (SEPARATOR + checkValidIdPath( aIdPath ) + SEPARATOR)
        .contains( SEPARATOR + checkValidIdPath( aSubPath ) + SEPARATOR );
  }

  /**
   * Formats the entity with the format arguments: identifier, description and name (empty for non-{@link INameable}),
   * for example "%s - %3$s" gives "id - name".
   *
   * @param aFormat String - format string, see {@link String#format(String, Object...)}
   * @param aItem {@link IStridable} - the entity
   * @return String - formatted string
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  public static String printf( String aFormat, IStridable aItem ) {
    TsNullArgumentRtException.checkNulls( aFormat, aItem );
    String name = aItem instanceof INameable ? ((INameable)aItem).nmName() : StringUtils.EMPTY_STRING;
    return String.format( aFormat, aItem.id(), aItem.description(), name );
  }

  /**
   * Determines if lists hold the same elements (by identifier and equality), the order is not important.
   *
   * @param <E> - type of elements
   * @param aL1 {@link IStridablesList} - the first list
   * @param aL2 {@link IStridablesList} - the second list
   * @return boolean - <code>true</code> lists are equal
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  public static <E extends IStridable> boolean equals( IStridablesList<E> aL1, IStridablesList<E> aL2 ) {
    return countCommon( aL1, aL2 ) == aL2.size() && aL1.size() == aL2.size();
  }

  /**
   * Determines if the first list holds all elements of the second list (by identifier and equality).
   *
   * @param <E> - type of elements
   * @param aL1 {@link IStridablesList} - the first list
   * @param aL2 {@link IStridablesList} - the second list
   * @return boolean - <code>true</code> aL1 contains all elements of aL2
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  public static <E extends IStridable> boolean contains( IStridablesList<E> aL1, IStridablesList<E> aL2 ) {
    return countCommon( aL1, aL2 ) == aL2.size();
  }

  /**
   * Determines if lists have at least one common element (by identifier and equality).
   *
   * @param <E> - type of elements
   * @param aL1 {@link IStridablesList} - the first list
   * @param aL2 {@link IStridablesList} - the second list
   * @return boolean - <code>true</code> there is a common element, always <code>false</code> for an empty list
   * @throws TsNullArgumentRtException any argument = <code>null</code>
   */
  public static <E extends IStridable> boolean intersects( IStridablesList<E> aL1, IStridablesList<E> aL2 ) {
    return countCommon( aL1, aL2 ) > 0;
  }

  private static <E extends IStridable> int countCommon( IStridablesList<E> aL1, IStridablesList<E> aL2 ) {
    TsNullArgumentRtException.checkNulls( aL1, aL2 );
    int count = 0;
    for( E e : aL2 ) {
      if( e.equals( aL1.findByKey( e.id() ) ) ) {
        count++;
      }
    }
    return count;
  }

  /**
   * No subclasses.
   */
  private StridUtils() {
    // nop
  }

}
