/*
 * Stores a list of time intervals by handing the whole collection to TimeIntervalKeeper, so each
 * element takes that keeper's start-separator-end form. Reading gets the intervals back as an
 * IList and then adds them one by one to a new TimeIntervalsList.
 */
package ru.miverex.tslib.utils.time;

import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.utils.collections.IList;

/**
 * {@link ITimeIntervalsList} keeper for STRIDs format.
 *
 */
public class TimeIntervalsListKeeper
    extends AbstractEntityKeeper<ITimeIntervalsList> {

  /**
   * {@link ITimeIntervalsList} keeper instance.
   */
  public static final IEntityKeeper<ITimeIntervalsList> KEEPER = new TimeIntervalsListKeeper();

  private TimeIntervalsListKeeper() {
    super( false, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, ITimeIntervalsList aEntity ) {
    TimeIntervalKeeper.KEEPER.writeColl( aDw, aEntity );
  }

  @Override
  protected ITimeIntervalsList doRead( IDvReader aDr ) {
    IList<ITimeInterval> items = TimeIntervalKeeper.KEEPER.readColl( aDr );
    TimeIntervalsList list = new TimeIntervalsList();
    // Items are added in the order they were read from the text.
    for( ITimeInterval i : items ) {
      list.add( i );
    }
    return list;
  }

}
