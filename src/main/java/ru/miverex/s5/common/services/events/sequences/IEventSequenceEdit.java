package ru.miverex.s5.common.services.events.sequences;

import ru.miverex.s5.common.sequences.ISequenceEdit;
import ru.miverex.s5.common.services.events.impl.S5Event;
import ru.miverex.s5.server.services.events.sequences.S5EventSequenceInfoEntity;

/**
 * редактируемый элемент последовательноти событий
 */
public interface IEventSequenceEdit
    extends ISequenceEdit<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event>, IEventSequence {

}
