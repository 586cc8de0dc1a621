/*
 * Forwards alarm service events to remote clients by wrapping each event in a server message and
 * passing it to the message service given at construction. The two callbacks, alarm fire and state
 * change, map one-to-one onto two message types. The message service is the only state kept.
 */
package ru.miverex.s5.sysaddons.server.services.alarms.impl;

import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarm;
import ru.miverex.s5.sysaddons.common.services.alarms.IAlarmServiceListener;
import ru.miverex.s5.sysaddons.common.services.alarms.IAnnounceThreadHistoryItem;
import ru.miverex.s5.sysaddons.common.services.alarms.impl.S5ServerMsgAlarmFire;
import ru.miverex.s5.sysaddons.common.services.alarms.impl.S5ServerMsgAlarmStateChanged;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Оповещение удалённых клиентов службы алармов о событиях службы.
 * <p>
 * Сообщения <em><b>S5ServerMsgAlarm*</b></em> формируются в момент получения события и передаются через службу
 * сообщений сервера.
 */
public class S5AlarmRemoteExecutorStub
    implements IAlarmServiceListener {

  /**
   * The single outlet for every event; it is set once in the constructor.
   */
  private final IServerMessageService messageService;

  S5AlarmRemoteExecutorStub( IServerMessageService aMessageService ) {
    // Rejects a null service up front, so neither callback can hit a null reference later.
    TsNullArgumentRtException.checkNulls( aMessageService );
    messageService = aMessageService;
  }

  @Override
  public void onAlarm( IAlarm aAlarm ) {
    // A new fire message is created on each call, and the alarm is not checked for null here.
    messageService.sendMessage( new S5ServerMsgAlarmFire( aAlarm ) );
  }

  @Override
  public void onAlarmStateChanged( IAlarm aAlarm, IAnnounceThreadHistoryItem aStateItem ) {
    // Carries the alarm together with the history item describing its new state in one message.
    messageService.sendMessage( new S5ServerMsgAlarmStateChanged( aAlarm, aStateItem ) );
  }
}
