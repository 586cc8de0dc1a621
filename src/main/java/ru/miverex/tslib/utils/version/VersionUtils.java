package ru.miverex.tslib.utils.version;

import static ru.miverex.tslib.utils.version.ITsLibResources.*;

import java.util.Calendar;

import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.rw.CharInputStreamString;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.StridReader;

/**
 * Вспомогательные методы для работы с версиями.
 *
 */
public final class VersionUtils {

  /**
   * Календарь по умалчанию
   */
  private static final Calendar defaultCalendar = Calendar.getInstance();

  /**
   * Constructor.
   */
  private VersionUtils() {
    // nop
  }

  /**
   * Возвращает номер версии в строковом виде. Например, 5.4
   *
   * @param aVersion {@link ITsVersion} версия
   * @return String - номер версии в виде строки
   */
  public static String getVersionNumber( ITsVersion aVersion ) {
    TsNullArgumentRtException.checkNull( aVersion );
    Integer vMaj = Integer.valueOf( aVersion.verMajor() );
    Integer vMin = Integer.valueOf( aVersion.verMinor() );
    return String.format( "%d.%d", vMaj, vMin ); //$NON-NLS-1$
  }

  /**
   * Возвращает версию в строковом виде. Например, 5.4 2016-09-30 16:41:07
   *
   * @param aVersion {@link ITsVersion} версия
   * @return String - номер версии в виде строки
   */
  public static String getVersionString( ITsVersion aVersion ) {
    TsNullArgumentRtException.checkNull( aVersion );
    Long date = Long.valueOf( aVersion.verDate() );
    Integer vMaj = Integer.valueOf( aVersion.verMajor() );
    Integer vMin = Integer.valueOf( aVersion.verMinor() );
    // Both date parts come from the same millis in the default time zone, for example 5.4
    // 2016-09-30 16:41:07. Milliseconds are not printed.
    return String.format( "%d.%d %tF %tT", vMaj, vMin, date, date ); //$NON-NLS-1$
  }

  /**
   * Создает версию по указанным значениям.
   *
   * @param aVerMajor int старший номер версии (5.1)
   * @param aVerMinor int младший номер версии (5.1)
   * @param aYear int год
   * @param aMonth int месяц (с нуля - [0..11])
   * @param aDay int день
   * @param aHour int час
   * @param aMin int минута
   * @param aSec int секунда
   * @return {@link ITsVersion} созданная версия
   */
  public static ITsVersion createVersion( int aVerMajor, int aVerMinor, int aYear, int aMonth, int aDay, int aHour,
      int aMin, int aSec ) {
    long verDate = 0;
    // The shared Calendar is mutable, so setting it and reading the millis happen under its lock
    // as one step. set() leaves other fields alone, so milliseconds are zeroed explicitly;
    // otherwise they would keep the value from when the calendar was created.
    synchronized (defaultCalendar) {
      // aMonth goes to Calendar unchanged, so it is zero-based here (0 = January), unlike the
      // 1..12 month of createVersionFromString. The default lenient calendar rolls out-of-range
      // values over, so month 12 becomes January of the next year.
      defaultCalendar.set( aYear, aMonth, aDay, aHour, aMin, aSec );
      defaultCalendar.set( Calendar.MILLISECOND, 0 );
      verDate = defaultCalendar.getTimeInMillis();
    }
    return new DefaultTsVersion( aVerMajor, aVerMinor, verDate );
  }

  /**
   * Создает версию по указанным значениям. Часы, минуты, секунды устанавливаются в 0.
   *
   * @param aVerMajor int старший номер версии (5.1)
   * @param aVerMinor int младший номер версии (5.1)
   * @param aYear int год
   * @param aMonth int месяц (с нуля - [0..11])
   * @param aDay int день
   * @return {@link ITsVersion} созданная версия
   */
  public static ITsVersion createVersion( int aVerMajor, int aVerMinor, int aYear, int aMonth, int aDay ) {
    return createVersion( aVerMajor, aVerMinor, aYear, aMonth, aDay, 0, 0, 0 );
  }

