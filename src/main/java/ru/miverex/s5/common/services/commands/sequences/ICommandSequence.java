package ru.miverex.s5.common.services.commands.sequences;

import ru.miverex.s5.common.sequences.ISequence;
import ru.miverex.s5.server.services.commands.S5Command;
import ru.miverex.s5.server.services.commands.sequences.S5CommandSequenceInfoEntity;

/**
 * Command sequence.
 * <n>
 * Now is composite entity: <br/>
 * [ ICommandSequenceInfo, List<ICommand> ] -> S5CommandSequence [ S5CommandSequenceInfo, List<S5Command> ]
 */
public interface ICommandSequence
    extends ISequence<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command> {

}
