/*
 * Binds the generic sequence query to historical data by fixing its info, persistent entity,
 * sequence and temporal value types, adding no members of its own.
 */
package ru.miverex.s5.server.services.histdata.sequences;

import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.server.impl.sequences.impl.S5SequenceQuery;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;

public class S5HistDataQueryEditor
    extends S5SequenceQuery<IHistDataInfo, S5HistDataInfoEntity, IHistDataSequence, TemporalAtomicValue>
    implements IS5HistDataQueryEditor {

}
