package ru.miverex.s5.sysaddons.common.services.alarms.impl;

import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarm;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * {@link IS5ServerMessage} - indicates that the alarm is fired (became active).
 *
 */
public class S5ServerMsgAlarmFire
    extends S5ServerMessageBase {

  private static final long serialVersionUID = 157157L;

  private final IAlarm alarm;

  /**
   * Constructor for S5ServerMsgAlarmFire
   *
   * @param aAlarm {@link IAlarm} - the fired alarm
   * @throws TsNullArgumentRtException
   */
  public S5ServerMsgAlarmFire( IAlarm aAlarm ) {
    TsNullArgumentRtException.checkNull( aAlarm );
    // The constructor check guarantees alarm is never null, so toString() can call
    // alarm.toString() without a guard.
    alarm = aAlarm;
  }

  /**
   * @return {@link IAlarm} - the fired alarm.
   */
  public IAlarm alarm() {
    return alarm;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder( getClass().getSimpleName() );
    sb.append( " ( " ).append( alarm.toString() ).append( " )" );
    return sb.toString();
  }
}
