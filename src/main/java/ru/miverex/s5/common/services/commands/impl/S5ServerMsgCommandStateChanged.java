package ru.miverex.s5.common.services.commands.impl;

import ru.miverex.s5.common.services.commands.ICommand;
import ru.miverex.s5.common.services.srvmsgs.S5ServerMessageBase;
import ru.miverex.tslib.error.TsNullArgumentRtException;

/**
 * Server message "command state has been changed".
 */
public class S5ServerMsgCommandStateChanged
    extends S5ServerMessageBase {

  private static final long serialVersionUID = 157157L;

  private final ICommand command;

  /**
   * Create a new instance of the message.
   *
   * @param aCommand {@link ICommand} - the command
   * @throws TsNullArgumentRtException see {@link TsNullArgumentRtException}
   */
  public S5ServerMsgCommandStateChanged( ICommand aCommand ) {
    // Null is rejected, so command() never returns null and toString() never dereferences it.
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
    // No class name is printed here, only the fixed prefix and the command text.
    return "state changed: " + command.toString(); //$NON-NLS-1$
  }

}
