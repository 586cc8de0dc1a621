package ru.miverex.s5.common.services.events.sequences;

import ru.miverex.s5.common.sequences.ISequence;
import ru.miverex.s5.common.services.events.impl.S5Event;
import ru.miverex.s5.server.services.events.sequences.S5EventSequenceInfoEntity;

/**
 * Объект для хранения последоватеьности {@link S5Event}
 */
public interface IEventSequence
    extends ISequence<IEventSequenceInfo, S5EventSequenceInfoEntity, S5Event> {

}
