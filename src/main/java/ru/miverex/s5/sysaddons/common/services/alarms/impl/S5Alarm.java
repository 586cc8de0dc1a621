package ru.miverex.s5.sysaddons.common.services.alarms.impl;

import java.io.Serializable;

import ru.miverex.s5.sysaddons.common.services.alarms.EAlarmPriority;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarm;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.time.TimeUtils;

/**
 * {@link IAlarm} value, passed between client and server.
 */
public class S5Alarm
    implements IAlarm, Serializable {

  private static final long serialVersionUID = 157157L;

  private final long           alarmId;
  private final long           timestamp;
  private final EAlarmPriority priority;
  private final byte           sublevel;
  private final long           authorObjId;
  private final long           userObjId;
  private final String         alarmDefId;
  private final String         message;

  /**
   * Constructor.
   *
   * @param aAlarmId long - alarm identifier
   * @param aTimestamp long - alarm time (msec since epoch)
   * @param aPriority {@link EAlarmPriority} - priority
   * @param aSublevel byte - sub level within the priority
   * @param aAuthorObjId long - author object identifier
   * @param aUserObjId long - user object identifier
   * @param aAlarmDefId String - alarm definition identifier
   * @param aMessage String - message
   * @throws TsNullArgumentRtException any reference argument = null
   */
  public S5Alarm( long aAlarmId, long aTimestamp, EAlarmPriority aPriority, byte aSublevel, long aAuthorObjId,
      long aUserObjId, String aAlarmDefId, String aMessage ) {
    TsNullArgumentRtException.checkNulls( aPriority, aAlarmDefId, aMessage );
    alarmId = aAlarmId;
    timestamp = aTimestamp;
    priority = aPriority;
    sublevel = aSublevel;
    authorObjId = aAuthorObjId;
    userObjId = aUserObjId;
    alarmDefId = aAlarmDefId;
    message = aMessage;
  }

  @Override
  public long timestamp() {
    return timestamp;
  }

  @Override
  public long alarmId() {
    return alarmId;
  }

  @Override
  public EAlarmPriority priority() {
    return priority;
  }

  @Override
  public byte sublevel() {
    return sublevel;
  }

  /**
   * The level is the priority rank above the (unsigned) sub level, so a greater level is a more urgent alarm.
   */
  @Override
  public int level() {
    return (priority.ordinal() << 8) | (sublevel & 0xFF);
  }

  @Override
  public long authorObjId() {
    return authorObjId;
  }

  @Override
  public long userObjId() {
    return userObjId;
  }

  @Override
  public String alarmDefId() {
    return alarmDefId;
  }

  @Override
  public String message() {
    return message;
  }

  @Override
  public int compareTo( IAlarm aThat ) {
    int c = Long.compare( timestamp, aThat.timestamp() );
    return c != 0 ? c : Long.compare( alarmId, aThat.alarmId() );
  }

  @Override
  public String toString() {
    return String.format( "%d %s %s %s: %s", Long.valueOf( alarmId ), //$NON-NLS-1$
        TimeUtils.timestampToString( timestamp ), priority.id(), alarmDefId, message );
  }

}
