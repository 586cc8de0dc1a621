package ru.miverex.s5.server.services.commands;

import javax.ejb.Local;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.commands.ICommandService;
import ru.miverex.s5.common.services.commands.ICommandStateEditor;
import ru.miverex.s5.common.services.commands.sequences.ICommandSequence;
import ru.miverex.s5.common.services.commands.sequences.ICommandSequenceInfo;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.impl.sequences.IS5SequenceServiceSingleton;
import ru.miverex.s5.server.services.commands.sequences.S5CommandSequenceInfoEntity;
import ru.miverex.s5.utils.jobs.IS5ServerJob;

/**
 * Command service singleton EJB (EnterpriseJavaBean).
 *
 */
@Local
public interface IS5CommandServiceSingleton
    extends ICommandService, IS5SequenceServiceSingleton<ICommandSequenceInfo, S5CommandSequenceInfoEntity,
        ICommandSequence, S5Command>, ICommandStateEditor, IS5ServerJob {

  /**
   * Sends the command to executor
   *
   * @param aClassInfo {@link IClassInfo} - class information
   * @param aObject {@link IBsObject} - object to which command is sent
   * @param aCommand {@link S5Command} - command sent to object
   */
  void sendCommand( IClassInfo aClassInfo, IBsObject aObject, S5Command aCommand );

}
