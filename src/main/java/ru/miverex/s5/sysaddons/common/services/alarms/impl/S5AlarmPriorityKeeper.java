/*
 * Converts alarm priority values to and from a textual form: writing stores only the priority's id
 * as an id path, and reading parses that id path and looks the priority constant back up by id.
 */
package ru.miverex.s5.sysaddons.common.services.alarms.impl;

import ru.miverex.s5.sysaddons.common.services.alarms.EAlarmPriority;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;

/**
 * {@link EAlarmPriority} keeper.
 * <p>
 * Stores strid.
 *
 */
public class S5AlarmPriorityKeeper
    extends AbstractEntityKeeper<EAlarmPriority> {

  /**
   * Global constant keeper.
   */
  public static IEntityKeeper<EAlarmPriority> KEEPER = new S5AlarmPriorityKeeper();

  private S5AlarmPriorityKeeper() {
    super( false, null );
  }

  @Override
  protected void doWrite( IDvWriter aDw, EAlarmPriority aEntity ) {
    // Only the id is stored, so the read side recovers the same constant only while ids stay
    // stable between writing and reading.
    aDw.stridWriter().writeAsIs( aEntity.id() );
  }

  @Override
  protected EAlarmPriority doRead( IDvReader aDr ) {
    return EAlarmPriority.findById( aDr.stridReader().readIdPath() );
  }
}
