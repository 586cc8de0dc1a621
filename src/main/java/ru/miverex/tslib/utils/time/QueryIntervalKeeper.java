/*
 * Converts a query interval to and from STRID text in five parts: a bracket marking whether the
 * start is open, the start timestamp, a separator, the end timestamp, and a bracket marking
 * whether the end is open. doWrite emits these parts in that order, and doRead consumes them in
 * the same order, so the two methods must be changed together. The open and closed flags read from
 * the brackets are turned back into an interval type through EQueryIntervalType.fromFlags. The
 * single instance is exposed through KEEPER because the constructor is private.
 */
package ru.miverex.tslib.utils.time;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.strids.rw.StridRwRtException;

/**
 * {@link IQueryInterval} keeper for STRIDs format.
 * <p>
 * Query interval type encoded as character: '(' if opened at start, and ')' if opened at end, '[' if closed at start and
 * ']' if closed at end.
 *
 */
public class QueryIntervalKeeper
    extends AbstractEntityKeeper<IQueryInterval> {

  /**
   * Round brackets mark an open bound and square brackets a closed one, so an interval closed at
   * start and open at end is written as '[' start separator end ')'.
   */
  public static final char OPEN_START_CHAR   = '(';
  public static final char CLOSED_START_CHAR = '[';
  public static final char OPEN_END_CHAR     = ')';
  public static final char CLOSED_END_CHAR   = ']';

  /**
   * {@link IQueryInterval} keeper instance.
   */
  public static final IEntityKeeper<IQueryInterval> KEEPER = new QueryIntervalKeeper();

  private QueryIntervalKeeper() {
    super( false, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, IQueryInterval aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    // Only isStartOpen of the type is checked here, so any type whose start is not open is written
    // with '['.
    if( aEntity.type().isStartOpen() ) {
      sw.writeChar( OPEN_START_CHAR );
    }
    else {
      sw.writeChar( CLOSED_START_CHAR );
    }
    sw.writeTimestamp( aEntity.startTime() );
    sw.writeSeparatorChar();
    sw.writeTimestamp( aEntity.endTime() );
    if( aEntity.type().isEndOpen() ) {
      sw.writeChar( OPEN_END_CHAR );
    }
    else {
      sw.writeChar( CLOSED_END_CHAR );
    }
  }

  @Override
  protected IQueryInterval doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    boolean isStartOpen;
    // Any character other than the two start brackets stops reading with StridRwRtException before
    // any timestamp is parsed.
    switch( sr.nextChar() ) {
      case OPEN_START_CHAR:
        isStartOpen = true;
        break;
      case CLOSED_START_CHAR:
        isStartOpen = false;
        break;
      default:
        throw new StridRwRtException( "Начало интервала запроса дожно обозначаться как ( или ["); //$NON-NLS-1$
    }
    long start = sr.readTimestamp();
    sr.ensureSeparatorChar();
    long end = sr.readTimestamp();
    boolean isEndOpen;
    // The end bracket is checked the same way, after both timestamps and the separator have been
    // consumed.
    switch( sr.nextChar() ) {
      case OPEN_END_CHAR:
        isEndOpen = true;
        break;
      case CLOSED_END_CHAR:
        isEndOpen = false;
        break;
      default:
        throw new StridRwRtException( "Окончание интервала запроса дожно обозначаться как ) или ]"); //$NON-NLS-1$
    }
    // The type comes only from the two bracket flags, because no type identifier is stored in the
    // text.
    EQueryIntervalType type = EQueryIntervalType.fromFlags( isStartOpen, isEndOpen );
    return new QueryInterval( type, start, end );
  }

}
