package ru.miverex.s5.common.services.commands.sequences;

import ru.miverex.s5.common.sequences.ISequenceEdit;
import ru.miverex.s5.server.services.commands.S5Command;
import ru.miverex.s5.server.services.commands.sequences.S5CommandSequenceInfoEntity;

/**
 * Editable command sequence.
 */
public interface ICommandSequenceEdit
    extends ISequenceEdit<ICommandSequenceInfo, S5CommandSequenceInfoEntity, S5Command>, ICommandSequence {

}
