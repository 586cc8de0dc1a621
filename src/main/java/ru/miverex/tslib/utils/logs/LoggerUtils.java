package ru.miverex.tslib.utils.logs;

/**
 * Logger helper methods.
 */
public class LoggerUtils {

  private static final ILogger errorLogger = new PrintStreamLogger( System.err );

  /**
   * Returns the shared logger which writes to <code>System.err</code>.
   * <p>
   * Used to report errors that must not break the caller, for example, exceptions thrown by listeners.
   *
   * @return {@link ILogger} - the error logger
   */
  public static ILogger errorLogger() {
    return errorLogger;
  }

  /**
   * No subclasses.
   */
  private LoggerUtils() {
    // nop
  }

}
