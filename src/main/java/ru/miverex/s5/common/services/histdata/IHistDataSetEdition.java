/*
 * Real-time data set edition parameterised with history data info.
 */
package ru.miverex.s5.common.services.histdata;

import ru.miverex.s5.common.services.currdata.IRtDataSetEdition;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;

public interface IHistDataSetEdition
    extends IRtDataSetEdition<IHistDataInfo> {
}
