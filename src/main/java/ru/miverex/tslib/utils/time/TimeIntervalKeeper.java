/*
 * Reads and writes a time interval as STRID text made of the start timestamp, a separator and the
 * end timestamp, with no brackets or type marker. doRead expects exactly the order that doWrite
 * produces, and ensureSeparatorChar checks that the separator is present between the two
 * timestamps.
 */
package ru.miverex.tslib.utils.time;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;

/**
 * {@link ITimeInterval} keeper for STRIDs format.
 *
 */
public class TimeIntervalKeeper
    extends AbstractEntityKeeper<ITimeInterval> {

  /**
   * {@link TimeIntervalKeeper} instance.
   */
  public static final IEntityKeeper<ITimeInterval> KEEPER = new TimeIntervalKeeper();

  private TimeIntervalKeeper() {
    super( true, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, ITimeInterval aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    sw.writeTimestamp( aEntity.startTime() );
    sw.writeSeparatorChar();
    sw.writeTimestamp( aEntity.endTime() );
  }

  @Override
  protected ITimeInterval doRead( IDvReader aDr ) {
    IStridReader sr = aDr.stridReader();
    // Start is read before end to match the write order, and both values go to TimeInterval
    // unchanged.
    long start = sr.readTimestamp();
    sr.ensureSeparatorChar();
    long end = sr.readTimestamp();
    return new TimeInterval( start, end );
  }

}