  /**
   * Создает версию по строковому представлению. Например, 5.4 2016-09-30 16:41:07
   *
   * @param aVerString String строковое представление версии
   * @return {@link ITsVersion} созданная версия
   * @throws TsIllegalArgumentRtException - версия в неправильном формате
   */
  public static ITsVersion createVersionFromString( String aVerString ) {
    TsNullArgumentRtException.checkNull( aVerString );
    IStridReader sr = new StridReader( new CharInputStreamString( aVerString ) );
    // Whitespace is not skipped, so each separator, spaces included, must appear exactly where
    // expected.
    sr.setSkipMode( IStridReader.ESkipMode.SKIP_NONE );
    int verMajor, verMinor, year, month, day, hour, minute, second;
    try {
      verMajor = sr.readInt();
      sr.ensureChar( '.' );
      verMinor = sr.readInt();
      sr.ensureChar( ' ' );
      year = sr.readInt();
      sr.ensureChar( '-' );
      month = sr.readInt();
      sr.ensureChar( '-' );
      day = sr.readInt();
      sr.ensureChar( ' ' );
      hour = sr.readInt();
      sr.ensureChar( ':' );
      minute = sr.readInt();
      sr.ensureChar( ':' );
      second = sr.readInt();
    }
    catch( Exception e ) {
      // Any reader failure is reported as one argument exception that carries the original cause.
      throw new TsIllegalArgumentRtException( ERR_MSG_INV_VERSION_STRING_FORMAT, e );
    }
    long verDate = 0;
    synchronized (defaultCalendar) {
      // the string holds the month as 1..12, the calendar counts months from zero
      defaultCalendar.set( year, month - 1, day, hour, minute, second );
      defaultCalendar.set( Calendar.MILLISECOND, 0 );
      verDate = defaultCalendar.getTimeInMillis();
    }
    ITsVersion result = new DefaultTsVersion( verMajor, verMinor, verDate );
    return result;
  }

  /**
   * Проверяет строковое представление версии на соответствие формату.
   *
   * @param aVerString String строковое представление версии
   * @return boolean строковое представление соответствует формату
   */
  public static boolean isValidVersionString( String aVerString ) {
    TsNullArgumentRtException.checkNull( aVerString );
    IStridReader sr = new StridReader( new CharInputStreamString( aVerString ) );
    sr.setSkipMode( IStridReader.ESkipMode.SKIP_NONE );
    // This must follow the same read sequence as createVersionFromString. Only the layout is
    // checked, not field ranges, so month 13 passes.
    try {
      sr.readInt();
      sr.ensureChar( '.' );
      sr.readInt();
      sr.ensureChar( ' ' );
      sr.readInt();
      sr.ensureChar( '-' );
      sr.readInt();
      sr.ensureChar( '-' );
      sr.readInt();
      sr.ensureChar( ' ' );
      sr.readInt();
      sr.ensureChar( ':' );
      sr.readInt();
      sr.ensureChar( ':' );
      sr.readInt();
    }
    catch( Exception e ) {
      return false;
    }
    return true;
  }

  // -------------------------------------------------------------------------------------
  // Операции над версиями
  //

  /**
   * Сравнение версий. Компарируются последовательно: старший номер, младший номер, дата
   *
   * @param aV1 {@link ITsVersion} сравниваемая версия
   * @param aV2 {@link ITsVersion} сравниваемая версия
   * @return int 100 / -100 - если различаются старшие номера, 10 / -10 - если различаются младшие номера, 1 / -1 -
   *         если различаются даты, 0 - если версии совпадают
   */
  public static int compareVersions( ITsVersion aV1, ITsVersion aV2 ) {
    // The magnitude tells which field differs (100 for major, 10 for minor, 1 for date) and the
    // sign tells the order. Only the first differing field counts. A null argument ends in a
    // NullPointerException at the first call on it.
    if( aV1.verMajor() > aV2.verMajor() ) {
      return 100;
    }
    if( aV1.verMajor() < aV2.verMajor() ) {
      return -100;
    }
    if( aV1.verMinor() > aV2.verMinor() ) {
      return 10;
    }
    if( aV1.verMinor() < aV2.verMinor() ) {
      return -10;
    }
    if( aV1.verDate() > aV2.verDate() ) {
      return 1;
    }
    if( aV1.verDate() < aV2.verDate() ) {
      return -1;
    }
    return 0;
  }

}
