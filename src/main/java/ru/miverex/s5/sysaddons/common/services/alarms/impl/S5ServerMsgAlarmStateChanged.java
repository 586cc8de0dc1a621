package ru.miverex.s5.sysaddons.common.services.alarms.impl;

import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarm;
import ru.miverex.s5.sysaddons.common.services.alarms.IAnnounceThreadHistoryItem;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * {@link IS5ServerMessage} - indicates that alarm state has been changed.
 *
 */
@SuppressWarnings( "javadoc" )
public class S5ServerMsgAlarmStateChanged
    extends S5ServerMessageBase {

  private static final long serialVersionUID = 157157L;

  private final IAlarm                      alarm;
  private final IAnnounceThreadHistoryItem  histItem;

  /**
   * Constructor for S5ServerMsgAlarmStateChanged
   *
   * @param aAlarm {@link IAlarm} - the alarm, generated the message. May be null.
   * @param aHistoryItem {@link IAnnounceThreadHistoryItem} - message data
   * @throws TsNullArgumentRtException - aHistoryItem = null
   */
  public S5ServerMsgAlarmStateChanged( IAlarm aAlarm, IAnnounceThreadHistoryItem aHistoryItem ) {
    // Only the history item is required. The alarm is not checked and may be null.
    TsNullArgumentRtException.checkNull( aHistoryItem );
    this.alarm = aAlarm;
    this.histItem = aHistoryItem;
  }

  /**
   * @return {@link IAlarm} - the alarm, generated the message. May be null.
   */
  public IAlarm alarm() {
    return alarm;
  }

  /**
   * @return {@link IAnnounceThreadHistoryItem} - message data
   */
  public IAnnounceThreadHistoryItem histItem() {
    return histItem;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder( getClass().getSimpleName() );
    sb.append( " ( " );
    // Only histItem is printed. The alarm, which may be null, is left out of the text, so
    // toString() cannot fail on a null alarm.
    sb.append( histItem.toString() );
    sb.append( " )" );
    return sb.toString();
  }
}
