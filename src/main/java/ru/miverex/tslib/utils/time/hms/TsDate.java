package ru.miverex.tslib.utils.time.hms;

import java.io.Serializable;
import java.time.Month;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;

/**
 * Immutable calendar date without the time or time zone.
 *
 * @see TsTime
 * @see LocalDateTime
 */
public final class TsDate
    implements Serializable, Comparable<TsDate> {

  /**
   * The minimum year supported by this class.
   */
  public static final int MIN_YEAR = 1800;

  /**
   * The maximum year supported by this class.
   */
  public static final int MAX_YEAR = 2199;

  /**
   * Год
   */
  private final short year;

  /**
   * Month-of-year, from 1 to 12
   */
  private final byte  month;

  /**
   * Day-of-month, from 1 to 31
   */
  private final byte  day;

  /**
   * Creates a date from the year, month and day fields.
   * <p>
   * The day must be valid for the month, otherwise an exception will be thrown.
   *
   * @param aYear
   *          the year to represent, from MIN_YEAR to MAX_YEAR
   * @param aMonth
   *          the month-of-year to represent, from 1 to 12
   * @param aDay
   *          the day-of-month to represent, from 1 to 31
   * @throws TsIllegalArgumentRtException
   *           если не правильно задан год - см. константы MIN_YEAR / MAX_YEAR
   * @throws TsIllegalArgumentRtException
   *           если не правильно задан месяц - должен быть в пределах 1..12
   * @throws TsIllegalArgumentRtException
   *           если не правильно задан день - см. {@link Month#maxLength()}
   */
  public TsDate( int aYear, int aMonth, int aDay ) {
    // Both range checks run before any field is set, and the accepted ranges make the casts to
    // short and byte below lossless.
    TsIllegalArgumentRtException.checkTrue( aYear < MIN_YEAR || aYear > MAX_YEAR );
    TsIllegalArgumentRtException.checkTrue( aMonth < 1 || aMonth > 12 );
    this.year = (short)aYear;
    this.month = (byte)aMonth;
    // Month.maxLength() gives 29 for February whatever the year, so this check does not depend on
    // the year. The month must be checked first, because Month.of throws its own exception for
    // values outside 1..12.
    TsIllegalArgumentRtException.checkTrue( aDay < 1 || aDay > Month.of( aMonth ).maxLength() );
    this.day = (byte)aDay;
  }

  /**
   * Возвращает год
   *
   * @return <b>int<b> - год
   */
  public int year() {
    return year;
  }

  /**
   * Возвращает месяц
   *
   * @return <b>int<b> - месяц
   */
  public int month() {
    return month;
  }

  /**
   * Возвращает день
   *
   * @return <b>int<b> - день
   */
  public int day() {
    return day;
  }

  // ------------------------------------------------------------------------------------
  // Object
  //

  @Override
  public String toString() {
    // Prints for example 2016-09-30. Years here always have four digits, so string order matches
    // compareTo.
    return String.format( "%04d-%02d-%02d", Short.valueOf( year ), Byte.valueOf( month ), Byte.valueOf( day ) );
  }

  @Override
  public boolean equals( Object aObj ) {
    if( aObj == this ) {
      return true;
    }
    if( aObj instanceof TsDate ) {
      TsDate that = (TsDate)aObj;
      if( this.year == that.year && this.month == that.month && this.day == that.day ) {
        return true;
      }
      return false;
    }
    return false;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Uses the same three fields as equals. For 2016-09-30: 31+2016=2047, 2047*31+9=63466,
    // 63466*31+30=1967476.
    result = 31 * result + this.year;
    result = 31 * result + this.month;
    result = 31 * result + this.day;
    return result;
  }

  // ------------------------------------------------------------------------------------
  // Comparable
  //

  @Override
  public int compareTo( TsDate aThat ) {
    if( aThat == null ) {
      throw new NullPointerException();
    }
    // Comparing year, then month, then day gives chronological order, and the first field that
    // differs decides.
    int c = Short.compare( this.year, aThat.year );
    if( c == 0 ) {
      c = Short.compare( this.month, aThat.month );
      if( c == 0 ) {
        c = Short.compare( this.day, aThat.day );
      }
    }
    return c;
  }

}
