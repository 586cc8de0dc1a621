/*
 * Stands in for a command tracer on a remote client: each reported state change of a command is
 * wrapped in a server message and sent through the message service supplied at construction.
 */
package ru.miverex.s5.server.services.commands;

import ru.miverex.s5.common.services.commands.ICommand;
import ru.miverex.s5.common.services.commands.ICommandTracer;
import ru.miverex.s5.common.services.commands.impl.S5ServerMsgCommandStateChanged;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Заглушка трассировщика команд для удаленного клиента
 * 
 */
class S5CommandRemoteTracerStub
    implements ICommandTracer {

  private final IServerMessageService messageService;

  /**
   * Конструктор
   * 
   * @param aMessageService - для отправки серверных сообщений
   */
  S5CommandRemoteTracerStub( IServerMessageService aMessageService ) {
    TsNullArgumentRtException.checkNulls( aMessageService );
    messageService = aMessageService;
  }

  @Override
  public void onCommandStateChanged( ICommand aCommand ) {
    // Nothing is checked or caught here, so any exception from sending reaches the caller.
    messageService.sendMessage( new S5ServerMsgCommandStateChanged( aCommand ) );
  }

}
