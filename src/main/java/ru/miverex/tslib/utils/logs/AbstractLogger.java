package ru.miverex.tslib.utils.logs;

import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.impl.EmptyIterable;

/**
 * Base class for simple logger implementation.
 * <p>
 * Formats log records by {@link LogMessageFormatter}. Derived class have to implement {@link #printLine(String)}
 * method to actually send string to destination.
 */
public abstract class AbstractLogger
    extends AbstractBasicLogger {

  /**
   * Formatter of the message.
   */
  protected final LogMessageFormatter logFmt = new LogMessageFormatter();

  /**
   * Creates new logger.
   */
  protected AbstractLogger() {
    // nop
  }

  // ------------------------------------------------------------------------------------
  // Implementation helper methods
  //

  /**
   * Prints single line of the message.
   *
   * @param aLine String - the line of text to print
   */
  protected abstract void printLine( String aLine );

  /**
   * Called just before each record handling.
   * <p>
   * In the base class this method does nothing and returns <code>true</code>.
   *
   * @param aLogSeverity {@link ELogSeverity} - log level
   * @param aException {@link Throwable} - exception or <code>null</code>
   * @param aMessage String - log message or <code>null</code>
   * @param aArgs Object[] - the message arguments or <code>null</code>
   * @return boolean - <code>false</code> - record handling cancellation; records will be eaten
   */
  protected boolean beforeLog( ELogSeverity aLogSeverity, Throwable aException, String aMessage, Object[] aArgs ) {
    // Overrides can filter records, for example by severity. Returning false drops the record.
    return true;
  }

  /**
   * Called just at the end of each record handling.
   * <p>
   * In the base class this method does nothing.
   */
  protected void afterLog() {
    // nop
  }

  // ------------------------------------------------------------------------------------
  // Implementation
  //

  @Override
  public void log( ELogSeverity aLogSeverity, String aMessage, Object... aArgs ) {
    // A false result skips formatting, printing and afterLog. So afterLog runs only for records
    // that beforeLog let through.
    if( !beforeLog( aLogSeverity, null, aMessage, aArgs ) ) {
      return; // log record handling was canceled
    }
    // format the record
    IStringList sl = logFmt.format( System.currentTimeMillis(), aLogSeverity, aMessage, aArgs );
    // The timestamp is taken when the record is formatted. Each formatted line goes to printLine
    // separately and in order.
    int n = sl.size();
    for( int i = 0; i < n; i++ ) {
      printLine( sl.get( i ) );
    }
    // Not reached if printLine or the formatter throws.
    afterLog();
  }

  @Override
  public void log( ELogSeverity aLogSeverity, Throwable aException, String aMessage, Object... aArgs ) {
    if( !beforeLog( aLogSeverity, aException, aMessage, aArgs ) ) {
      return; // log record handling was canceled
    }
    IStringList sl = logFmt.format( System.currentTimeMillis(), aLogSeverity, aException, aMessage, aArgs );
    int n = sl.size();
    for( int i = 0; i < n; i++ ) {
      printLine( sl.get( i ) );
    }
    afterLog();
  }

  @Override
  public void log( ELogSeverity aLogSeverity, Throwable aException ) {
    // beforeLog sees a null message and null arguments here, while the formatter gets an empty
    // message and an empty array.
    if( !beforeLog( aLogSeverity, aException, null, null ) ) {
      return; // log record handling was canceled
    }
    IStringList sl = logFmt.format( System.currentTimeMillis(), aLogSeverity, aException, "",
        EmptyIterable.EMPTY_OBJ_ARRAY );
    int n = sl.size();
    for( int i = 0; i < n; i++ ) {
      printLine( sl.get( i ) );
    }
    afterLog();
  }

}
