/*
 * Stores a whole list of schedule expressions by handing each element to
 * S5ScheduleExpressionKeeper.KEEPER, so the list format follows that keeper's per-expression
 * format.
 */
package ru.miverex.s5.common.keepers;

import ru.miverex.s5.utils.schedules.S5ScheduleExpressionList;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;

/**
 * Кипер {@link S5ScheduleExpressionList}
 */
public class S5ScheduleExpressionListKeeper
    extends AbstractEntityKeeper<S5ScheduleExpressionList> {

  /**
   * Кипер {@link S5ScheduleExpressionList}
   */
  public static final IEntityKeeper<S5ScheduleExpressionList> KEEPER = new S5ScheduleExpressionListKeeper();

  private S5ScheduleExpressionListKeeper() {
    super(true, null);
  }

  @Override
  protected void doWrite( IDvWriter aDw, S5ScheduleExpressionList aEntity ) {
    S5ScheduleExpressionKeeper.KEEPER.writeColl(aDw, aEntity, false);
  }

  @Override
  protected S5ScheduleExpressionList doRead( IDvReader aDr ) {
    // readColl adds the elements it reads into the collection it is given, so an empty list is
    // created first and returned once filled.
    S5ScheduleExpressionList retValue = new S5ScheduleExpressionList();
    S5ScheduleExpressionKeeper.KEEPER.readColl(aDr, retValue);
    return retValue;
  }
}
