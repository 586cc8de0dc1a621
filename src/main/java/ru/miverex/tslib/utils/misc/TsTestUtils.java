package ru.miverex.tslib.utils.misc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import ru.miverex.tslib.error.TsFileIoRtException;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongMap;

/**
 * Console helpers for test and debug applications.
 */
@SuppressWarnings( "nls" )
public class TsTestUtils {

  private static final BufferedReader in = new BufferedReader( new InputStreamReader( System.in ) );

  /**
   * Prints formatted text to <code>System.out</code> without line end.
   *
   * @param aFmt String - format, see {@link String#format(String, Object...)}
   * @param aArgs Object[] - arguments
   */
  public static void p( String aFmt, Object... aArgs ) {
    System.out.print( String.format( aFmt, aArgs ) );
  }

  /**
   * Prints formatted line to <code>System.out</code>.
   *
   * @param aFmt String - format, see {@link String#format(String, Object...)}
   * @param aArgs Object[] - arguments
   */
  public static void pl( String aFmt, Object... aArgs ) {
    System.out.println( String.format( aFmt, aArgs ) );
  }

  /**
   * Prints line end to <code>System.out</code>.
   */
  public static void nl() {
    System.out.println();
  }

  /**
   * Prints formatted line to <code>System.err</code>.
   *
   * @param aFmt String - format, see {@link String#format(String, Object...)}
   * @param aArgs Object[] - arguments
   */
  public static void errl( String aFmt, Object... aArgs ) {
    System.err.println( String.format( aFmt, aArgs ) );
  }

  /**
   * Prints the message and waits for the user to enter a line.
   *
   * @param aMsg String - prompt message
   * @return String - the entered line, an empty string at end of input
   * @throws TsFileIoRtException input error
   */
  public static String waitEnter( String aMsg ) {
    System.out.print( aMsg );
    System.out.flush();
    try {
      String s = in.readLine();
      return s != null ? s : StringUtils.EMPTY_STRING;
    }
    catch( IOException e ) {
      throw new TsFileIoRtException( e );
    }
  }

  /**
   * Waits for the user to press Enter.
   *
   * @return String - the entered line
   */
  public static String waitEnter() {
    return waitEnter( "Press Enter to continue..." );
  }

  /**
   * Asks the user to confirm by entering Y (or y).
   *
   * @param aMsg String - the question
   * @return boolean - <code>true</code> only if user entered Y or y
   */
  public static boolean askConfirm( String aMsg ) {
    return waitEnter( aMsg + " (Y/N): " ).trim().equalsIgnoreCase( "Y" );
  }

  /**
   * Prints the list, one element per line.
   *
   * @param aList {@link IIntList} - the list
   * @param aName String - the list name
   * @param aPrintCount boolean - print elements count after the name
   */
  public static void printList( IIntList aList, String aName, boolean aPrintCount ) {
    printHeader( aName, aPrintCount, aList.size() );
    for( int i = 0, n = aList.size(); i < n; i++ ) {
      pl( "  [%d] %d", Integer.valueOf( i ), aList.get( i ) );
    }
  }

  /**
   * Prints the list, one element per line.
   *
   * @param aList {@link ILongList} - the list
   * @param aName String - the list name
   * @param aPrintCount boolean - print elements count after the name
   */
  public static void printList( ILongList aList, String aName, boolean aPrintCount ) {
    printHeader( aName, aPrintCount, aList.size() );
    for( int i = 0, n = aList.size(); i < n; i++ ) {
      pl( "  [%d] %d", Integer.valueOf( i ), aList.get( i ) );
    }
  }

  /**
   * Prints the map, one "key = value" per line.
   *
   * @param <E> - type of values
   * @param aMap {@link ILongMap} - the map
   * @param aName String - the map name
   * @param aPrintCount boolean - print elements count after the name
   */
  public static <E> void printMap( ILongMap<E> aMap, String aName, boolean aPrintCount ) {
    printHeader( aName, aPrintCount, aMap.size() );
    for( int i = 0, n = aMap.size(); i < n; i++ ) {
      pl( "  %d = %s", aMap.ids().get( i ), aMap.values().get( i ) );
    }
  }

  /**
   * Prints the option set, one "name = value" per line.
   *
   * @param aOpSet {@link IOptionSet} - the option set
   * @param aName String - the option set name
   * @param aPrintCount boolean - print options count after the name
   */
  public static void printOptionSet( IOptionSet aOpSet, String aName, boolean aPrintCount ) {
    printHeader( aName, aPrintCount, aOpSet.listNames().size() );
    for( String name : aOpSet.listNames() ) {
      pl( "  %s = %s", name, aOpSet.getValue( name ).asString() );
    }
  }

  private static void printHeader( String aName, boolean aPrintCount, int aCount ) {
    if( aPrintCount ) {
      pl( "%s (%d):", aName, Integer.valueOf( aCount ) );
    }
    else {
      pl( "%s:", aName );
    }
  }

  /**
   * No subclasses.
   */
  private TsTestUtils() {
    // nop
  }

}
