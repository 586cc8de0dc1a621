/*
 * Encodes a schedule expression as ten quoted strings joined by separator chars: the seven
 * calendar fields from second to year, then timezone, start and end. Those last three may be null,
 * so doWrite writes StringUtils.EMPTY_STRING in their place and doRead turns that value back into
 * null, which means a timezone equal to it cannot survive a round trip. Start and end dates travel
 * as TimeUtils timestamp strings of their millisecond time. doRead must take the fields in the
 * order doWrite writes them, and KEEPER is the shared instance because the constructor is private.
 */
package ru.miverex.s5.common.keepers;

import java.util.Date;

import ru.miverex.s5.utils.schedules.IScheduleExpression;
import ru.miverex.s5.utils.schedules.S5ScheduleExpression;
import ru.miverex.tslib.datavalue.IDvReader;
import ru.miverex.tslib.datavalue.IDvWriter;
import ru.miverex.tslib.patterns.keepers.AbstractEntityKeeper;
import ru.miverex.tslib.patterns.keepers.IEntityKeeper;
import ru.miverex.tslib.strids.rw.IStridReader;
import ru.miverex.tslib.strids.rw.IStridWriter;
import ru.miverex.tslib.utils.misc.StringUtils;
import ru.miverex.tslib.utils.time.TimeUtils;

/**
 * Кипер {@link IScheduleExpression}
 */
public class S5ScheduleExpressionKeeper
    extends AbstractEntityKeeper<IScheduleExpression> {

  /**
   * Кипер {@link IScheduleExpression}
   */
  public static final IEntityKeeper<IScheduleExpression> KEEPER = new S5ScheduleExpressionKeeper();

  private S5ScheduleExpressionKeeper() {
    super(true, null);
  }

  @Override
  protected void doWrite( IDvWriter aDw, IScheduleExpression aEntity ) {
    IStridWriter sw = aDw.stridWriter();
    // The seven calendar fields are written as the getters return them, with no null substitution.
    sw.writeQuotedString(aEntity.getSecond());
    sw.writeSeparatorChar();
    sw.writeQuotedString(aEntity.getMinute());
    sw.writeSeparatorChar();
    sw.writeQuotedString(aEntity.getHour());
    sw.writeSeparatorChar();
    sw.writeQuotedString(aEntity.getDayOfMonth());
    sw.writeSeparatorChar();
    sw.writeQuotedString(aEntity.getMonth());
    sw.writeSeparatorChar();
    sw.writeQuotedString(aEntity.getDayOfWeek());
    sw.writeSeparatorChar();
    sw.writeQuotedString(aEntity.getYear());
    sw.writeSeparatorChar();

    String timezone = aEntity.getTimezone();
    Date start = aEntity.getStart();
    Date end = aEntity.getEnd();

    sw.writeQuotedString(timezone != null ? timezone : StringUtils.EMPTY_STRING);
    sw.writeSeparatorChar();
    // A start Date is written as TimeUtils.timestampToString of its getTime() value, and doRead
    // restores it with new Date(TimeUtils.readTimestamp(...)).
    sw.writeQuotedString(start != null ? TimeUtils.timestampToString(start.getTime()) : StringUtils.EMPTY_STRING);
    sw.writeSeparatorChar();
    sw.writeQuotedString(end != null ? TimeUtils.timestampToString(end.getTime()) : StringUtils.EMPTY_STRING);
  }

  @Override
  protected IScheduleExpression doRead( IDvReader aDr ) {
    S5ScheduleExpression retValue = new S5ScheduleExpression();
    IStridReader sr = aDr.stridReader();
    retValue.second(sr.readQuotedString());
    sr.ensureSeparatorChar();
    retValue.minute(sr.readQuotedString());
    sr.ensureSeparatorChar();
    retValue.hour(sr.readQuotedString());
    sr.ensureSeparatorChar();
    retValue.dayOfMonth(sr.readQuotedString());
    sr.ensureSeparatorChar();
    retValue.month(sr.readQuotedString());
    sr.ensureSeparatorChar();
    retValue.dayOfWeek(sr.readQuotedString());
    sr.ensureSeparatorChar();
    retValue.year(sr.readQuotedString());
    sr.ensureSeparatorChar();

    // All three optional strings are read before any is normalized, so the reader ends past the
    // last field whatever their values.
    String timezone = sr.readQuotedString();
    sr.ensureSeparatorChar();
    String start = sr.readQuotedString();
    sr.ensureSeparatorChar();
    String end = sr.readQuotedString();
    if( timezone.equals(StringUtils.EMPTY_STRING) ) {
      timezone = null;
    }
    if( start.equals(StringUtils.EMPTY_STRING) ) {
      start = null;
    }
    if( end.equals(StringUtils.EMPTY_STRING) ) {
      end = null;
    }
    retValue.timezone(timezone);
    // Only non-null strings are parsed back into dates; a null leaves that bound unset.
    retValue.start((start != null ? new Date(TimeUtils.readTimestamp(start)) : null));
    retValue.end((end != null ? new Date(TimeUtils.readTimestamp(end)) : null));
    return retValue;
  }

}
