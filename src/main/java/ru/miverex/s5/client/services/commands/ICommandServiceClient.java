/*
 * Extends the command service contract with three client calls: validation and union statistics
 * for option-set arguments, and a string-keyed map of DBMS statistics, each forwarded to the
 * server by the implementation.
 */
package ru.miverex.s5.client.services.commands;

import ru.miverex.s5.common.sequences.IS5SequenceUnionStat;
import ru.miverex.s5.common.sequences.IS5SequenceValidationStat;
import ru.miverex.s5.common.services.commands.ICommandService;
import ru.miverex.s5.server.impl.sequences.writer.IS5DbmsStatistics;
import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IStringMap;

public interface ICommandServiceClient
    extends ICommandService {

  IS5SequenceValidationStat validation( IOptionSet aArgs );

  IS5SequenceUnionStat union( IOptionSet aArgs );

  IStringMap<IS5DbmsStatistics> dbmsStatistics();
}
