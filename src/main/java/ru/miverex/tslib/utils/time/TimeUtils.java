package ru.miverex.tslib.utils.time;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Timestamp and time interval helpers.
 * <p>
 * Timestamps are written in the local time zone as "<code>yyyy-MM-dd HH:mm:ss.SSS</code>".
 */
public class TimeUtils {

  private static final DateTimeFormatter TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern( "uuuu-MM-dd HH:mm:ss.SSS" ); //$NON-NLS-1$

  /**
   * Returns the text of the timestamp.
   *
   * @param aTimestamp long - the timestamp (milliseconds since epoch)
   * @return String - the text as "yyyy-MM-dd HH:mm:ss.SSS"
   */
  public static String timestampToString( long aTimestamp ) {
    return TIMESTAMP_FORMAT.format( LocalDateTime.ofInstant( Instant.ofEpochMilli( aTimestamp ), ZoneId.systemDefault() ) );
  }

  /**
   * Returns the text of the time interval.
   *
   * @param aStartTime long - start time
   * @param aEndTime long - end time
   * @return String - the text as "start - end"
   */
  public static String intervalToString( long aStartTime, long aEndTime ) {
    return timestampToString( aStartTime ) + " - " + timestampToString( aEndTime ); //$NON-NLS-1$
  }

  /**
   * Reads the timestamp from the text written by {@link #timestampToString(long)}.
   *
   * @param aText String - the text
   * @return long - the timestamp (milliseconds since epoch)
   * @throws TsNullArgumentRtException argument = null
   * @throws TsIllegalArgumentRtException invalid text
   */
  public static long readTimestamp( String aText ) {
    TsNullArgumentRtException.checkNull( aText );
    try {
      return LocalDateTime.parse( aText.trim(), TIMESTAMP_FORMAT ).atZone( ZoneId.systemDefault() ).toInstant()
          .toEpochMilli();
    }
    catch( DateTimeParseException ex ) {
      throw new TsIllegalArgumentRtException( ex );
    }
  }

  /**
   * Checks the interval bounds.
   *
   * @param aStartTime long - start time
   * @param aEndTime long - end time
   * @throws TsIllegalArgumentRtException start is after end
   */
  public static void checkIntervalArgs( long aStartTime, long aEndTime ) {
    TsIllegalArgumentRtException.checkTrue( aStartTime > aEndTime );
  }

  /**
   * Prevents the class instantiation.
   */
  private TimeUtils() {
    // nop
  }

}
