package ru.miverex.s5.common.services.commands.impl;

import ru.miverex.s5.common.services.commands.ICommand;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Server message "command has been fired".
 */
public class S5ServerMsgCommandFire
    extends S5ServerMessageBase {

  /**
   * Keep this value unchanged while previously serialized messages must remain readable.
   */
  private static final long serialVersionUID = 157157L;

  private final ICommand command;

  /**
   * Create a new instance of the message.
   *
   * @param aCommand {@link ICommand} - the command
   * @throws TsNullArgumentRtException see {@link TsNullArgumentRtException}
   */
  public S5ServerMsgCommandFire( ICommand aCommand ) {
    // Rejecting null here means command() and toString() never see a null command.
    TsNullArgumentRtException.checkNull( aCommand );
    command = aCommand;
  }

  /**
   * Return the command.
   *
   * @return {@link ICommand} - the command
   */
  public ICommand command() {
    return command;
  }

  @Override
  public String toString() {
    // getSimpleName is taken at runtime, so a subclass prints its own name, e.g.
    // "S5ServerMsgCommandFire ( <command> )".
    return getClass().getSimpleName() + " ( " + command.toString() + " )"; //$NON-NLS-1$ //$NON-NLS-2$
  }

}
