package ru.miverex.s5.utils;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.logs.ELogSeverity;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Журнал {@link ILogger}, который пишет в журнал log4j.
 * <p>
 * Сообщения - строки формата {@link String#format(String, Object...)}. Уровни: DEBUG -&gt; DEBUG, INFO -&gt; INFO,
 * WARNING -&gt; WARN, ERROR -&gt; ERROR.
 */
public class WrapperLog4jLogger
    implements ILogger {

  /**
   * Passed to log4j so that location patterns (%C, %L) name the caller, not this class.
   */
  private static final String FQCN = WrapperLog4jLogger.class.getName();

  private final Logger logger;

  /**
   * Конструктор.
   *
   * @param aLogger {@link Logger} журнал log4j
   * @throws TsNullArgumentRtException аргумент = null
   */
  public WrapperLog4jLogger( Logger aLogger ) {
    TsNullArgumentRtException.checkNull( aLogger );
    logger = aLogger;
  }

  // ------------------------------------------------------------------------------------
  // ILogger
  //
  @Override
  public boolean isSeverityOn( ELogSeverity aSeverity ) {
    return logger.isEnabledFor( level( aSeverity ) );
  }

  @Override
  public void log( ELogSeverity aSeverity, String aMessage, Object... aArgs ) {
    log( aSeverity, null, aMessage, aArgs );
  }

  @Override
  public void log( ELogSeverity aSeverity, Throwable aException, String aMessage, Object... aArgs ) {
    Level level = level( aSeverity );
    // Formatting is skipped when the level is off.
    if( logger.isEnabledFor( level ) ) {
      String msg = (aArgs == null || aArgs.length == 0 ? aMessage : String.format( aMessage, aArgs ));
      logger.log( FQCN, level, msg, aException );
    }
  }

  @Override
  public void log( ELogSeverity aSeverity, Throwable aException ) {
    logger.log( FQCN, level( aSeverity ), String.valueOf( aException ), aException );
  }

  @Override
  public void info( String aMessage, Object... aArgs ) {
    log( ELogSeverity.INFO, null, aMessage, aArgs );
  }

  @Override
  public void warning( String aMessage, Object... aArgs ) {
    log( ELogSeverity.WARNING, null, aMessage, aArgs );
  }

  @Override
  public void warning( Throwable aException, String aMessage, Object... aArgs ) {
    log( ELogSeverity.WARNING, aException, aMessage, aArgs );
  }

  @Override
  public void error( String aMessage, Object... aArgs ) {
    log( ELogSeverity.ERROR, null, aMessage, aArgs );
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
    log( ELogSeverity.DEBUG, null, aMessage, aArgs );
  }

  @Override
  public void debug( Throwable aException, String aMessage, Object... aArgs ) {
    log( ELogSeverity.DEBUG, aException, aMessage, aArgs );
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  /**
   * Возвращает уровень log4j для важности сообщения.
   *
   * @param aSeverity {@link ELogSeverity} важность сообщения
   * @return {@link Level} уровень log4j
   */
  static Level level( ELogSeverity aSeverity ) {
    switch( aSeverity ) {
      case DEBUG:
        return Level.DEBUG;
      case INFO:
        return Level.INFO;
      case WARNING:
        return Level.WARN;
      case ERROR:
        return Level.ERROR;
      default:
        throw new TsNotAllEnumsUsedRtException();
    }
  }
}
