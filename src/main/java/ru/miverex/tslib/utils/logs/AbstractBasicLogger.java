/*
 * Gives subclasses every ILogger convenience method by mapping each one to a log method with a
 * fixed severity: info to INFO, warning to WARNING, error to ERROR and debug to DEBUG. Overloads
 * that take a Throwable pass it to the log form that accepts an exception. error(Throwable) uses
 * the form that carries only the exception. The log methods themselves are left to subclasses.
 */
package ru.miverex.tslib.utils.logs;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Base {@link ILogger} implementation: all messages go through the three <code>log(..)</code> methods.
 */
public abstract class AbstractBasicLogger
    implements ILogger {

  /**
   * Constructor for subclasses.
   */
  protected AbstractBasicLogger() {
    // nop
  }

  @Override
  public boolean isSeverityOn( ELogSeverity aSeverity ) {
    // Rejects null even though every severity is reported as on; subclasses may override this to
    // filter.
    TsNullArgumentRtException.checkNull( aSeverity );
    return true;
  }

  @Override
  public void info( String aMessage, Object... aArgs ) {
    log( ELogSeverity.INFO, aMessage, aArgs );
  }

  @Override
  public void warning( String aMessage, Object... aArgs ) {
    log( ELogSeverity.WARNING, aMessage, aArgs );
  }

  @Override
  public void warning( Throwable aException, String aMessage, Object... aArgs ) {
    log( ELogSeverity.WARNING, aException, aMessage, aArgs );
  }

  @Override
  public void error( String aMessage, Object... aArgs ) {
    log( ELogSeverity.ERROR, aMessage, aArgs );
  }

  @Override
  public void error( Throwable aException, String aMessage, Object... aArgs ) {
    log( ELogSeverity.ERROR, aException, aMessage, aArgs );
  }

  @Override
  public void error( Throwable aException ) {
    log( ELogSeverity.ERROR, aException );
  }

  @Override
  public void debug( String aMessage, Object... aArgs ) {
    log( ELogSeverity.DEBUG, aMessage, aArgs );
  }

  @Override
  public void debug( Throwable aException, String aMessage, Object... aArgs ) {
    log( ELogSeverity.DEBUG, aException, aMessage, aArgs );
  }

}
