package ru.miverex.s5.server.services.histdata.sequences;

import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataSequence;
import ru.miverex.s5.server.impl.sequences.reader.IS5SequenceQueryEditor;
import ru.miverex.tslib.datavalue.temporal.TemporalAtomicValue;

/**
 * Редактор запроса.
 *
 */
public interface IS5HistDataQueryEditor
    extends IS5SequenceQueryEditor<IHistDataInfo, S5HistDataInfoEntity, IHistDataSequence, TemporalAtomicValue> {

}
