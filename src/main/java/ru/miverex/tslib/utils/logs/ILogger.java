package ru.miverex.tslib.utils.logs;

/**
 * The logging objects
 */
public interface ILogger {

  /**
   * Empty {@link ILogger} implementation - prints nothing.
   */
  ILogger NULL = new InternalNullLogger();

  /**
   * Determines whether messages with the specified level will be printed.
   *
   * @param aSeverity {@link ELogSeverity} - query for serverity level
   * @return <b>true</b> and accepted for printing level, sub false if not accepted
   * @throws TsNullArgumentRtException при aSeverity = null
   */
  boolean isSeverityOn( ELogSeverity aSeverity );

  /**
   * The main protocol method.
   *
   * @param aSeverity {@link ELogSeverity} - protocolled ventum severity
   * @param aMessage {@link String} - message template (<code>String#format()</code> convention)
   * @param aArgs {@link String} - zero or more formatting arguments
   * @throws TsNullArgumentRtException any argument is null
   */
  void log( ELogSeverity aSeverity, String aMessage, Object... aArgs );

  /**
   * The main protocol method with stack trace.
   *
   * @param aSeverity {@link ELogSeverity} - protocolled ventum severity
   * @param aException {@link Throwable} - the protocolled exception
   * @param aMessage {@link String} - message template (<code>String#format()</code> convention)
   * @param aArgs {@link String} - zero or more formatting arguments
   * @throws TsNullArgumentRtException any argument except aArgs is null
   */
  void log( ELogSeverity aSeverity, Throwable aException, String aMessage, Object... aArgs );

  /**
   * Logs the thrown exception.
   *
   * @param aSeverity {@link ELogSeverity} - protocolled ventum severity
   * @param aException {@link Throwable} - the protocolled exception
   * @throws TsNullArgumentRtException any argument is null
   */
  void log( ELogSeverity aSeverity, Throwable aException );

  /**
   * Prints information message.
   *
   * @param aMessage String - message template
   * @param aArgs Object[] - the formatting arguments (if needed)
   * @throws TsNullArgumentRtException any argument is <code>null</code>
   */
  void info( String aMessage, Object... aArgs );

  /**
   * Prints warning message.
   *
   * @param aMessage String - message template
   * @param aArgs Object[] - the formatting arguments (if needed)
   * @throws TsNullArgumentRtException any argument is <code>null</code>
   */
  void warning( String aMessage, Object... aArgs );

  /**
   * Prints warning message.
   *
   * @param aException {@link Exception} - exception that caused the warning
   * @param aMessage String - message template
   * @param aArgs Object[] - the formatting arguments (if needed)
   * @throws TsNullArgumentRtException any argument is <code>null</code> (except aArgs)
   */
  void warning( Throwable aException, String aMessage, Object... aArgs );

  /**
   * Prints error message.
   *
   * @param aMessage String - message template
   * @param aArgs Object[] - the formatting arguments (if needed)
   * @throws TsNullArgumentRtException any argument is <code>null</code>
   */
  void error( String aMessage, Object... aArgs );

  /**
   * Prints error message.
   *
   * @param aException {@link Exception} - аexception that caused the {@link ELogSeverity#ERROR} message
   * @param aMessage String - message template
   * @param aArgs Object[] - the formatting arguments (if needed)
   * @throws TsNullArgumentRtException any argument is <code>null</code> (except aArgs)
   */
  void error( Throwable aException, String aMessage, Object... aArgs );

  /**
   * Prints error message from exception with the stack.
   * <p>
   * {@link Throwable#toString()} message of exception will be 1st line of {@link ELogSeverity#ERROR} message.
   *
   * @param aException {@link Exception} - аexception that caused the {@link ELogSeverity#ERROR} message
   * @throws TsNullArgumentRtException aException = null
   */
  void error( Throwable aException );

  /**
   * Prints debug message.
   *
   * @param aMessage String - message template
   * @param aArgs Object[] - the formatting arguments (if needed)
   * @throws TsNullArgumentRtException any argument is <code>null</code>
   */
  void debug( String aMessage, Object... aArgs );

  /**
   * Prints debug message.
   *
   * @param aException {@link Exception} - аexception that caused the {@link ELogSeverity#DEBUG} message
   * @param aMessage String - message template
   * @param aArgs Object[] - the formatting arguments (if needed)
   * @throws TsNullArgumentRtException any argument is <code>null</code> (except aArgs)
   */
  void debug( Throwable aException, String aMessage, Object... aArgs );

}
