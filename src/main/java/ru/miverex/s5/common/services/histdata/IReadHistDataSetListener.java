/*
 * Listener for a read history data set that combines interval and value events with readiness and
 * error notifications.
 */
package ru.miverex.s5.common.services.histdata;

public interface IReadHistDataSetListener
    extends IHistDataSetListener, IHistDataSetValuesListener {

  public void onReady( IReadHistDataSet aDataSet );

  public void onError( IReadHistDataSet aDataSet, Throwable aError );
}
