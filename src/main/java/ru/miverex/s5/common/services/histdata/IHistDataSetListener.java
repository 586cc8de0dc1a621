/*
 * Real-time data set listener that is also notified when a history data set's time interval
 * changes or is updated.
 */
package ru.miverex.s5.common.services.histdata;

import ru.miverex.s5.common.services.currdata.IRtDataSetListener;

public interface IHistDataSetListener
    extends IRtDataSetListener {

  /**
   * Событие изменения/обновления временного интвервала
   */
  public void onHistDataSetIntervalChanged( IHistDataSetBase aDataSet );
}
