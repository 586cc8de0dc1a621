/*
 * Read and write history data sets share this type: a real-time data set over history data infos
 * that also carries a replaceable query time interval.
 */
package ru.miverex.s5.common.services.histdata;

import ru.miverex.s5.common.services.currdata.IRtDataSet;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.tslib.utils.time.IQueryInterval;

public interface IHistDataSetBase
    extends IRtDataSet<IHistDataInfo> {

  /**
   * Возвращает временной интервал данных
   */
  public IQueryInterval interval();

  /**
   * Устанавливает новый временной интервал данных
   */
  public void setInterval( IQueryInterval aInterval );
}
