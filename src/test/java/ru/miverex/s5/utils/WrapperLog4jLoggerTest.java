/*
 * Attaches a capturing appender to a dedicated log4j logger set to WARN and wraps that logger in
 * WrapperLog4jLogger. The test checks the wrapper's severity switches, the level of each event it
 * emits, printf-style formatting of messages and the passing of the throwable. Additivity is
 * turned off so that events do not also go to the appenders of parent loggers.
 */
package ru.miverex.s5.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.jupiter.api.Test;

import ru.miverex.tslib.utils.logs.ELogSeverity;

class WrapperLog4jLoggerTest {

  @Test
  void severitiesMapToLog4jLevelsAndMessagesAreFormatted() {
    List<LoggingEvent> events = new ArrayList<>();
    Logger log4j = Logger.getLogger( "WrapperLog4jLoggerTest" );
    log4j.setAdditivity( false );
    // Collects events in memory; no layout is needed because the test reads the rendered message.
    log4j.addAppender( new AppenderSkeleton() {

      @Override
      protected void append( LoggingEvent aEvent ) {
        events.add( aEvent );
      }

      @Override
      public void close() {
        // nop
      }

      @Override
      public boolean requiresLayout() {
        return false;
      }
    } );
    log4j.setLevel( Level.WARN );
    WrapperLog4jLogger logger = new WrapperLog4jLogger( log4j );

    assertFalse( logger.isSeverityOn( ELogSeverity.DEBUG ) );
    assertFalse( logger.isSeverityOn( ELogSeverity.INFO ) );
    assertTrue( logger.isSeverityOn( ELogSeverity.WARNING ) );
    assertTrue( logger.isSeverityOn( ELogSeverity.ERROR ) );

    // INFO is below WARN, so this call adds no event, and the four calls give three events.
    logger.info( "dropped %d", Integer.valueOf( 1 ) );
    logger.warning( "count = %d", Integer.valueOf( 5 ) );
    RuntimeException error = new RuntimeException( "boom" );
    logger.error( error, "failed: %s", "x" );
    // Without arguments the text is kept as given, so the lone % is not taken as a format
    // directive.
    logger.error( "100% literal" );

    assertEquals( 3, events.size() );
    assertEquals( Level.WARN, events.get( 0 ).getLevel() );
    assertEquals( "count = 5", events.get( 0 ).getRenderedMessage() );
    assertEquals( Level.ERROR, events.get( 1 ).getLevel() );
    assertEquals( "failed: x", events.get( 1 ).getRenderedMessage() );
    assertSame( error, events.get( 1 ).getThrowableInformation().getThrowable() );
    assertEquals( "100% literal", events.get( 2 ).getRenderedMessage() );
  }

}
