/*
 * Stands in for a command executor on a remote client: it wraps each command in a server message
 * and sends it through the message service supplied at construction.
 */
package ru.miverex.s5.server.services.commands;

import ru.miverex.s5.common.services.commands.ICommand;
import ru.miverex.s5.common.services.commands.ICommandExecutor;
import ru.miverex.s5.common.services.commands.impl.S5ServerMsgCommandFire;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Заглушка исполнителя команд для удаленного клиента
 * 
 */
class S5CommandRemoteExecutorStub
    implements ICommandExecutor {

  private final IServerMessageService messageService;

  /**
   * Конструктор
   * 
   * @param aMessageService - для отправки серверных сообщений
   */
  S5CommandRemoteExecutorStub( IServerMessageService aMessageService ) {
    TsNullArgumentRtException.checkNulls( aMessageService );
    messageService = aMessageService;
  }

  @Override
  public boolean executeCommand( ICommand aCmd ) {
    // Returns true once the message is handed over, so success means only that the command was
    // sent, not that the client ran it.
    messageService.sendMessage( new S5ServerMsgCommandFire( aCmd ) );
    return true;
  }

}
