package ru.miverex.tslib.utils.logs;

import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Empty implementation of {@link ILogger} thath prints nothing.
 */
class InternalNullLogger
    implements ICloseableLogger {

  @Override
  public boolean isSeverityOn( ELogSeverity aSeverity ) {
    // Null is still rejected, matching the contract of real loggers.
    TsNullArgumentRtException.checkNull( aSeverity );
    // Reports every level as disabled since output is discarded, so code guarded by
    // isSeverityOn skips building its messages.
    return false;
  }

  /**
   * Nothing to release, so close may be called any number of times.
   */
  @Override
  public void close() {
    // nop
  }

  @Override
  public void log( ELogSeverity aLogSeverity, String aMessage, Object... aArgs ) {
    // nop
  }

  @Override
  public void log( ELogSeverity aLogSeverity, Throwable aException, String aMessage, Object... aArgs ) {
    // nop
  }

  @Override
  public void log( ELogSeverity aLogSeverity, Throwable aException ) {
    // nop
  }

  @Override
  public void info( String aMessage, Object... aArgs ) {
    // nop
  }

  @Override
  public void error( String aMessage, Object... aArgs ) {
    // nop
  }

  @Override
  public void error( Throwable aException, String aMessage, Object... aArgs ) {
    // nop
  }

  @Override
  public void error( Throwable aException ) {
    // nop
  }

  @Override
  public void warning( String aMessage, Object... aArgs ) {
    // nop
  }

  @Override
  public void warning( Throwable aException, String aMessage, Object... aArgs ) {
    // nop
  }

  @Override
  public void debug( String aMessage, Object... aArgs ) {
    // nop
  }

  @Override
  public void debug( Throwable aException, String aMessage, Object... aArgs ) {
    // nop
  }

}
