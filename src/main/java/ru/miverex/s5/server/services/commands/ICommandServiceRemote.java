package ru.miverex.s5.server.services.commands;

import javax.ejb.Remote;

import ru.miverex.s5.common.sequences.IS5SequenceUnionStat;
import ru.miverex.s5.common.sequences.IS5SequenceValidationStat;
import ru.miverex.s5.common.services.commands.ICommandService;
import ru.miverex.s5.common.services.commands.ICommandStateEditor;
import ru.miverex.s5.common.services.commands.ICommandsDef;
import ru.miverex.s5.server.impl.sequences.writer.IS5DbmsStatistics;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * Command service remote interface.
 *
 */
@Remote
public interface ICommandServiceRemote
    extends ICommandService, IS5ServiceRemote, ICommandStateEditor {

  /**
   * Sets command definitions for executors to be registered in the service as remote executors.
   *
   * @param aExecutorDefs {@link IList}&ltICommandsDef&gt - executor's definitions of command to be registered as remote
   *          executors
   */
  void setRemoteExecutorDefs( IList<ICommandsDef> aExecutorDefs );

  /**
   * Sets command definitions for tracers to be registered in the service as remote tracers.
   *
   * @param aTracerDefs {@link IList}&ltICommandsDef&gt - tracer's definitions of command to be registered as remote
   *          tracers
   */
  void setRemoteTracerDefs( IList<ICommandsDef> aTracerDefs );

  /**
   * Sets all tracers as remote.
   */
  void setRemoteTracerAllDefs();

  /**
   * Gets system validation and statistics information
   *
   * @param aOptions {@link IOptionSet} - options of validation
   *
   * @return {@link IS5SequenceValidationStat} - statistics information of validations
   */
  IS5SequenceValidationStat validation( IOptionSet aOptions );

  /**
   * Gets system union sequence information
   *
   * @param aOptions {@link IOptionSet} - options of union
   *
   * @return {@link IS5SequenceUnionStat} - sequence information
   */
  IS5SequenceUnionStat union( IOptionSet aOptions );

  /**
   * Gets system command statistics
   *
   * @return {@link IStringMap} - statistics information of commands in DBMS
   */
  IStringMap<IS5DbmsStatistics> dbmsStatistics();

}
