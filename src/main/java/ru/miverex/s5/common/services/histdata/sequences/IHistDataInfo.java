package ru.miverex.s5.common.services.histdata.sequences;

import ru.miverex.s5.common.sequences.ISequenceInfo;
import ru.miverex.s5.common.services.currdata.IRtDataInfo;

/**
 * Информация о дискретной последовательности значений.
 */
public interface IHistDataInfo
    extends IRtDataInfo, ISequenceInfo {

  // empty

}
